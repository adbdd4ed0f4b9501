/*
 * Holds the fixed names of a content provider for static map data: the authority, content URIs,
 * table names, MIME types, column names and projections. The stop point and base version tables
 * share this column set, and implementing BaseColumns brings in _ID as the row id column. The URIs
 * and MIME types follow the usual Android content provider layout of one item type and one
 * directory type per table.
 */
package de.quavatra.realtime.app.contentprovider;

import android.net.Uri;
import android.provider.BaseColumns;

import de.quavatra.realtime.app.BuildConfig;

public final class StaticMapData implements BaseColumns {

    /**
     * Taken from the build configuration, and both content URIs below are built from it, so a
     * changed authority moves every URI.
     */
    public static final String AUTHORITY = BuildConfig.STATIC_MAP_DATA_PROVIDER_AUTHORITY;

    public static final Uri STOP_POINTS_CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/stop_points");

    /**
     * Its path segment equals BASE_VERSION_TABLE_NAME.
     */
    public static final Uri BASE_VERSIONS_CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/base_version");

    public static final String STOP_POINTS_TABLE_NAME = "stop_points";

    public static final String FTS_TABLE_NAME = "stop_points_fts";

    /**
     * The item type marks a single stop point row; the dir type below marks a set of rows.
     */
    public static final String STOP_POINT_CONTENT_TYPE = "vnd.android.cursor.item/vnd.de.ivu.realtime.app.mvg_mainz.StaticMapData.stop_points";

    public static final String STOP_POINTS_CONTENT_TYPE = "vnd.android.cursor.dir/vnd.de.ivu.realtime.app.mvg_mainz.StaticMapData.stop_points";

    public static final String BASE_VERSION_TABLE_NAME = "base_version";

    public static final String BASE_VERSION_CONTENT_TYPE = "vnd.android.cursor.item/vnd.de.ivu.realtime.app.mvg_mainz.StaticMapData.base_version";

    public static final String BASE_VERSIONS_CONTENT_TYPE = "vnd.android.cursor.dir/vnd.de.ivu.realtime.app.mvg_mainz.StaticMapData.base_version";

    /**
     * <p>Type: INTEGER</p>
     */
    public static final String ANDROID_ID_COLUMN_NAME = _ID;

    /**
     * <p>Type: TEXT</p>
     */
    public static final String NAME_COLUMN_NAME = "name";

    /**
     * <p>Type: TEXT</p>
     */
    public static final String ID_COLUMN_NAME = "id";

    /**
     * <p>Type: INTEGER</p>
     */
    public static final String STOP_POINT_TYPE_COLUMN_NAME = "type";

    /**
     * <p>Type: TEXT</p>
     */
    public static final String CODE1_COLUMN_NAME = "code1";

    /**
     * <p>Type: TEXT</p>
     */
    public static final String CODE2_COLUMN_NAME = "code2";

    /**
     * <p>Type: TEXT</p>
     */
    public static final String TOWARDS_COLUMN_NAME = "towards";

    /**
     * <p>Type: INTEGER</p>
     */
    public static final String INDICATOR_COLUMN_NAME = "indicator";

    /**
     * <p>Type: INTEGER</p>
     */
    public static final String STATE_COLUMN_NAME = "state";

    /**
     * <p>Type: INTEGER</p>
     */
    public static final String LATITUDE_COLUMN_NAME = "latitude";

    /**
     * <p>Type: INTEGER</p>
     */
    public static final String LONGITUDE_COLUMN_NAME = "longitude";

    /**
     * <p>Type: INTEGER</p>
     */
    public static final String IS_OBSOLETE_COLUMN_NAME = "is_obsolete";

    /**
     * <p>Type: INTEGER</p>
     */
    public static final String LAST_UPDATE_COLUMN_NAME = "last_update";

    /**
     * Not typed like the other columns, and read only through BASE_VERSION_PROJECTION.
     */
    public static final String UPDATE_IN_PROGRESS_COLUMN_NAME = "update_in_progress";

    /**
     * The default sort order for this table
     */
    public static final String DEFAULT_SORT_ORDER = NAME_COLUMN_NAME + " ASC, " + TOWARDS_COLUMN_NAME + " ASC";

    /**
     * Ten columns in fixed order, leaving out _ID, is_obsolete and last_update; code that reads
     * cursor columns by position relies on this order.
     */
    public static final String[] URA_DATA_PROJECTION = new String[] {
            NAME_COLUMN_NAME, ID_COLUMN_NAME, STOP_POINT_TYPE_COLUMN_NAME, CODE1_COLUMN_NAME, CODE2_COLUMN_NAME, TOWARDS_COLUMN_NAME, INDICATOR_COLUMN_NAME, STATE_COLUMN_NAME, LATITUDE_COLUMN_NAME, LONGITUDE_COLUMN_NAME
    };

    /**
     * Reuses the name column, so a base version row is read as name, last update and update in
     * progress.
     */
    public static final String[] BASE_VERSION_PROJECTION = new String[] {
            NAME_COLUMN_NAME, LAST_UPDATE_COLUMN_NAME, UPDATE_IN_PROGRESS_COLUMN_NAME
    };
}
