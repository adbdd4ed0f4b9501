/*
 * Runs the whole search flow once, the way a user would, driven by system properties. The parsed
 * addresses are loaded into StandInGeocoder. The query is then typed into MainActivity, and the
 * intent it starts is used to build SearchActivity. The first row is picked and its result fed
 * back to the launcher. The title, the rows, the name the launcher shows and the provider's
 * suggestions for the query are printed.
 */
package de.quavatra.realtime.app;

import static org.robolectric.Shadows.shadowOf;

import android.app.SearchManager;
import android.database.Cursor;
import android.location.Address;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import de.quavatra.realtime.app.activity.MainActivity;
import de.quavatra.realtime.app.activity.SearchActivity;

import geocoding.StandInGeocoder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's start in Robolectric (README): the user's part, with -Dquery and -Daddresses="line|lat|lon;...".
 */
@RunWith(RobolectricTestRunner.class)
public class StartExample {

    @Test
    public void start() {
        String query = System.getProperty("query", "Haupt");
        List<Address> addresses = new ArrayList<>();
        // Entries are separated by ';' and split on '|'. An entry without exactly three parts is
        // skipped, so an empty property adds no address. For example, "Hauptstr 1|49.0|8.4" yields
        // one address, while a part that isn't a number makes parseDouble throw.
        for (String given : System.getProperty("addresses", "").split(";")) {
            String[] parts = given.split("\\|");
            if (parts.length == 3) {
                addresses.add(ProvidersTest.address(parts[0], Double.parseDouble(parts[1]), Double.parseDouble(parts[2])));
            }
        }
        // This replaces any addresses set earlier, so only this run's list is matched.
        StandInGeocoder.setAddresses(addresses);

        MainActivity launcher = Robolectric.setupActivity(MainActivity.class);
        EditText field = launcher.findViewById(R.id.search_field);
        field.setText(query);
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        ShadowActivity.IntentForResult started = shadowOf(launcher).getNextStartedActivityForResult();

        // The search screen is built from the exact intent the launcher started, so it sees the
        // same query extra.
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class, started.intent).setup().get();
        System.out.println("Search screen: " + search.getTitle());
        ListView list = (ListView) search.searchFragment.getView();
        for (int i = 0; i < list.getCount(); i++) {
            System.out.println("  row: " + ((TextView) list.getAdapter().getView(i, null, list)).getText());
        }
        // With no rows, nothing is picked and no result reaches the launcher, so its location name
        // stays as it was.
        if (list.getCount() > 0) {
            list.performItemClick(null, 0, 0);
            // The search activity's result code and intent are passed back as the launcher's
            // activity result.
            shadowOf(launcher).receiveResult(started.intent, shadowOf(search).getResultCode(),
                    shadowOf(search).getResultIntent());
        }
        System.out.println("Launcher shows: " + ((TextView) launcher.findViewById(R.id.location_name)).getText());

        // This waits for the query save to finish before the suggestions are read.
        SearchActivityTest.recentQueries();
        System.out.println("Suggestions:");
        try (Cursor cursor = SearchActivityTest.suggest(query)) {
            while (cursor.moveToNext()) {
                System.out.println("  " + cursor.getString(cursor.getColumnIndex(SearchManager.SUGGEST_COLUMN_TEXT_1))
                        + " / " + cursor.getString(cursor.getColumnIndex(SearchManager.SUGGEST_COLUMN_TEXT_2)));
            }
        }
    }
}
