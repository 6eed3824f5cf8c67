/*
 * Builds the SQLite schema behind the provider: onCreate makes five tables through createTable,
 * each with an autoincrement _id followed by the ProviderContract column names joined with their
 * SQL types. TEXT, INTEGER and STATUS are suffixes appended to a column name, so each vararg is
 * already a complete column definition. Episodes and Video share the download columns, whose
 * status defaults to -1.
 */
package com.valvorix.video.provider;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.provider.BaseColumns;
import android.text.TextUtils;

import com.valvorix.video.provider.ProviderContract.Episodes;
import com.valvorix.video.provider.ProviderContract.Metadata;
import com.valvorix.video.provider.ProviderContract.PlayHistory;
import com.valvorix.video.provider.ProviderContract.Subtitles;
import com.valvorix.video.provider.ProviderContract.Video;

/**
 * Creates the tables that ProviderContract names, one column for each of its column names.
 */
public class AppDatabaseHelper extends SQLiteOpenHelper {
    private static final String DATABASE_NAME = "video.db";
    /**
     * SQLiteOpenHelper compares this with the version stored in the database file and calls
     * onUpgrade when this is higher; as written that method alters no table.
     */
    private static final int DATABASE_VERSION = 1;

    /**
     * The leading space lets a name and its type join by plain concatenation, so CODE + TEXT gives
     * the code column's name followed by a space and TEXT.
     */
    private static final String TEXT = " TEXT";
    private static final String INTEGER = " INTEGER";
    /**
     * -1 marks a row that is not a download.
     */
    private static final String STATUS = " INTEGER DEFAULT -1";

    public AppDatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // SQLiteOpenHelper runs onCreate only when the database file does not exist yet, so edits
        // to these column lists reach only a fresh database.
        createTable(db, Metadata.TABLE, Metadata.CODE + TEXT, Metadata.TYPE + TEXT,
                Metadata.TITLE + TEXT, Metadata.SUMMARY + TEXT, Metadata.RATING + TEXT,
                Metadata.GENRE + TEXT, Metadata.REGION + TEXT, Metadata.LANGUAGE + TEXT,
                Metadata.DURATION + TEXT, Metadata.RELEASE_DATE + TEXT, Metadata.DIRECTOR + TEXT,
                Metadata.CAST + TEXT, Metadata.EPISODES + TEXT, Metadata.LATEST_EPISODE + TEXT);
        // Columns left out of an insert get NULL, except DOWNLOAD_STATUS, which gets -1 from its
        // DEFAULT clause.
        createTable(db, Episodes.TABLE, Episodes.CODE + TEXT, Episodes.METADATA_ID + INTEGER,
                Episodes.TITLE + TEXT, Episodes.M3U8_URL + TEXT, Episodes.TYPE + TEXT,
                Episodes.SIZE + INTEGER, Episodes.EPISODE_NUMBER + INTEGER,
                Episodes.EPISODE_POSTER + TEXT, Episodes.DATA_1 + TEXT,
                Episodes.DOWNLOAD_PROGRESS + INTEGER, Episodes.DOWNLOAD_STATUS + STATUS);
        createTable(db, Video.TABLE, Video.MIME_TYPE + TEXT, Video.TYPE + TEXT, Video.CODE + TEXT,
                Video.TITLE + TEXT, Video.RATING + TEXT, Video.GENRE + TEXT, Video.REGION + TEXT,
                Video.LANGUAGE + TEXT, Video.DURATION + TEXT, Video.IMDB + TEXT,
                Video.RELEASE_DATE + TEXT, Video.DIRECTOR + TEXT, Video.CAST + TEXT,
                Video.SUMMARY + TEXT, Video.PARENT_TITLE + TEXT, Video.PARENT_CODE + TEXT,
                Video.SIZE + INTEGER, Video.EPISODES + TEXT, Video.TAG + TEXT, Video.STATUS + TEXT,
                Video.EPISODE_NUMBER + INTEGER, Video.VIDEO_PICTURE + TEXT,
                Video.PARENT_PICTURE + TEXT, Video.URL + TEXT, Video.LOCAL_URL + TEXT,
                Video.DOWNLOAD_PROGRESS + INTEGER, Video.DOWNLOAD_STATUS + STATUS);
        createTable(db, Subtitles.TABLE, Subtitles.CODE + TEXT, Subtitles.LANGUAGE_CODE + TEXT,
                Subtitles.PATH + TEXT, Subtitles.ON + INTEGER, Subtitles.POSITION + INTEGER,
                Subtitles.TIMELINE_OFFSET + INTEGER);
        createTable(db, PlayHistory.TABLE, PlayHistory.CODE + TEXT,
                PlayHistory.PLAY_POSITION + INTEGER, PlayHistory.RATE + TEXT);
    }

    private static void createTable(SQLiteDatabase db, String table, String... columns) {
        // Example: table T with columns "a TEXT" and "b INTEGER" gives CREATE TABLE T (_id INTEGER
        // PRIMARY KEY AUTOINCREMENT, a TEXT, b INTEGER); AUTOINCREMENT keeps SQLite from reusing
        // the ids of deleted rows.
        db.execSQL("CREATE TABLE " + table + " (" + BaseColumns._ID
                + " INTEGER PRIMARY KEY AUTOINCREMENT, " + TextUtils.join(", ", columns) + ")");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Version 1 is the only version.
    }
}
