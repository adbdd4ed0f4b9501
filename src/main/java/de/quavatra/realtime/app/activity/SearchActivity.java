package de.quavatra.realtime.app.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.SearchManager;
import android.content.Intent;
import android.os.Bundle;
import android.provider.SearchRecentSuggestions;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.app.NavUtils;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import de.quavatra.realtime.app.BuildConfig;
import de.quavatra.realtime.app.R;
import de.quavatra.realtime.app.contentprovider.SearchSuggestionContentProvider;
import de.quavatra.realtime.app.fragment.SearchFragment;
import de.quavatra.realtime.app.ura.response.adapter.LocationAdapter;
import de.quavatra.realtime.app.ura.response.data.Location;
import de.quavatra.realtime.app.ura.response.data.UraResponseEntity;
import de.quavatra.realtime.app.util.Log;

/**
 * This activity handles the search procedure for a new location.
 * <p>
 * The layout this Activity use:
 * <ul>
 * <li>{@link de.quavatra.realtime.app.R.layout#activity_search}</li>
 * <li>Fragments:
 *   <ul>
 *   <li>{@link de.quavatra.realtime.app.fragment.SearchFragment}</li>
 *   </ul>
 * </ul>
 * </p>
 * The application lifecycle use this Activity at this event:
 * <ul>
 * <li>{@link #onCreate(android.os.Bundle)} &rarr; {@link #createFragment()}: Create the fragments:</li>
 *   <ul>
 *   <li>{@link de.quavatra.realtime.app.fragment.SearchFragment}</li>
 *   </ul>
 * </li>
 * <li>{@link #onCreate(android.os.Bundle)} &rarr; {@link #findFragment()}: Find the fragments:</li>
 *   <ul>
 *   <li>{@link de.quavatra.realtime.app.fragment.SearchFragment}</li>
 *   </ul>
 * </li>
 * <li>{@link #onCreateOptionsMenu(android.view.Menu)}: Initialize the contents of the Activity's standard options menu
 * </li>
 * </ul>
 *
 */
public class SearchActivity extends BaseActivity implements SearchFragment.OnLocationItemSelectedListener {

	/**
	 * This class name
	 */
    public static final String TAG = SearchActivity.class.getName();

    /**
     * The fragment tag for the search fragment
     */
    public static final String SEARCH_FRAGMENT_TAG = TAG + ".SEARCH_FRAGMENT_TAG";

    /**
     * The location key for the search result
     */
    public static final String LOCATION_KEY = TAG + ".LOCATION_KEY";

    /**
	 * Helper method to create the fragment.
	 *
	 * @see SearchActivity#replaceFragment
	 */
	private void createFragment() {
		if(Log.D) Log.d(TAG, "createFragment()");

        // Nothing is created when the layout has no fragment_search container. The null check
        // keeps a second fragment from being added over an existing one.
        if(findViewById(R.id.fragment_search) != null) {
            if(searchFragment == null) {
                searchFragment = SearchFragment.newInstance(queryString);
                replaceFragment(R.id.fragment_search, searchFragment, SEARCH_FRAGMENT_TAG);
            }
        }
	}

    /**
     * Tries to find the fragment this activity requires by its tag, if it is not already known.
     */
    private void findFragment() {
        if(Log.D) Log.d(TAG, "findFragment()");

        final FragmentManager manager = getSupportFragmentManager();

        if(searchFragment == null) {
            searchFragment = (SearchFragment) manager.findFragmentByTag(SEARCH_FRAGMENT_TAG);
        }
    }

	/**
	 * Handles the intent: if it has extras, this method updates the title with the search string and stores the
     * search string in the {@link android.provider.SearchRecentSuggestions}.
	 */
	private void handleIntent(final Intent intent) {
		if(Log.D) Log.d(TAG, "handleIntent()");

		// Get the search query:

		if (intent.getExtras() != null) {
            // Stored in the field because createFragment passes it to the new fragment. This is
            // why onCreate calls handleIntent before createFragment.
            queryString = intent.getExtras().getString(SearchManager.QUERY);
            setTitle(getResources().getString(R.string.search_format, queryString));

            // Save the search queryString in the recent suggestions

            saveSearch(queryString);
		}
	}

    /**
     * Helper method to replace an existing fragment with a new {@link SearchFragment}.
     * <p>
     *     This method uses the {@link FragmentTransaction#replace(int, Fragment, String)} method to replace an existing fragment.
     * </p>
     * @param aViewId the view id where the fragment shall be placed
     * @param aFragment the new fragment instance
     * @param aTag  the fragment's tag or reference how this fragment is identified
     */
	private void replaceFragment(int aViewId, Fragment aFragment, String aTag) {
        if(Log.D) Log.d(TAG, "replaceFragment() - tag: " + aTag);

	    FragmentManager fragmentManager = getSupportFragmentManager();

		FragmentTransaction ft = fragmentManager.beginTransaction();

        ft.replace(aViewId, aFragment, aTag);

		// The commit is scheduled, not executed at once, so findFragmentByTag does not see the
		// fragment until the transaction has run.
		ft.commit();
	}

    /**
     * Helper method to save a new search query string in the {@link android.provider.SearchRecentSuggestions}.
     *
     * @param aQueryString the new query string
     */
    private void saveSearch(final String aQueryString) {
        if(Log.D) Log.d(TAG, "saveSearch() - queryString: " + aQueryString);

        // The authority and mode must equal those the provider passes to setupSuggestions.
        // Otherwise saved queries do not reach the database the provider reads.
        SearchRecentSuggestions suggestions =
                new SearchRecentSuggestions(this,
                        BuildConfig.SEARCH_SUGGESTION_PROVIDER_AUTHORITY,
                        SearchSuggestionContentProvider.MODE);
        // The second line is left null. With the two-line mode this gives a recent entry with only
        // its first text line.
        suggestions.saveRecentQuery(aQueryString, null);
    }

    /**
     * This method converts the selected {@link Location} to a <code>String</code> representation.
     * <p>
     *     To parse the <code>String</code> use the {@link GsonBuilder}
     * </p>
     * @param aLocation the selected {@link Location}
     *
     * @return a <code>String</code> representation of the {@link Location} object
     *
     * @see GsonBuilder
     */
    public String getLocationAsString(final Location aLocation) {
        if(Log.V) Log.v(TAG, "getLocationAsString()");

        // Same conversion as SearchSuggestionContentProvider.getLocationAsString. Keep both
        // identical so suggestion data and activity results are written in one format.
        GsonBuilder builder = new GsonBuilder();

        builder.registerTypeAdapter(UraResponseEntity.class, new LocationAdapter());

        Gson gson = builder.create();

        // Serialised as UraResponseEntity so that the registered LocationAdapter produces the
        // JSON, not default Gson reflection on Location.
        return gson.toJson(aLocation, new TypeToken<UraResponseEntity>() {}.getType());
    }

    /**
     * Creates the fragment if not already existing, set the custom action bar, and set the content view.
     *
     * @param aSavedInstanceState the bundle containing the data it most recently supplied in {@link Activity#onSaveInstanceState(Bundle)}
     *
     * @see SearchActivity#findFragment()
     * @see SearchActivity#createFragment()
     */
	@SuppressLint("NewApi")
	@Override
	public void onCreate(final Bundle aSavedInstanceState) {
		super.onCreate(aSavedInstanceState);

		if(Log.D) Log.d(TAG, "onCreate()");

		// Set the content view

		setContentView(R.layout.activity_search);

        Toolbar toolbar = findViewById(R.id.toolbar_shadow);
        setSupportActionBar(toolbar);

        if (getSupportActionBar() != null) {
            // Show the Up button in the action bar.
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

		// Handle the search intent which use this activity when the user ask for a specific search

		handleIntent(getIntent());

		// A null bundle means first creation. Otherwise the FragmentManager has already restored
		// the fragment, so it is looked up by tag instead of being added again.
		if (aSavedInstanceState == null) {
			createFragment();
		} else {
            findFragment();
		}
	}

    /**
     * Create the options menu for this activity
     * <p>
     * Inflate the menu; this adds items to the action bar if it is present.
     * </p>
     */
    @Override
    public boolean onCreateOptionsMenu(Menu aMenu) {
        super.onCreateOptionsMenu(aMenu);

        if(Log.D) Log.d(TAG, "onCreateOptionsMenu()");

        MenuInflater menuInflater = getMenuInflater();

        menuInflater.inflate(R.menu.activity_search, aMenu);

        return true;
    }

    /**
     * Called when a {@link Location} has been selected in the {@link SearchFragment}. Returns the selected location
     * as result of this activity and finishes it.
     *
     * @param aLocation the selected {@link Location} object
     */
    @Override
    public void onItemSelected(final Location aLocation) {
        if(Log.D) Log.d(TAG, "onItemSelected()");

        // A null selection ends with RESULT_CANCELED and no extra. Callers must check the result
        // code before reading LOCATION_KEY.
        if(aLocation != null) {
            Intent outputIntent = new Intent();

            String locationString = getLocationAsString(aLocation);

            outputIntent.putExtra(LOCATION_KEY, locationString);

            this.setResult(Activity.RESULT_OK, outputIntent);
        } else {
            this.setResult(Activity.RESULT_CANCELED);
        }

        finish();
    }

    /**
     * Handles the search intent.
     *
     * @see BaseActivity#onNewIntent(android.content.Intent)
     */
    @Override
    public void onNewIntent(Intent aIntent) {
        super.onNewIntent(aIntent);

        if(Log.D) Log.d(TAG, "onNewIntent()");

        // Replaces the stored intent so later getIntent calls return this search, not the one that
        // launched the activity. The fragment is not recreated here; only the title and the recent
        // suggestions follow the new query.
        setIntent(aIntent);

        handleIntent(aIntent);
    }

    /**
     * Handle item selection.
     * <p>
     * "Home" button: Calling {@link NavUtils#navigateUpFromSameTask(android.app.Activity)}
     * </p>
     *
     * @see NavUtils#navigateUpFromSameTask(android.app.Activity)
     */
	@Override
    public boolean onOptionsItemSelected(MenuItem aMenuItem) {
        if(Log.D) Log.d(TAG, "onOptionsItemSelected() - item: " + aMenuItem.getTitle());

        switch (aMenuItem.getItemId()) {
            case android.R.id.home:
                // Requires a parent activity declared for this activity.
                NavUtils.navigateUpFromSameTask(this);
                return true;
        }
        return super.onOptionsItemSelected(aMenuItem);
    }

    /**
     * Null until an intent with extras has been handled.
     */
    public String queryString;

    /**
     * Set by createFragment on first creation or by findFragment after a restore.
     */
    public SearchFragment searchFragment;
}
