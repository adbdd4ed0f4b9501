/*
 * Builds the list of locations for the query passed in its arguments and shows each one with its
 * name and an icon for its kind. The search runs synchronously while the view is created: stops
 * from the provider first, then geocoder addresses when the configuration enables them. The
 * hosting activity must implement OnLocationItemSelectedListener, because a click casts the
 * activity to it.
 */
package de.quavatra.realtime.app.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import de.quavatra.realtime.app.R;
import de.quavatra.realtime.app.contentprovider.StaticMapDataFacadeSyncUra3StopPointWrapper;
import de.quavatra.realtime.app.drawable.LocationIconFactory;
import de.quavatra.realtime.app.ura.response.data.Location;
import de.quavatra.realtime.app.util.AddressUtils;
import de.quavatra.realtime.app.util.GeocoderUtils;
import de.quavatra.realtime.app.util.LocationTextUtils;
import de.quavatra.realtime.app.util.configuration.Configuration;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the locations found for the query: the local stops, followed by the addresses when the configuration
 * enables address search. A click on a row hands its location to the {@link OnLocationItemSelectedListener}
 * activity.
 */
public class SearchFragment extends Fragment {

    /**
     * Argument key that newInstance writes and onCreateView reads.
     */
    private static final String QUERY_KEY = "query";

    /**
     * Implemented by the activity that shows this fragment.
     */
    public interface OnLocationItemSelectedListener {
        void onItemSelected(Location aLocation);
    }

    /**
     * The query travels in the arguments, so the fragment gets it back when the system recreates
     * it.
     */
    public static SearchFragment newInstance(String aQuery) {
        SearchFragment fragment = new SearchFragment();
        Bundle arguments = new Bundle();
        arguments.putString(QUERY_KEY, aQuery);
        fragment.setArguments(arguments);
        return fragment;
    }

    private List<Location> search(String aQuery) {
        // A null or empty text gives no rows, rather than matching every stop through LIKE '%%'.
        if (aQuery == null || aQuery.isEmpty()) {
            return new ArrayList<>();
        }
        // Stops whose name contains the text, with obsolete stops left out.
        List<Location> result = new StaticMapDataFacadeSyncUra3StopPointWrapper(getContext()).queryString(aQuery, true);
        Configuration.Search settings = Configuration.getConfiguration().getSearch();
        if (settings.isAddressSearchEnabled()) {
            // The geocoder returns null when the lookup fails and the converter passes that null
            // on, so the result then holds the stops alone.
            List<Location> addresses = AddressUtils.getInstance().convertToUraAddresses(GeocoderUtils.getInstance()
                    .getAddressesForSearchString(aQuery, settings.getMaxNumberOfLocationAutocompleteSearchResults(), getContext()));
            if (addresses != null) {
                // Merging keeps the stops first and appends the addresses.
                result = AddressUtils.getInstance().mergeResultList(result, addresses);
            }
        }
        return result;
    }

    @Override
    public View onCreateView(LayoutInflater aInflater, ViewGroup aContainer, Bundle aSavedInstanceState) {
        ListView listView = (ListView) aInflater.inflate(R.layout.fragment_search, aContainer, false);
        // The list is built once per view, and the same list backs both the adapter and the click
        // handler, so click positions line up with the rows.
        final List<Location> locations = search(getArguments().getString(QUERY_KEY));
        listView.setAdapter(new ArrayAdapter<Location>(getContext(), android.R.layout.simple_list_item_1, locations) {
            @Override
            public View getView(int aPosition, View aConvertView, ViewGroup aParent) {
                // super.getView reuses aConvertView and returns the layout's TextView; its text
                // and icon are then overwritten for this row.
                TextView row = (TextView) super.getView(aPosition, aConvertView, aParent);
                Location location = getItem(aPosition);
                row.setText(LocationTextUtils.getDescriptionText(location));
                row.setCompoundDrawablesWithIntrinsicBounds(
                        LocationIconFactory.getTextViewIconResourceIdForLocation(location), 0, 0, 0);
                return row;
            }
        });
        // A host activity that does not implement the listener throws ClassCastException on the
        // first click.
        listView.setOnItemClickListener((aParent, aView, aPosition, aId) ->
                ((OnLocationItemSelectedListener) getActivity()).onItemSelected(locations.get(aPosition)));
        return listView;
    }
}
