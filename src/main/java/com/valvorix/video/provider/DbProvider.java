/*
 * Exposes the app's SQLite tables through a ContentProvider, turning content URIs into table names
 * and, for id-suffixed URIs on delete and update, into a "_id = ?" selection. The table comes from
 * the URI's first path segment checked against ProviderContract, while sUriMatcher decides whether
 * a URI addresses one row or a whole table. Every operation uses one writable database opened
 * lazily from mOpenHelper and kept in mDb.
 */
package com.valvorix.video.provider;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.valvorix.video.util.LogUtils;

public class DbProvider extends ContentProvider {
    /**
     * Match codes for sUriMatcher: "_ALL" and "_MULTIPLE" mark a bare table path, "_SINGLE" a
     * table path followed by a numeric id.
     */
    private static final int CODE_TABLE_EPISODE_ALL = 1;
    private static final int CODE_TABLE_EPISODE_SINGLE = 2;
    private static final int CODE_TABLE_METADATA_ALL = 3;
    private static final int CODE_TABLE_METADATA_SINGLE = 4;
    private static final int CODE_TABLE_VIDEO_SINGLE = 5;
    private static final int CODE_TABLE_VIDEO_MULTIPLE = 6;
    private static final int CODE_TABLE_SUBTITLE_SINGLE = 7;
    private static final int CODE_TABLE_SUBTITLE_MULTIPLE = 8;

    private static final UriMatcher sUriMatcher;
    private AppDatabaseHelper mOpenHelper;
    private SQLiteDatabase mDb;

    static {
        // Any other URI, including play_histories paths that getTableName still accepts, matches
        // NO_MATCH, so delete and update keep the caller's selection for it.
        sUriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
        sUriMatcher.addURI(ProviderContract.AUTHORITY, ProviderContract.Episodes.TABLE, CODE_TABLE_EPISODE_ALL);
        sUriMatcher.addURI(ProviderContract.AUTHORITY, ProviderContract.Episodes.TABLE + "/#", CODE_TABLE_EPISODE_SINGLE);
        sUriMatcher.addURI(ProviderContract.AUTHORITY, ProviderContract.Metadata.TABLE, CODE_TABLE_METADATA_ALL);
        sUriMatcher.addURI(ProviderContract.AUTHORITY, ProviderContract.Metadata.TABLE + "/#", CODE_TABLE_METADATA_SINGLE);
        sUriMatcher.addURI(ProviderContract.AUTHORITY, ProviderContract.Video.TABLE, CODE_TABLE_VIDEO_MULTIPLE);
        sUriMatcher.addURI(ProviderContract.AUTHORITY, ProviderContract.Video.TABLE + "/#", CODE_TABLE_VIDEO_SINGLE);
        sUriMatcher.addURI(ProviderContract.AUTHORITY, ProviderContract.Subtitles.TABLE + "/#", CODE_TABLE_SUBTITLE_SINGLE);
        sUriMatcher.addURI(ProviderContract.AUTHORITY, ProviderContract.Subtitles.TABLE, CODE_TABLE_SUBTITLE_MULTIPLE);
    }

    @Override
    public boolean onCreate() {
        // Only builds the helper; the database opens on the first query, insert, delete or update.
        mOpenHelper = new AppDatabaseHelper(getContext());
        return true;
    }

    @Nullable
    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        // query does not consult sUriMatcher, so an id at the end of the URI is ignored and only
        // the caller's selection filters rows.
        SQLiteDatabase db = getWritableDb();
        String tableName = getTableName(uri);
        return db.query(tableName, projection, selection, selectionArgs, null, null, sortOrder);
    }

    /**
     * Opens the writable database once and returns the cached mDb on every later call, so reads
     * and writes share one SQLiteDatabase object.
     */
    private SQLiteDatabase getWritableDb() {
        if (mDb != null) {
            return mDb;
        }

        mDb = mOpenHelper.getWritableDatabase();
        return mDb;
    }


    @Nullable
    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Nullable
    @Override
    public Uri insert(Uri uri, ContentValues values) {
        SQLiteDatabase db = getWritableDb();
        String tableName = getTableName(uri);
        long id = db.insert(tableName, null, values);
        // db.insert gives -1 when no row is inserted; the URI is still built with that -1, but
        // observers are notified only for a real id.
        Uri insertUri = ContentUris.withAppendedId(uri, id);

        if (id != -1) {
            getContext().getContentResolver().notifyChange(insertUri, null);
        }
        return insertUri;
    }

    private String getTableName(Uri uri) {
        // Only the first path segment names the table, so "video" and "video/12" both map to
        // "video"; a name outside the five ProviderContract tables throws
        // IllegalArgumentException.
        String tableName = uri.getPathSegments().get(0);
        switch (tableName) {
            case ProviderContract.Metadata.TABLE:
            case ProviderContract.Episodes.TABLE:
            case ProviderContract.Video.TABLE:
            case ProviderContract.Subtitles.TABLE:
            case ProviderContract.PlayHistory.TABLE:
                return tableName;
            default:
                throw new IllegalArgumentException("Unknown URI " + uri);
        }
    }


    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        SQLiteDatabase db = getWritableDb();
        String tableName = getTableName(uri);
        int code = sUriMatcher.match(uri);
        switch (code) {
            case CODE_TABLE_EPISODE_ALL:
                // The caller's selection picks the rows, so a null selection clears the whole table.
                break;
            case CODE_TABLE_EPISODE_SINGLE:
                // For a single-row URI the caller's selection is replaced by an id match and the
                // last path segment goes into selectionArgs[0], overwriting a passed first
                // argument; "episodes/7" deletes where _id = "7".
                selection = ProviderContract.Episodes._ID + " = ? ";
                if (selectionArgs == null) {
                    selectionArgs = new String[1];
                }
                selectionArgs[0] = uri.getLastPathSegment();
                break;
            case CODE_TABLE_METADATA_ALL:
                break;
            case CODE_TABLE_METADATA_SINGLE:
                selection = ProviderContract.Metadata._ID + " = ? ";
                if (selectionArgs == null) {
                    selectionArgs = new String[1];
                }
                selectionArgs[0] = uri.getLastPathSegment();
                break;
            case CODE_TABLE_SUBTITLE_SINGLE:
            case CODE_TABLE_VIDEO_SINGLE:
                // Both column constants here are BaseColumns._ID, so subtitles and video share the
                // same "_id = ?" selection.
                selection = ProviderContract.Video._ID + " = ? ";
                if (selectionArgs == null) {
                    selectionArgs = new String[1];
                }
                selectionArgs[0] = uri.getLastPathSegment();
                break;
            case CODE_TABLE_VIDEO_MULTIPLE:
                break;
        }

        return db.delete(tableName, selection, selectionArgs);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        SQLiteDatabase db  = getWritableDb();
        String tableName = getTableName(uri);
        int code = sUriMatcher.match(uri);
        switch (code) {
            case CODE_TABLE_VIDEO_SINGLE:
            case CODE_TABLE_METADATA_SINGLE:
            case CODE_TABLE_EPISODE_SINGLE:
                selection = ProviderContract.Video._ID + " = ? ";
                if (selectionArgs == null) {
                    selectionArgs = new String[1];
                }
                selectionArgs[0] = uri.getLastPathSegment();
                break;

            case CODE_TABLE_SUBTITLE_SINGLE:
                selection = ProviderContract.Subtitles._ID + " = ?";
                if (selectionArgs == null) {
                    selectionArgs = new String[1];
                }
                selectionArgs[0] = uri.getLastPathSegment();
                break;

            case CODE_TABLE_VIDEO_MULTIPLE:
            case CODE_TABLE_METADATA_ALL:
            case CODE_TABLE_EPISODE_ALL:
            case CODE_TABLE_SUBTITLE_MULTIPLE:
                // Whole-table URIs need a non-empty selection and at least one argument, otherwise
                // -1 is returned and nothing is written; "video" with "code = ?" and {"A1"}
                // proceeds, a null selection does not.
                if (TextUtils.isEmpty(selection)
                        || selectionArgs == null
                        || selectionArgs.length == 0) {
                    return -1;
                }
        }
        int rows = db.update(tableName, values, selection, selectionArgs);
        LogUtils.LOGI(getClass().getSimpleName(), " update rows is " + rows);
        return rows;
    }
}
