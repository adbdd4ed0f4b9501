package de.quavatra.realtime.app.ura.response.data;

/**
 * A named place; addresses are plain locations, stops are {@link StopPoint}s.
 */
public class Location extends UraResponseEntity {

    private final String name;

    private final double latitude;

    private final double longitude;

    public Location(String aName, double aLatitude, double aLongitude) {
        name = aName;
        latitude = aLatitude;
        longitude = aLongitude;
    }

    public String getName() {
        return name;
    }
}
