package de.quavatra.realtime.app.ura.response.data;

import java.util.List;

/**
 * The locations found by a URA location search.
 */
public class LocationResults extends UraResponseEntity {

    private List<Location> resultList;

    public List<Location> getResultList() {
        return resultList;
    }
}
