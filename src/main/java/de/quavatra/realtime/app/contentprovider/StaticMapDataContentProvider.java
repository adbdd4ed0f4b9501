/*
 * Serves the stop point and base version tables read-only through a URI matcher, backed by a
 * SQLite database that is filled on its first creation from a semicolon-separated raw resource.
 * The static matcher maps each known URI to a code from 0 to 3. match turns unknown URIs into an
 * IllegalArgumentException, getType indexes TYPES with the code, and query uses the code's parity
 * to add an _id filter for item URIs. The helper is built in onCreate and opens the database only
 * on the first query. Insert, update and delete always throw.
 */
package de.quavatra.realtime.app.contentprovider;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;
import android.support.annotation.NonNull;

import de.quavatra.realtime.app.R;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

/**
 * Read-only provider of the {@link StaticMapData} contract: the stop points and their base version, loaded
 * from the shipped stop_points data on creation of the database.
 */
public class StaticMapDataContentProvider extends ContentProvider {

    /**
     * The MIME type of each URI code of the matcher: the dir and the item URI of each table.
     */
    private static final String[] TYPES = {StaticMapData.STOP_POINTS_CONTENT_TYPE, StaticMapData.STOP_POINT_CONTENT_TYPE,
            StaticMapData.BASE_VERSIONS_CONTENT_TYPE, StaticMapData.BASE_VERSION_CONTENT_TYPE};

    /**
     * Even codes are dir URIs and odd codes are item URIs, and each code is also the index into
     * TYPES; a new URI must keep both layouts.
     */
    private static final UriMatcher uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);

    static {
        uriMatcher.addURI(StaticMapData.AUTHORITY, StaticMapData.STOP_POINTS_TABLE_NAME, 0);
        uriMatcher.addURI(StaticMapData.AUTHORITY, StaticMapData.STOP_POINTS_TABLE_NAME + "/#", 1);
        uriMatcher.addURI(StaticMapData.AUTHORITY, StaticMapData.BASE_VERSION_TABLE_NAME, 2);
        uriMatcher.addURI(StaticMapData.AUTHORITY, StaticMapData.BASE_VERSION_TABLE_NAME + "/#", 3);
    }

    private SQLiteOpenHelper databaseHelper;

    /**
     * Shared by query and getType, so both refuse an unknown URI the same way instead of querying
     * an arbitrary table or indexing TYPES with NO_MATCH, which is -1.
     */
    private static int match(Uri aUri) {
        int match = uriMatcher.match(aUri);
        if (match == UriMatcher.NO_MATCH) {
            throw new IllegalArgumentException("Unknown Uri: " + aUri);
        }
        return match;
    }

    @Override
    public boolean onCreate() {
        // Only builds the helper; the database file is created and filled on the first
        // getReadableDatabase call in query.
        databaseHelper = new DatabaseHelper(getContext());
        return true;
    }

    /**
     * Queries the table that the first path segment names; an item URI adds the match of its _id.
     */
    @Override
    public Cursor query(@NonNull Uri uri, String[] projection, String selection, String[] selectionArgs,
                        String sortOrder) {
        // Odd codes are item URIs: for stop_points/5 the code is 1, so the caller's selection is
        // joined by AND with _id = ?, and "5" is appended after any caller arguments.
        if (match(uri) % 2 == 1) {
            selection = DatabaseUtils.concatenateWhere(selection, StaticMapData._ID + " = ?");
            selectionArgs = DatabaseUtils.appendSelectionArgs(selectionArgs, new String[] {uri.getLastPathSegment()});
        }
        // The table name is the first path segment, which the matcher has already limited to
        // stop_points or base_version; no grouping or having is applied.
        return databaseHelper.getReadableDatabase().query(uri.getPathSegments().get(0), projection, selection,
                selectionArgs, null, null, sortOrder);
    }

    @Override
    public String getType(@NonNull Uri uri) {
        // The code, from 0 to 3, picks the dir or item type of stop_points or base_version in that
        // order.
        return TYPES[match(uri)];
    }

    @Override
    public Uri insert(@NonNull Uri uri, ContentValues values) {
        throw new UnsupportedOperationException();
    }

    @Override
    public int delete(@NonNull Uri uri, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException();
    }

    @Override
    public int update(@NonNull Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException();
    }

    /**
     * Creates the tables and loads the shipped stop points (res/raw/stop_points: a header line with the column
     * names, then one row a line, fields split by ';') and one base version row for them.
     */
    private static class DatabaseHelper extends SQLiteOpenHelper {

        private final Context context;

        DatabaseHelper(Context aContext) {
            // Schema version 1; onCreate runs only when the database file does not exist yet.
            super(aContext, "static_map_data.db", null, 1);
            context = aContext;
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL("CREATE TABLE stop_points (_id INTEGER PRIMARY KEY, name TEXT, id TEXT, type INTEGER, "
                    + "code1 TEXT, code2 TEXT, towards TEXT, indicator INTEGER, state INTEGER, latitude INTEGER, "
                    + "longitude INTEGER, is_obsolete INTEGER)");
            db.execSQL("CREATE TABLE base_version (_id INTEGER PRIMARY KEY, name TEXT, last_update INTEGER, "
                    + "update_in_progress INTEGER)");
            try (BufferedReader reader = new BufferedReader(new InputStreamReader(
                    context.getResources().openRawResource(R.raw.stop_points), StandardCharsets.UTF_8))) {
                // The header line gives the column names to fill, in field order; a name that is
                // not a stop_points column makes db.insert return -1 and that row is not stored.
                String[] columns = reader.readLine().split(";");
                for (String line = reader.readLine(); line != null; line = reader.readLine()) {
                    // Limit -1 keeps trailing empty fields, so a line "a;b;" gives three fields
                    // rather than two. Values are stored as text and SQLite converts them by
                    // column affinity.
                    String[] fields = line.split(";", -1);
                    ContentValues values = new ContentValues();
                    for (int i = 0; i < columns.length; i++) {
                        values.put(columns[i], fields[i]);
                    }
                    db.insert(StaticMapData.STOP_POINTS_TABLE_NAME, null, values);
                }
            } catch (IOException e) {
                // A read failure aborts creation; SQLiteOpenHelper runs onCreate in a transaction
                // that is then rolled back, so the next open tries again.
                throw new RuntimeException(e);
            }
            // One base_version row records stop_points with a fixed last update value and no
            // update in progress.
            ContentValues version = new ContentValues();
            version.put(StaticMapData.NAME_COLUMN_NAME, StaticMapData.STOP_POINTS_TABLE_NAME);
            version.put(StaticMapData.LAST_UPDATE_COLUMN_NAME, 1765929600000L);
            version.put(StaticMapData.UPDATE_IN_PROGRESS_COLUMN_NAME, 0);
            db.insert(StaticMapData.BASE_VERSION_TABLE_NAME, null, version);
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }
}
