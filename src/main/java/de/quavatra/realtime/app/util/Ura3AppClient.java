package de.quavatra.realtime.app.util;

import android.content.Context;
import android.net.Uri;

import com.google.gson.Gson;

import de.quavatra.realtime.app.R;
import de.quavatra.realtime.app.ura.query.Ura3LocationSearchQuery;
import de.quavatra.realtime.app.ura.response.data.LocationResults;
import de.quavatra.realtime.app.ura.response.data.UraResponseEntity;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * Client of the URA server's location search.
 */
public class Ura3AppClient {

    /**
     * Told when a query has been set and can be started.
     */
    public interface OnQueryListener {
        void onReadyToStartQuery();
    }

    private final Context context;

    private Ura3LocationSearchQuery query;

    public Ura3AppClient(Context aContext) {
        context = aContext;
    }

    public void setQuery(Ura3LocationSearchQuery aQuery, OnQueryListener aListener) {
        query = aQuery;
        aListener.onReadyToStartQuery();
    }

    /**
     * Sends the query once, as an HTTP GET to the server URL of R.string.ura_server_url.
     *
     * @return the parsed {@link LocationResults}, or <code>null</code> when the request fails
     */
    public UraResponseEntity startOneTimeQueryWithResults() {
        Uri uri = Uri.parse(context.getString(R.string.ura_server_url)).buildUpon()
                .appendQueryParameter("searchText", query.getSearchText())
                .appendQueryParameter("maxResults", String.valueOf(query.getMaxNumberOfResults())).build();
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(uri.toString()).openConnection();
            try (Reader reader = new InputStreamReader(connection.getInputStream(), StandardCharsets.UTF_8)) {
                return new Gson().fromJson(reader, LocationResults.class);
            }
        } catch (IOException | RuntimeException e) {
            return null;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
