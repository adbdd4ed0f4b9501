package de.quavatra.realtime.app.util;

import android.location.Address;

import de.quavatra.realtime.app.ura.response.data.Location;

import java.util.ArrayList;
import java.util.List;

/**
 * Turns geocoder addresses into locations and merges them with the found stops.
 */
public class AddressUtils {

    private static final AddressUtils INSTANCE = new AddressUtils();

    public static AddressUtils getInstance() {
        return INSTANCE;
    }

    /**
     * @return one location per address, named by its address lines; <code>null</code> for <code>null</code>
     */
    public List<Location> convertToUraAddresses(List<Address> aAddresses) {
        if (aAddresses == null) {
            return null;
        }
        List<Location> result = new ArrayList<>();
        for (Address address : aAddresses) {
            StringBuilder name = new StringBuilder();
            for (int i = 0; i <= address.getMaxAddressLineIndex(); i++) {
                name.append(i > 0 ? ", " : "").append(address.getAddressLine(i));
            }
            result.add(new Location(name.toString(), address.getLatitude(), address.getLongitude()));
        }
        return result;
    }

    /**
     * @return the stops followed by the addresses
     */
    public List<Location> mergeResultList(List<Location> aStops, List<Location> aAddresses) {
        List<Location> result = new ArrayList<>(aStops);
        result.addAll(aAddresses);
        return result;
    }
}
