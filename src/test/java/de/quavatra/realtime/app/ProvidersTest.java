/*
 * Checks the content providers through the application's content resolver under Robolectric. It
 * covers suggestion rows for recent queries, stops and addresses, direct queries of the stop point
 * and base version tables by dir and item URI, and the MIME types and refusal of unknown URIs. The
 * rows helper flattens a cursor into strings, so each check can compare whole rows in one
 * assertion.
 */
package de.quavatra.realtime.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.SearchManager;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.database.Cursor;
import android.location.Address;
import android.net.Uri;
import android.provider.SearchRecentSuggestions;

import de.quavatra.realtime.app.contentprovider.SearchSuggestionContentProvider;
import de.quavatra.realtime.app.contentprovider.StaticMapData;

import geocoding.StandInGeocoder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class ProvidersTest {

    private final ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();

    /** Each row's columns, by name, joined by '|'; a column the row lacks gives "-". */
    private static List<String> rows(Cursor aCursor, String... aColumns) {
        List<String> rows = new ArrayList<>();
        while (aCursor.moveToNext()) {
            StringBuilder row = new StringBuilder();
            for (String column : aColumns) {
                int index = aCursor.getColumnIndex(column);
                row.append(row.length() > 0 ? "|" : "").append(index < 0 ? "-" : aCursor.getString(index));
            }
            rows.add(row.toString());
        }
        // The cursor is closed here, so each cursor passed in can be read only once.
        aCursor.close();
        return rows;
    }

    /**
     * Columns in the order the expected strings use: icon, both text lines, intent data, intent
     * action and _id.
     */
    private static List<String> suggestions(String aText) {
        return rows(SearchActivityTest.suggest(aText), SearchManager.SUGGEST_COLUMN_ICON_1,
                SearchManager.SUGGEST_COLUMN_TEXT_1, SearchManager.SUGGEST_COLUMN_TEXT_2,
                SearchManager.SUGGEST_COLUMN_INTENT_DATA, SearchManager.SUGGEST_COLUMN_INTENT_ACTION, "_id");
    }

    private static void saveRecent(String... aQueries) {
        for (String query : aQueries) {
            new SearchRecentSuggestions(RuntimeEnvironment.getApplication(), SearchSuggestionContentProvider.AUTHORITY,
                    SearchSuggestionContentProvider.MODE).saveRecentQuery(query, null);
            SearchActivityTest.recentQueries();
        }
    }

    /**
     * A German-locale address with a single address line, so the converted location is named by
     * that line alone.
     */
    static Address address(String aLine, double aLatitude, double aLongitude) {
        Address address = new Address(Locale.GERMANY);
        address.setAddressLine(0, aLine);
        address.setLatitude(aLatitude);
        address.setLongitude(aLongitude);
        return address;
    }

    @Test
    public void suggestionsAreMatchingRecentQueriesThenStops() {
        saveRecent("Hauptbahnhof", "Schillerplatz");
        // Expected rows begin with the icon resource id followed by '|', matching how the rows
        // helper joins the columns.
        String recent = R.drawable.ic_recent_suggestion + "|";
        String stop = R.drawable.ic_location_stop + "|";
        String json = "{\"id\":\"1001\",\"stopPointType\":1,\"code1\":\"HBF\",\"code2\":\"10011\",\"towards\":"
                + "\"Bismarckplatz\",\"indicator\":1,\"state\":0,\"name\":\"Hauptbahnhof\",\"latitude\":50.00115,"
                + "\"longitude\":8.25888,\"kind\":\"StopPoint\"}";

        List<String> rows = suggestions("Hauptbahnhof");
        // The recent row gives "-" for intent data and action, so its cursor has no such columns,
        // and its trailing _id is cut off before the comparison.
        assertEquals(recent + "Hauptbahnhof|null|-|-", rows.get(0).substring(0, rows.get(0).lastIndexOf('|')));
        // The stop row carries the stop as JSON: its own fields, then the inherited name and
        // coordinates, then kind, followed by the view action and _id 1.
        assertEquals(stop + "Hauptbahnhof|towards Bismarckplatz|" + json + "|android.intent.action.VIEW|1", rows.get(1));
        assertTrue(rows.get(2), rows.get(2).startsWith(stop + "Hauptbahnhof|towards Universität|"));
        assertTrue(rows.get(3), rows.get(3).startsWith(stop + "Hauptbahnhof West|towards Gonsenheim|"));
        // One matching recent query and three stops make four rows.
        assertEquals(4, rows.size());

        // An empty text returns both recent queries and nothing else; sorting fixes their order.
        List<String> onlyRecent = suggestions("");
        Collections.sort(onlyRecent);
        assertEquals(2, onlyRecent.size());
        // 12 is the length of the query text, so this compares the icon and text of the first
        // sorted row.
        assertEquals(recent + "Hauptbahnhof", onlyRecent.get(0).substring(0, recent.length() + 12));
    }

    @Test
    public void addressesFollowTheStops() {
        // All three addresses share one position; only the two whose line contains the search text
        // are expected, and they come after the one stop.
        StandInGeocoder.setAddresses(Arrays.asList(address("Schillerstraße 44, 55116 Mainz", 49.9985, 8.263),
                address("Große Bleiche 29, 55116 Mainz", 49.9985, 8.263), address("Schillerplatz 1, 55116 Mainz", 49.9985, 8.263)));
        String address = R.drawable.ic_location_address + "|";

        List<String> rows = suggestions("Schiller");
        assertEquals(3, rows.size());
        assertTrue(rows.get(0), rows.get(0).startsWith(R.drawable.ic_location_stop + "|Schillerplatz|towards Hechtsheim|"));
        // An address row has no towards text, and its intent data is the plain Location JSON with
        // kind Location.
        assertEquals(address + "Schillerstraße 44, 55116 Mainz|null|{\"name\":\"Schillerstraße 44, 55116 Mainz\","
                + "\"latitude\":49.9985,\"longitude\":8.263,\"kind\":\"Location\"}|android.intent.action.VIEW|1", rows.get(1));
        assertTrue(rows.get(2), rows.get(2).startsWith(address + "Schillerplatz 1, 55116 Mainz|null|"));
    }

    @Test
    public void stopPointsAndBaseVersionByDirAndItem() {
        // Rows come in DEFAULT_SORT_ORDER; latitude is read as stored, an integer in millionths of
        // a degree.
        assertEquals(Arrays.asList("Hauptbahnhof|Bismarckplatz|50001150", "Hauptbahnhof|Finthen|50001320",
                "Hauptbahnhof|Universität|50000950", "Hauptbahnhof West|Gonsenheim|50003110"),
                rows(resolver.query(StaticMapData.STOP_POINTS_CONTENT_URI, StaticMapData.URA_DATA_PROJECTION, "name LIKE ?",
                        new String[] {"Haupt%"}, StaticMapData.DEFAULT_SORT_ORDER), "name", "towards", "latitude"));
        // Item URI for _id 5, which the provider turns into an _id filter.
        Uri fifth = ContentUris.withAppendedId(StaticMapData.STOP_POINTS_CONTENT_URI, 5);
        assertEquals(Arrays.asList("Schillerplatz|1021"), rows(resolver.query(fifth, null, null, null, null), "name", "id"));
        // The _id filter is joined to the caller's selection with AND, so a name that is not row
        // 5's yields no rows.
        assertEquals(0, rows(resolver.query(fifth, null, "name = ?", new String[] {"Bismarckplatz"}, null)).size());

        // The single base_version row written when the database is created: name, last update and
        // update flag.
        List<String> version = Arrays.asList("stop_points|1765929600000|0");
        assertEquals(version, rows(resolver.query(StaticMapData.BASE_VERSIONS_CONTENT_URI,
                StaticMapData.BASE_VERSION_PROJECTION, null, null, null), StaticMapData.BASE_VERSION_PROJECTION));
        assertEquals(version, rows(resolver.query(ContentUris.withAppendedId(StaticMapData.BASE_VERSIONS_CONTENT_URI, 1),
                null, null, null, null), StaticMapData.BASE_VERSION_PROJECTION));
    }

    @Test
    public void typesOfKnownUrisAndUnknownUrisThrow() {
        assertEquals(Arrays.asList(SearchManager.SUGGEST_MIME_TYPE, StaticMapData.STOP_POINTS_CONTENT_TYPE,
                StaticMapData.STOP_POINT_CONTENT_TYPE, StaticMapData.BASE_VERSIONS_CONTENT_TYPE,
                StaticMapData.BASE_VERSION_CONTENT_TYPE), Arrays.asList(
                resolver.getType(Uri.parse("content://" + SearchSuggestionContentProvider.AUTHORITY + "/search_suggest_query")),
                resolver.getType(StaticMapData.STOP_POINTS_CONTENT_URI),
                resolver.getType(ContentUris.withAppendedId(StaticMapData.STOP_POINTS_CONTENT_URI, 1)),
                resolver.getType(StaticMapData.BASE_VERSIONS_CONTENT_URI),
                resolver.getType(ContentUris.withAppendedId(StaticMapData.BASE_VERSIONS_CONTENT_URI, 1))));
        // One unknown path for each provider authority; each query is expected to throw
        // IllegalArgumentException, and reaching fail means the URI was accepted.
        for (String unknown : new String[] {SearchSuggestionContentProvider.AUTHORITY + "/stops",
                StaticMapData.AUTHORITY + "/stop_points_fts"}) {
            try {
                resolver.query(Uri.parse("content://" + unknown), null, null, new String[] {"x"}, null);
                fail(unknown);
            } catch (IllegalArgumentException expected) {
                // the unknown URI is refused
            }
        }
    }
}
