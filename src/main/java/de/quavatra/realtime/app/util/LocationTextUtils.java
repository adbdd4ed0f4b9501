package de.quavatra.realtime.app.util;

import android.content.Context;
import android.text.TextUtils;

import de.quavatra.realtime.app.R;
import de.quavatra.realtime.app.ura.response.data.Location;
import de.quavatra.realtime.app.ura.response.data.StopPoint;

/**
 * The texts shown for a location.
 */
public final class LocationTextUtils {

    public static String getDescriptionText(Location aLocation) {
        return aLocation.getName();
    }

    /**
     * @return the towards text of a stop, or <code>null</code> when there is none
     */
    public static String getTowardsText(Context aContext, Location aLocation) {
        if (aLocation instanceof StopPoint && !TextUtils.isEmpty(((StopPoint) aLocation).getTowards())) {
            return aContext.getString(R.string.towards_format, ((StopPoint) aLocation).getTowards());
        }
        return null;
    }
}
