package geocoding;

import android.location.Address;
import android.location.Geocoder;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Stand-in for the geocoding service behind {@link Geocoder}, a server that can't be had here: a Robolectric
 * shadow (named in robolectric.properties) that serves getFromLocationName(String, int) from the addresses
 * handed to {@link #setAddresses}, those whose address lines contain the text, up to the maximum.
 */
@Implements(Geocoder.class)
public class StandInGeocoder {

    private static final List<Address> addresses = new ArrayList<>();

    public static void setAddresses(List<Address> aAddresses) {
        addresses.clear();
        addresses.addAll(aAddresses);
    }

    @Resetter
    public static void reset() {
        addresses.clear();
    }

    @Implementation
    protected List<Address> getFromLocationName(String aLocationName, int aMaxResults) {
        String text = aLocationName.toLowerCase(Locale.ROOT);
        List<Address> found = new ArrayList<>();
        for (Address address : addresses) {
            for (int i = 0; i <= address.getMaxAddressLineIndex() && found.size() < aMaxResults; i++) {
                if (address.getAddressLine(i).toLowerCase(Locale.ROOT).contains(text)) {
                    found.add(address);
                    break;
                }
            }
        }
        return found;
    }
}
