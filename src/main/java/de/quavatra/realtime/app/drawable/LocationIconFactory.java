/*
 * Chooses the list icon for a location: the stop icon for a StopPoint and the address icon for any
 * other Location.
 */
package de.quavatra.realtime.app.drawable;

import de.quavatra.realtime.app.R;
import de.quavatra.realtime.app.ura.response.data.Location;
import de.quavatra.realtime.app.ura.response.data.StopPoint;

/**
 * The icon for each kind of location.
 */
public final class LocationIconFactory {

    public static int getTextViewIconResourceIdForLocation(Location aLocation) {
        return aLocation instanceof StopPoint ? R.drawable.ic_location_stop : R.drawable.ic_location_address;
    }
}
