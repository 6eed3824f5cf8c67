/*
 * Names the provider authority, tables, columns and content URIs shared by DbProvider and
 * VideoDetailsLocalDataSource. Each nested class is one table: its TABLE string is both the SQL
 * table name and the URI path, and its other constants are column names the provider passes
 * straight into SQL. Every nested class implements BaseColumns, so all tables share the "_id" key
 * that DbProvider uses for single-row URIs.
 */
package com.valvorix.video.provider;

import android.net.Uri;
import android.provider.BaseColumns;

import com.valvorix.video.BuildConfig;

public final class ProviderContract {


    /**
     * Built from the application id, so this authority and every CONTENT_URI based on it change
     * with BuildConfig.APPLICATION_ID; updateEpisodes passes it to applyBatch.
     */
    public final static String AUTHORITY = BuildConfig.APPLICATION_ID + ".provider";

    public static final class Metadata implements BaseColumns {
        /**
         * Private constructors in each table class keep these constant holders from being
         * instantiated.
         */
        private Metadata() {}
        /**
         * Must stay one of the names DbProvider.getTableName accepts; changing it alters both the
         * SQL table and the CONTENT_URI path.
         */
        public static final String TABLE = "metadatas";

        public static final String CODE = "code";
        public static final String TYPE = "type";
        public static final String TITLE = "title";
        public static final String SUMMARY = "summary";
        public static final String RATING = "rating";
        public static final String GENRE = "genre";
        public static final String REGION = "region";
        public static final String LANGUAGE = "language";
        public static final String DURATION = "duration";
        public static final String RELEASE_DATE = "release_date";
        public static final String DIRECTOR = "director";
        public static final String CAST = "cast";
        public static final String EPISODES = "episodes";
        public static final String LATEST_EPISODE = "latest_episode";

        /**
         * Differ from the Episodes aliases "e_code" and "e_title", whereas the plain CODE and
         * TITLE strings are the same in both tables.
         */
        public static final String ALIAS_CODE = "m_code";
        public static final String ALIAS_TITLE = "m_title";

        public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/" + TABLE);
    }

    public static final class Episodes implements BaseColumns {
        private Episodes() {}
        public static final String TABLE = "episodes";

        public static final String CODE = "code";
        public static final String METADATA_ID = "metadata_id";
        public static final String TITLE = "title";
        public static final String M3U8_URL = "m3u8_url";
        public static final String TYPE = "type";
        public static final String SIZE = "size";
        public static final String EPISODE_NUMBER = "episode_no";
        public static final String EPISODE_POSTER = "episode_poster";
        public static final String DATA_1 = "data_1";
        /**
         * Same column names as Video's download progress and status constants.
         */
        public static final String DOWNLOAD_PROGRESS = "download_progress";
        public static final String DOWNLOAD_STATUS = "download_status";

        public static final String ALIAS_CODE = "e_code";
        public static final String ALIAS_TITLE = "e_title";

        public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/" + TABLE);

    }

    public static final class Video implements BaseColumns {
        private Video(){}
        public static final String TABLE = "video";


        public static final String MIME_TYPE = "mime";
        public static final String TYPE = "type";

        public static final String CODE = "code";
        public static final String TITLE = "title";
        public static final String RATING = "rating";
        public static final String GENRE = "genre";
        public static final String REGION = "region";
        public static final String LANGUAGE = "language";
        public static final String DURATION = "duration";
        public static final String IMDB = "imdb";
        public static final String RELEASE_DATE = "release_date";
        public static final String DIRECTOR = "director";
        public static final String CAST = "cast";
        public static final String SUMMARY = "summary";
        public static final String PARENT_TITLE = "parent_title";
        /**
         * fetchDownloadableEpisodesByCode selects rows whose value in this column equals the given
         * parent code.
         */
        public static final String PARENT_CODE = "parent_code";
        public static final String SIZE = "size";
        public static final String EPISODES = "episodes";
        public static final String TAG = "tag";
        public static final String STATUS = "status";
        public static final String EPISODE_NUMBER = "episode_no";
        public static final String VIDEO_PICTURE = "video_picture";
        public static final String PARENT_PICTURE = "parent_picture";

        public static final String URL = "url";
        public static final String LOCAL_URL = "local_url";

        public static final String DOWNLOAD_PROGRESS = "download_progress";
        /**
         * retrieveDownloads leaves out rows holding -1 here, whichever status it is asked for.
         */
        public static final String DOWNLOAD_STATUS = "download_status";

        /**
         * An id appended with ContentUris.withAppendedId addresses one row in DbProvider delete
         * and update, while query ignores it.
         */
        public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/" + TABLE);
    }


    public static final class Subtitles implements BaseColumns {
        private Subtitles() {}

        public static final String TABLE = "subtitles";

        public static final String CODE = "code";
        public static final String LANGUAGE_CODE = "language_code";
        public static final String PATH = "path";
        public static final String ON = "subtitle_on";
        public static final String POSITION = "position";
        public static final String TIMELINE_OFFSET = "timeline_offset";
        /**
         * DbProvider matches this path and its id form; update on the id form selects by
         * Subtitles._ID.
         */
        public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/" + TABLE);
    }

    public static final class PlayHistory implements BaseColumns {
        private PlayHistory(){}
        /**
         * Accepted by DbProvider.getTableName but given no UriMatcher code, so its URIs run with
         * the caller's own selection in query, delete and update.
         */
        public static final String TABLE = "play_histories";

        public static final String CODE = "code";
        public static final String PLAY_POSITION = "play_position";
        public static final String RATE = "rate";

        public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/" + TABLE);

    }
}
