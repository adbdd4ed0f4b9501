/*
 * Robolectric tests of the search flow. MainActivity's search field starts SearchActivity for a
 * result with the typed query. SearchActivity titles itself, lists matching stops in its tagged
 * fragment and records the query in the suggestion provider. A picked row, or no pick, is returned
 * to the caller. The static helpers suggest and recentQueries read that provider back, and
 * StartExample reuses them.
 */
package de.quavatra.realtime.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.SearchManager;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.SearchRecentSuggestions;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import de.quavatra.realtime.app.activity.MainActivity;
import de.quavatra.realtime.app.activity.SearchActivity;
import de.quavatra.realtime.app.contentprovider.SearchSuggestionContentProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest {

    /**
     * Robolectric does not carry out navigateUpTo on SDK 35: this shadow, named in robolectric.properties for
     * every test, makes it a start of the parent and a finish.
     */
    @Implements(Activity.class)
    public static class NavigateUpShadow extends ShadowActivity {
        /**
         * Robolectric injects the activity this shadow stands behind, so the real start and finish
         * run and can be checked through its own shadow.
         */
        @RealObject
        private Activity realActivity;

        @Implementation
        protected boolean navigateUpTo(Intent aUpIntent) {
            // Starting the parent first lets getNextStartedActivity in homeGoesUpToTheParent see
            // MainActivity before finishing marks the activity as finishing.
            realActivity.startActivity(aUpIntent);
            realActivity.finish();
            return true;
        }
    }

    /**
     * Queries the suggestion provider's standard suggest path, passing aText as the only selection
     * argument, and returns a cursor the caller must close.
     */
    static Cursor suggest(String aText) {
        return RuntimeEnvironment.getApplication().getContentResolver().query(Uri.parse("content://"
                + SearchSuggestionContentProvider.AUTHORITY + "/" + SearchManager.SUGGEST_URI_PATH_QUERY),
                null, " ?", new String[] {aText}, null);
    }

    /** Waits for the recent queries to be saved and returns them sorted, as the provider lists them. */
    static List<String> recentQueries() {
        // Recent queries are written on a background thread, so this hidden method is called by
        // reflection to block until pending saves land before the provider is read.
        ReflectionHelpers.callInstanceMethod(new SearchRecentSuggestions(RuntimeEnvironment.getApplication(),
                SearchSuggestionContentProvider.AUTHORITY, SearchSuggestionContentProvider.MODE), "waitForSave");
        List<String> queries = new ArrayList<>();
        try (Cursor cursor = suggest("")) {
            while (cursor.moveToNext()) {
                queries.add(cursor.getString(cursor.getColumnIndex(SearchManager.SUGGEST_COLUMN_TEXT_1)));
            }
        }
        // Sorting makes the assertions independent of the order in which the provider returns
        // rows.
        Collections.sort(queries);
        return queries;
    }

    private static ActivityController<SearchActivity> search(String aQuery) {
        // The ACTION_SEARCH intent carries the query extra, and setup() drives the activity
        // through create, start and resume so its fragment and options menu exist.
        return Robolectric.buildActivity(SearchActivity.class, new Intent(Intent.ACTION_SEARCH, null,
                RuntimeEnvironment.getApplication(), SearchActivity.class).putExtra(SearchManager.QUERY, aQuery)).setup();
    }

    private static List<String> rows(SearchActivity aActivity) {
        ListView list = (ListView) aActivity.searchFragment.getView();
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getCount(); i++) {
            // Each row is rendered through the adapter, as the list would draw it, and is assumed
            // to be a TextView whose text is the stop name.
            rows.add(((TextView) list.getAdapter().getView(i, null, list)).getText().toString());
        }
        return rows;
    }

    @Test
    public void launcherStartsSearchAndShowsPickedLocation() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        EditText field = activity.findViewById(R.id.search_field);
        field.setText("Haupt");
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);

        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(SearchActivity.class.getName(), started.intent.getComponent().getClassName());
        assertEquals("Haupt", started.intent.getStringExtra(SearchManager.QUERY));
        // The launcher is handed a RESULT_OK intent with location JSON, as SearchActivity would
        // return it, and must show the name from that JSON.
        shadowOf(activity).receiveResult(started.intent, Activity.RESULT_OK, new Intent()
                .putExtra(SearchActivity.LOCATION_KEY, "{\"name\":\"Schillerplatz\",\"kind\":\"StopPoint\"}"));
        assertEquals("Schillerplatz", ((TextView) activity.findViewById(R.id.location_name)).getText().toString());
    }

    @Test
    public void searchShowsTitleMatchingStopsAndSavesQuery() {
        SearchActivity activity = search("Haupt").get();

        assertEquals("Search: Haupt", activity.getTitle().toString());
        // Duplicate names are kept as separate rows: two stops are both called Hauptbahnhof.
        assertEquals(Arrays.asList("Hauptbahnhof", "Hauptbahnhof", "Hauptbahnhof West"), rows(activity));
        assertEquals(Arrays.asList("Haupt"), recentQueries());
        assertNotNull(shadowOf(activity).getOptionsMenu());
    }

    @Test
    public void pickingRowReturnsLocationJsonAndNoneCancels() {
        SearchActivity activity = search("Schiller").get();
        ((ListView) activity.searchFragment.getView()).performItemClick(null, 0, 0);

        // The returned JSON must carry both the name and the kind of the clicked stop.
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        String json = shadowOf(activity).getResultIntent().getStringExtra(SearchActivity.LOCATION_KEY);
        assertTrue(json, json.contains("\"name\":\"Schillerplatz\"") && json.contains("\"kind\":\"StopPoint\""));

        SearchActivity other = search("Schiller").get();
        // A null selection counts as no pick and ends in RESULT_CANCELED with the activity
        // finishing.
        other.onItemSelected(null);
        assertTrue(other.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(other).getResultCode());
    }

    @Test
    public void newIntentUpdatesTitleAndRecentQueriesWithOneFragment() {
        ActivityController<SearchActivity> controller = search("Haupt");
        // Waiting here lets the save of "Haupt" finish before the second query arrives.
        recentQueries();
        // The new intent has no action, only the query, yet it still retitles the activity and
        // saves the query.
        controller.newIntent(new Intent().putExtra(SearchManager.QUERY, "Bismarck"));

        assertEquals("Search: Bismarck", controller.get().getTitle().toString());
        assertEquals(Arrays.asList("Bismarck", "Haupt"), recentQueries());
        // A single fragment shows that the new intent reuses the existing fragment rather than
        // adding another one.
        assertEquals(1, controller.get().getSupportFragmentManager().getFragments().size());
    }

    @Test
    public void recreationFindsTheFragmentByTag() {
        // recreate() rebuilds the activity from saved state, so the fragment manager restores the
        // fragment and searchFragment must point at that same instance.
        SearchActivity activity = search("Haupt").recreate().get();

        assertEquals(1, activity.getSupportFragmentManager().getFragments().size());
        assertSame(activity.getSupportFragmentManager().findFragmentByTag(SearchActivity.SEARCH_FRAGMENT_TAG),
                activity.searchFragment);
        // The restored fragment still lists the three "Haupt" matches.
        assertEquals(3, rows(activity).size());
    }

    @Test
    public void homeGoesUpToTheParent() {
        SearchActivity activity = search("Haupt").get();
        // The home item goes through navigateUpTo, which NavigateUpShadow turns into a start of
        // the parent plus a finish.
        assertTrue(shadowOf(activity).clickMenuItem(android.R.id.home));

        assertEquals(MainActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }
}
