/*
 * Holds one row of the video table in memory and converts it both ways: Builder.consumeCursor
 * fills fields from a query row, and asContentValues or defaultContentValues turn it back into
 * values for an insert or update. Instances come only from the Builder, which mutates a single
 * Video and hands that same object out from build. Setters change the object alone; the row
 * changes only when its values are written through the data source.
 */
package com.valvorix.video.vo;

import android.content.ContentValues;
import android.database.Cursor;

import com.valvorix.video.provider.ProviderContract;

/**
 * One row of the video table: a show's episode, and its download state.
 */
public class Video {
    /**
     * Stays 0 unless consumeCursor reads an _id column, so a video built only from setters has id
     * 0.
     */
    private long mId;
    private String mMimeType;
    private String mType;
    private String mCode;
    private String mTitle;
    private String mRating;
    private String mGenre;
    private String mRegion;
    private String mLanguage;
    private String mDuration;
    private String mImdb;
    private String mReleaseDate;
    private String mDirector;
    private String mCast;
    private String mSummary;
    private String mParentTitle;
    private String mParentCode;
    /**
     * Read and written as a long, matching the INTEGER SIZE column.
     */
    private long mSize;
    private String mEpisodes;
    private String mTag;
    private String mStatus;
    private int mEpisodeNumber;
    private String mVideoPicture;
    private String mParentPicture;
    private String mUrl;
    private String mLocalUrl;
    private int mDownloadProgress;
    /**
     * Starts at -1, the same value the table's DEFAULT gives, so a new video written through
     * asContentValues is not marked as a download.
     */
    private int mDownloadStatus = -1;

    /**
     * Private, so every instance passes through Builder.
     */
    private Video() {}

    public long getId() {
        return mId;
    }

    public String getCode() {
        return mCode;
    }

    /**
     * Backed by the LOCAL_URL column; the tests store a playlist path here and expect
     * deleteEpisodeByCode to remove the folder that holds it.
     */
    public String getLocalFilePath() {
        return mLocalUrl;
    }

    public void setLocalFilePath(String localFilePath) {
        mLocalUrl = localFilePath;
    }

    /**
     * Changes only this object until it is passed to a write such as updateEpisodeById.
     */
    public void setDownloadStatus(int downloadStatus) {
        mDownloadStatus = downloadStatus;
    }

    public void setDownloadProgress(int downloadProgress) {
        mDownloadProgress = downloadProgress;
    }

    /**
     * Every column but _id, for inserting or updating this video's row.
     */
    public ContentValues asContentValues() {
        // Omitting _id leaves the row id to the database on insert and untouched on update. Fields
        // never set go in as null or 0, so a video built only with setCode, setTitle and
        // setParentCode carries a null MIME type, size 0, episode number 0 and status -1 for those
        // columns.
        ContentValues cv = new ContentValues();
        cv.put(ProviderContract.Video.MIME_TYPE, mMimeType);
        cv.put(ProviderContract.Video.TYPE, mType);
        cv.put(ProviderContract.Video.CODE, mCode);
        cv.put(ProviderContract.Video.TITLE, mTitle);
        cv.put(ProviderContract.Video.RATING, mRating);
        cv.put(ProviderContract.Video.GENRE, mGenre);
        cv.put(ProviderContract.Video.REGION, mRegion);
        cv.put(ProviderContract.Video.LANGUAGE, mLanguage);
        cv.put(ProviderContract.Video.DURATION, mDuration);
        cv.put(ProviderContract.Video.IMDB, mImdb);
        cv.put(ProviderContract.Video.RELEASE_DATE, mReleaseDate);
        cv.put(ProviderContract.Video.DIRECTOR, mDirector);
        cv.put(ProviderContract.Video.CAST, mCast);
        cv.put(ProviderContract.Video.SUMMARY, mSummary);
        cv.put(ProviderContract.Video.PARENT_TITLE, mParentTitle);
        cv.put(ProviderContract.Video.PARENT_CODE, mParentCode);
        cv.put(ProviderContract.Video.SIZE, mSize);
        cv.put(ProviderContract.Video.EPISODES, mEpisodes);
        cv.put(ProviderContract.Video.TAG, mTag);
        cv.put(ProviderContract.Video.STATUS, mStatus);
        cv.put(ProviderContract.Video.EPISODE_NUMBER, mEpisodeNumber);
        cv.put(ProviderContract.Video.VIDEO_PICTURE, mVideoPicture);
        cv.put(ProviderContract.Video.PARENT_PICTURE, mParentPicture);
        cv.put(ProviderContract.Video.URL, mUrl);
        // The three download fields go last; defaultContentValues resets exactly these.
        cv.put(ProviderContract.Video.LOCAL_URL, mLocalUrl);
        cv.put(ProviderContract.Video.DOWNLOAD_PROGRESS, mDownloadProgress);
        cv.put(ProviderContract.Video.DOWNLOAD_STATUS, mDownloadStatus);
        return cv;
    }

    /**
     * The download columns at their defaults, which takes the row out of the downloads list.
     */
    public ContentValues defaultContentValues() {
        // Reads no field of this instance, so the result is the same for every video, and in an
        // update only these three columns change.
        ContentValues cv = new ContentValues();
        cv.put(ProviderContract.Video.DOWNLOAD_STATUS, -1);
        cv.put(ProviderContract.Video.DOWNLOAD_PROGRESS, 0);
        // putNull rather than leaving the key out, so the stored path is cleared instead of left
        // in place.
        cv.putNull(ProviderContract.Video.LOCAL_URL);
        return cv;
    }

    /**
     * Setters return the builder for chaining and can be mixed with consumeCursor; whichever runs
     * later wins for a field both touch.
     */
    public static class Builder {
        /**
         * Created once per builder, so build returns the same object each time and later builder
         * calls change a video already handed out.
         */
        private final Video mVideo = new Video();

        public Builder setCode(String code) {
            mVideo.mCode = code;
            return this;
        }

        public Builder setTitle(String title) {
            mVideo.mTitle = title;
            return this;
        }

        public Builder setParentCode(String parentCode) {
            mVideo.mParentCode = parentCode;
            return this;
        }

        /**
         * Reads every column the cursor has at its current row.
         */
        public Builder consumeCursor(Cursor cursor) {
            // Walks columns by index and dispatches on name, so column order does not matter and a
            // column missing from the projection leaves its field at the default.
            for (int i = 0; i < cursor.getColumnCount(); i++) {
                // A switch on String needs compile-time constant labels, so these ProviderContract
                // names are constants; a column name with no matching case is skipped.
                switch (cursor.getColumnName(i)) {
                    // The only place mId is set; getId reports it.
                    case ProviderContract.Video._ID:
                        mVideo.mId = cursor.getLong(i);
                        break;
                    case ProviderContract.Video.MIME_TYPE:
                        mVideo.mMimeType = cursor.getString(i);
                        break;
                    case ProviderContract.Video.TYPE:
                        mVideo.mType = cursor.getString(i);
                        break;
                    case ProviderContract.Video.CODE:
                        mVideo.mCode = cursor.getString(i);
                        break;
                    case ProviderContract.Video.TITLE:
                        mVideo.mTitle = cursor.getString(i);
                        break;
                    case ProviderContract.Video.RATING:
                        mVideo.mRating = cursor.getString(i);
                        break;
                    case ProviderContract.Video.GENRE:
                        mVideo.mGenre = cursor.getString(i);
                        break;
                    case ProviderContract.Video.REGION:
                        mVideo.mRegion = cursor.getString(i);
                        break;
                    case ProviderContract.Video.LANGUAGE:
                        mVideo.mLanguage = cursor.getString(i);
                        break;
                    case ProviderContract.Video.DURATION:
                        mVideo.mDuration = cursor.getString(i);
                        break;
                    case ProviderContract.Video.IMDB:
                        mVideo.mImdb = cursor.getString(i);
                        break;
                    case ProviderContract.Video.RELEASE_DATE:
                        mVideo.mReleaseDate = cursor.getString(i);
                        break;
                    case ProviderContract.Video.DIRECTOR:
                        mVideo.mDirector = cursor.getString(i);
                        break;
                    case ProviderContract.Video.CAST:
                        mVideo.mCast = cursor.getString(i);
                        break;
                    case ProviderContract.Video.SUMMARY:
                        mVideo.mSummary = cursor.getString(i);
                        break;
                    case ProviderContract.Video.PARENT_TITLE:
                        mVideo.mParentTitle = cursor.getString(i);
                        break;
                    case ProviderContract.Video.PARENT_CODE:
                        mVideo.mParentCode = cursor.getString(i);
                        break;
                    case ProviderContract.Video.SIZE:
                        mVideo.mSize = cursor.getLong(i);
                        break;
                    case ProviderContract.Video.EPISODES:
                        mVideo.mEpisodes = cursor.getString(i);
                        break;
                    case ProviderContract.Video.TAG:
                        mVideo.mTag = cursor.getString(i);
                        break;
                    case ProviderContract.Video.STATUS:
                        mVideo.mStatus = cursor.getString(i);
                        break;
                    case ProviderContract.Video.EPISODE_NUMBER:
                        mVideo.mEpisodeNumber = cursor.getInt(i);
                        break;
                    case ProviderContract.Video.VIDEO_PICTURE:
                        mVideo.mVideoPicture = cursor.getString(i);
                        break;
                    case ProviderContract.Video.PARENT_PICTURE:
                        mVideo.mParentPicture = cursor.getString(i);
                        break;
                    case ProviderContract.Video.URL:
                        mVideo.mUrl = cursor.getString(i);
                        break;
                    case ProviderContract.Video.LOCAL_URL:
                        mVideo.mLocalUrl = cursor.getString(i);
                        break;
                    case ProviderContract.Video.DOWNLOAD_PROGRESS:
                        mVideo.mDownloadProgress = cursor.getInt(i);
                        break;
                    // A row still at the DEFAULT -1 yields -1 here, matching the field's initial
                    // value.
                    case ProviderContract.Video.DOWNLOAD_STATUS:
                        mVideo.mDownloadStatus = cursor.getInt(i);
                        break;
                }
            }
            return this;
        }

        /**
         * Returns the builder's own instance rather than a copy.
         */
        public Video build() {
            return mVideo;
        }
    }
}
