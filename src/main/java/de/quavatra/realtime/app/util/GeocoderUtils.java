package de.quavatra.realtime.app.util;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;

import java.io.IOException;
import java.util.List;

/**
 * Looks up addresses through the platform's {@link Geocoder}.
 */
public class GeocoderUtils {

    private static final GeocoderUtils INSTANCE = new GeocoderUtils();

    public static GeocoderUtils getInstance() {
        return INSTANCE;
    }

    /**
     * @return at most aMaxResults addresses for aSearchString, or <code>null</code> when the lookup fails
     */
    public List<Address> getAddressesForSearchString(String aSearchString, int aMaxResults, Context aContext) {
        try {
            return new Geocoder(aContext).getFromLocationName(aSearchString, aMaxResults);
        } catch (IOException | IllegalArgumentException e) {
            return null;
        }
    }
}
