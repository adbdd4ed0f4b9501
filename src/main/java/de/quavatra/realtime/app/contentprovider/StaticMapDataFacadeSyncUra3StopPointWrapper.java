package de.quavatra.realtime.app.contentprovider;

import android.content.Context;
import android.database.Cursor;

import de.quavatra.realtime.app.ura.response.data.Location;
import de.quavatra.realtime.app.ura.response.data.StopPoint;

import java.util.ArrayList;
import java.util.List;

/**
 * Synchronous access to the stop points of the {@link StaticMapData} provider as URA locations.
 */
public class StaticMapDataFacadeSyncUra3StopPointWrapper {

    private final Context context;

    public StaticMapDataFacadeSyncUra3StopPointWrapper(Context aContext) {
        context = aContext;
    }

    /**
     * @param aText the text the stop names must contain
     * @param aExcludeObsolete <code>true</code> leaves out the stops marked obsolete
     * @return the matching stops in {@link StaticMapData#DEFAULT_SORT_ORDER}
     */
    public List<Location> queryString(String aText, boolean aExcludeObsolete) {
        String selection = StaticMapData.NAME_COLUMN_NAME + " LIKE ?";
        if (aExcludeObsolete) {
            selection += " AND " + StaticMapData.IS_OBSOLETE_COLUMN_NAME + " = 0";
        }
        List<Location> result = new ArrayList<>();
        Cursor cursor = context.getContentResolver().query(StaticMapData.STOP_POINTS_CONTENT_URI,
                StaticMapData.URA_DATA_PROJECTION, selection, new String[] {"%" + aText + "%"},
                StaticMapData.DEFAULT_SORT_ORDER);
        if (cursor != null) {
            try {
                // Read by position: the indexes follow URA_DATA_PROJECTION; coordinates are stored in microdegrees.
                while (cursor.moveToNext()) {
                    result.add(new StopPoint(cursor.getString(0), cursor.getString(1), cursor.getInt(2),
                            cursor.getString(3), cursor.getString(4), cursor.getString(5), cursor.getInt(6),
                            cursor.getInt(7), cursor.getInt(8) / 1E6, cursor.getInt(9) / 1E6));
                }
            } finally {
                cursor.close();
            }
        }
        return result;
    }
}
