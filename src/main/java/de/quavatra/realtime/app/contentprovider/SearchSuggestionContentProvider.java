package de.quavatra.realtime.app.contentprovider;

import android.app.SearchManager;
import android.content.Intent;
import android.content.SearchRecentSuggestionsProvider;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.CursorWrapper;
import android.database.MatrixCursor;
import android.database.MergeCursor;
import android.location.Address;
import android.net.Uri;
import android.provider.BaseColumns;
import android.support.annotation.NonNull;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import de.quavatra.realtime.app.BuildConfig;
import de.quavatra.realtime.app.R;
import de.quavatra.realtime.app.drawable.LocationIconFactory;
import de.quavatra.realtime.app.ura.query.Ura3LocationSearchQuery;
import de.quavatra.realtime.app.ura.response.adapter.LocationAdapter;
import de.quavatra.realtime.app.ura.response.data.Location;
import de.quavatra.realtime.app.ura.response.data.LocationResults;
import de.quavatra.realtime.app.ura.response.data.UraResponseEntity;
import de.quavatra.realtime.app.util.AddressUtils;
import de.quavatra.realtime.app.util.GeocoderUtils;
import de.quavatra.realtime.app.util.LocationTextUtils;
import de.quavatra.realtime.app.util.Log;
import de.quavatra.realtime.app.util.Ura3AppClient;
import de.quavatra.realtime.app.util.Ura3AppLocationSearchQuery;
import de.quavatra.realtime.app.util.configuration.Configuration;

import java.util.ArrayList;
import java.util.List;

/**
 * Search suggestion provider which combines the recent search queries with the locations found for the current
 * query string (local stops and, if enabled, addresses).
 *
 */
public class SearchSuggestionContentProvider extends SearchRecentSuggestionsProvider {

    public final static String TAG = SearchSuggestionContentProvider.class.getName();

    public final static String AUTHORITY = BuildConfig.SEARCH_SUGGESTION_PROVIDER_AUTHORITY;

    /**
     * QUERIES is required for recent suggestions, and 2LINES adds the second text column.
     * SearchActivity.saveSearch uses this same constant, so both sides always agree on the mode.
     */
    public final static int MODE = DATABASE_MODE_QUERIES | DATABASE_MODE_2LINES;

    public final static UriMatcher uriMatcher;

    public final static int SEARCH_SUGGEST = 1;

    /**
     * Column order must match the Object[] built in handleLocationEntry. It is also passed to
     * super.query, so both cursors joined in query share one layout.
     */
    public final static String[] SEARCH_SUGGEST_COLUMNS = {
            SearchManager.SUGGEST_COLUMN_FORMAT,
            SearchManager.SUGGEST_COLUMN_ICON_1,
            SearchManager.SUGGEST_COLUMN_TEXT_1,
            SearchManager.SUGGEST_COLUMN_TEXT_2,
            SearchManager.SUGGEST_COLUMN_INTENT_DATA,
            BaseColumns._ID,
            SearchManager.SUGGEST_COLUMN_INTENT_ACTION
    };

    static {
        uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);

        uriMatcher.addURI(
                AUTHORITY,
                SearchManager.SUGGEST_URI_PATH_QUERY,
                SEARCH_SUGGEST
        );

        // The suggestion URI maps to SEARCH_SUGGEST with or without an appended path segment.
        uriMatcher.addURI(
                AUTHORITY,
                SearchManager.SUGGEST_URI_PATH_QUERY + "/*",
                SEARCH_SUGGEST
        );
    }

    /**
     * Created in onCreate; null until then.
     */
    public StaticMapDataFacadeSyncUra3StopPointWrapper dataFacade = null;

    /**
     * NOTE: In order to use the recent suggestions, the constructor must call
     * {@link #setupSuggestions(String, int)} with the authority and the database mode of this provider.
     *
     */
    public SearchSuggestionContentProvider() {
        super();

        setupSuggestions(AUTHORITY, MODE);
    }

    /**
     * This method converts the queried data to the correct cursor format.
     * It includes an override of getString() which returns the recent suggestion icon resource ID
     * for the suggest_icon_1 column.
     *
     * @param aCursor Query results from base query() call
     * @return Query results, possibly modified
     */
    private Cursor getCursorForRecentSuggestions(final Cursor aCursor) {
        if(Log.D) Log.d(TAG, "getCursorForRecentSuggestions()");

        class Wrapper extends CursorWrapper {
            public Wrapper(Cursor cursor) {
                super(cursor);
            }

            /**
             * Only the icon column is changed; every other column passes through. The -1 check
             * stops a cursor without an icon column from matching -1 == -1.
             */
            @Override
            public String getString(int columnIndex) {
                // Replace the value of the icon1 column with the resource ID of the
                // recent suggestion icon as the data passes back up the pipeline.

                if (columnIndex != -1 && columnIndex == getColumnIndex(SearchManager.SUGGEST_COLUMN_ICON_1)) {
                    // The search UI reads a numeric string in the icon column as a drawable
                    // resource ID.
                    return String.valueOf(R.drawable.ic_recent_suggestion);
                }

                return super.getString(columnIndex);
            }
        }

        return new Wrapper(aCursor);
    }

    /**
     * This method puts a new location in the cursor if it's not <code>null</code>.
     *
     * @param aLocation the new {@link Location}
     * @param aTrackingDataIndex the index for the nex location entry
     * @param aCursor {@link MatrixCursor}
     * @param aRecentSuggestionCursor {@link Cursor} for the recent suggestions
     */
    private void handleLocationEntry(Location aLocation, int aTrackingDataIndex, MatrixCursor aCursor, Cursor aRecentSuggestionCursor) {
        if(Log.D) Log.d(TAG, "handleLocationEntry()");

        // Null locations add no row. The row count can then be smaller than the list, and index
        // values may have gaps.
        if(aLocation != null) {
            int iconResourceId = LocationIconFactory.getTextViewIconResourceIdForLocation(aLocation);

            String description = LocationTextUtils.getDescriptionText(aLocation);

            String towards = LocationTextUtils.getTowardsText(getContext(), aLocation);

            String locationString = getLocationAsString(aLocation);

            /*
             * All columns not used have to be <code>NULL</code>.
             */
            aCursor.addRow(new Object[] {
                    // SUGGEST_COLUMN_FORMAT
                    null,
                    // SUGGEST_COLUMN_ICON_1
                    iconResourceId,
                    // SUGGEST_COLUMN_TEXT_1 - title
                    description,
                    // SUGGEST_COLUMN_TEXT_2 - sub title
                    towards,
                    // SUGGEST_COLUMN_INTENT_DATA
                    locationString,
                    // _ID
                    aRecentSuggestionCursor.getCount() + aTrackingDataIndex,
                    // SUGGEST_COLUMN_INTENT_ACTION
                    Intent.ACTION_VIEW,
            });
        }
    }

    private List<Location> performGoogleMapsAddressQuery(String aString) {
        GeocoderUtils geocoderUtils = GeocoderUtils.getInstance();

        // At most the configured number of autocomplete results is requested.
        List<Address> addressList = geocoderUtils.getAddressesForSearchString(aString,
                Configuration.getConfiguration().getSearch().getMaxNumberOfLocationAutocompleteSearchResults(), getContext());

        AddressUtils addressUtils = AddressUtils.getInstance();
        return addressUtils.convertToUraAddresses(addressList);
    }

    private List<Location> performLocalStopQuery(String aString) {
        if(Log.D) Log.d(TAG, "performLocalStopQuery()");

        List<Location> result = new ArrayList<>();

        result.addAll(dataFacade.queryString(aString, true));

        return result;
    }

    private List<Location> performURA3Query(String aString) {
        if(Log.D) Log.d(TAG, "performURA3Query()");

        Ura3AppClient locationSearchClient = new Ura3AppClient(getContext());

        Ura3LocationSearchQuery query = new Ura3AppLocationSearchQuery();

        query.setMaxNumberOfResults(Configuration.getConfiguration().getSearch().getMaxNumberOfLocationAutocompleteSearchResults());

        query.setSearchText(aString);

        locationSearchClient.setQuery(query, new Ura3AppClient.OnQueryListener() {
            @Override
            public void onReadyToStartQuery() {

            }
        });

        UraResponseEntity responseEntity = locationSearchClient.startOneTimeQueryWithResults();

        List<Location> result;

        if(responseEntity instanceof LocationResults) {
            result = ((LocationResults)responseEntity).getResultList();
        } else {
            result = null;
        }

        return result;
    }

    /**
     * Same conversion as SearchActivity.getLocationAsString. The string lands in
     * SUGGEST_COLUMN_INTENT_DATA and must stay in the format the receiver parses.
     */
    public String getLocationAsString(final Location aLocation) {
        if(Log.V) Log.v(TAG, "getLocationAsString()");

        GsonBuilder builder = new GsonBuilder();

        builder.registerTypeAdapter(UraResponseEntity.class, new LocationAdapter());

        Gson gson = builder.create();

        return gson.toJson(aLocation, new TypeToken<UraResponseEntity>() {}.getType());
    }

    /**
     * This method is required in order to query the supported types.
     */
    @NonNull
    @Override
    public String getType(@NonNull Uri uri) {
        if(Log.D) Log.d(TAG, "getType()");

        // Any URI other than the suggestion paths throws instead of returning a type.
        switch (uriMatcher.match(uri)) {
            case SEARCH_SUGGEST:
                return SearchManager.SUGGEST_MIME_TYPE;
            default:
                throw new IllegalArgumentException("Unknown URL " + uri);
        }
    }

    @Override
    public boolean onCreate() {
        super.onCreate();

        dataFacade = new StaticMapDataFacadeSyncUra3StopPointWrapper(getContext());

        return true;
    }

    @Override
    public Cursor query(@NonNull final Uri uri, // The URI to query
                        final String[] projection, // The columns to return from the query
                        final String selection, // The columns for the where clause
                        final String[] selectionArgs, // The values for the where clause
                        final String sortOrder) {
        if(Log.D) Log.d(TAG, "query() - " + selectionArgs[0]);
        if (uriMatcher.match(uri) != SEARCH_SUGGEST) {
            throw new IllegalArgumentException("Unknown Uri: " + uri);
        }

        // The typed text is expected as the first selection argument, so selectionArgs needs at
        // least one element.
        String queryString = selectionArgs[0];

        if(Log.D) Log.d(TAG, "query() - queryString: " + queryString);

        // Asked with SEARCH_SUGGEST_COLUMNS so recent rows have the same columns as the location
        // rows added below.
        Cursor recentSuggestionCursor = super.query(uri, SEARCH_SUGGEST_COLUMNS, selection, selectionArgs, sortOrder);

        // Wrapped so recent entries show ic_recent_suggestion in place of their stored icon.
        recentSuggestionCursor = getCursorForRecentSuggestions(recentSuggestionCursor);

        MatrixCursor cursor = new MatrixCursor(SEARCH_SUGGEST_COLUMNS);

        List<Location> resultList;

        // Skip the location search for an empty query string

        if (!queryString.isEmpty()) {
            if(Log.D) Log.d(TAG, "query() - not empty: " + queryString);

            // Local stop search, merged with the address search if enabled

                resultList = performLocalStopQuery(queryString);

                // Address results are added only when enabled in the configuration. A null address
                // result leaves the local stop list unchanged.
                if(Configuration.getConfiguration().getSearch().isAddressSearchEnabled()) {
                    List<Location> gMapsResultList = performGoogleMapsAddressQuery(queryString);

                    if(gMapsResultList != null) {
                        resultList = AddressUtils.getInstance().mergeResultList(resultList, gMapsResultList);
                    }
                }

            if(resultList != null && resultList.size() > 0) {
                for (int i = 0; i < resultList.size(); i++) {
                    // The list position is passed as the tracking index for the row's _ID.
                    handleLocationEntry(resultList.get(i), i, cursor, recentSuggestionCursor);
                }
            }
        }

        // Join the recent suggestions and the found locations

        Cursor[] cursors = {recentSuggestionCursor, cursor};

        // Recent suggestions always come first, then the found locations. An empty query returns
        // only the recent suggestions.
        return new MergeCursor(cursors);
    }
}
