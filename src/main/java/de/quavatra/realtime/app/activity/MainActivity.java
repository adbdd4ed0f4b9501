/*
 * Takes a search text from the field, opens the search screen with it for a result, and shows the
 * name of the location that screen returns as JSON.
 */
package de.quavatra.realtime.app.activity;

import android.app.Activity;
import android.app.SearchManager;
import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;

import de.quavatra.realtime.app.R;
import de.quavatra.realtime.app.ura.response.data.Location;

/**
 * The launcher: a search field whose text starts the {@link SearchActivity}, and the name of the picked location.
 */
public class MainActivity extends BaseActivity {

    /**
     * Request code that ties the search screen's result back to onActivityResult; results with
     * other request codes are ignored there.
     */
    public static final int SEARCH_REQUEST = 1;

    @Override
    public void onCreate(Bundle aSavedInstanceState) {
        super.onCreate(aSavedInstanceState);
        setContentView(R.layout.activity_main);
        setSupportActionBar(findViewById(R.id.toolbar_shadow));
        ((EditText) findViewById(R.id.search_field)).setOnEditorActionListener((aView, aActionId, aEvent) -> {
            // Any editor action starts the search, even with an empty text; returning true marks
            // the action as handled.
            startActivityForResult(new Intent(Intent.ACTION_SEARCH, null, this, SearchActivity.class)
                    .putExtra(SearchManager.QUERY, aView.getText().toString()), SEARCH_REQUEST);
            return true;
        });
    }

    @Override
    protected void onActivityResult(int aRequestCode, int aResultCode, Intent aData) {
        super.onActivityResult(aRequestCode, aResultCode, aData);
        if (aRequestCode == SEARCH_REQUEST && aResultCode == Activity.RESULT_OK) {
            // The picked location arrives as a Gson JSON string under LOCATION_KEY and is parsed
            // as a plain Location, so only its name and coordinates are read back.
            Location location = new Gson().fromJson(aData.getStringExtra(SearchActivity.LOCATION_KEY), Location.class);
            ((TextView) findViewById(R.id.location_name)).setText(location.getName());
        }
    }
}
