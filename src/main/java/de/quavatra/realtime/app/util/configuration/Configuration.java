/*
 * Loads the app settings lazily from configuration.json on the class path with Gson and keeps one
 * shared instance; the search section gives the result limit for address lookups and whether those
 * lookups run at all.
 */
package de.quavatra.realtime.app.util.configuration;

import com.google.gson.Gson;

import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

/**
 * The app's settings, read once from the shipped configuration.json.
 */
public class Configuration {

    private static Configuration configuration;

    private Search search;

    /**
     * Synchronized, so concurrent first calls parse the file only once; later calls return the
     * cached object.
     */
    public static synchronized Configuration getConfiguration() {
        if (configuration == null) {
            configuration = new Gson().fromJson(new InputStreamReader(
                    Configuration.class.getResourceAsStream("/configuration.json"), StandardCharsets.UTF_8),
                    Configuration.class);
        }
        return configuration;
    }

    public Search getSearch() {
        return search;
    }

    /**
     * Settings of the location search.
     */
    public static class Search {

        private int maxNumberOfLocationAutocompleteSearchResults;

        private boolean addressSearchEnabled;

        public int getMaxNumberOfLocationAutocompleteSearchResults() {
            return maxNumberOfLocationAutocompleteSearchResults;
        }

        public boolean isAddressSearchEnabled() {
            return addressSearchEnabled;
        }
    }
}
