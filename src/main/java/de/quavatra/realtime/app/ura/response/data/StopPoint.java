/*
 * Holds the extra columns of a stop beside the name and coordinates kept by Location. The fields
 * are final and set only by the constructor, and the towards text is the one read through a getter
 * here.
 */
package de.quavatra.realtime.app.ura.response.data;

/**
 * A stop with the columns of {@link de.quavatra.realtime.app.contentprovider.StaticMapData#URA_DATA_PROJECTION}.
 */
public class StopPoint extends Location {

    private final String id;

    private final int stopPointType;

    private final String code1;

    private final String code2;

    private final String towards;

    private final int indicator;

    private final int state;

    /**
     * The argument order follows the cursor reads in the stop point query, ending with latitude
     * and longitude in degrees.
     */
    public StopPoint(String aName, String aId, int aStopPointType, String aCode1, String aCode2, String aTowards,
                     int aIndicator, int aState, double aLatitude, double aLongitude) {
        super(aName, aLatitude, aLongitude);
        id = aId;
        stopPointType = aStopPointType;
        code1 = aCode1;
        code2 = aCode2;
        towards = aTowards;
        indicator = aIndicator;
        state = aState;
    }

    public String getTowards() {
        return towards;
    }
}
