/*
 * Reads and writes downloaded-video rows through the app's ContentResolver for the
 * VideoDetailsDataSource contract. Each working method wraps its query or batch in a Task given to
 * ThreadManager.startTask and reports through the Task's TransactionCallback, with onFail carrying
 * Error code 1012 on the failures it detects. All of them share one lazily fetched ContentResolver
 * and address rows through ProviderContract.Video, so in DbProvider a URI ending in an id becomes
 * a "_id = ?" selection. Deleting a download removes its files and resets the row to default
 * values rather than removing it.
 */
package com.valvorix.video.data.local;

import android.content.ContentProviderOperation;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.OperationApplicationException;
import android.database.Cursor;
import android.os.RemoteException;
import android.text.TextUtils;

import com.valvorix.video.api.Error;
import com.valvorix.video.background.Task;
import com.valvorix.video.background.ThreadManager;
import com.valvorix.video.data.contract.TransactionCallback;
import com.valvorix.video.data.contract.VideoDetailsDataSource;
import com.valvorix.video.provider.ProviderContract;
import com.valvorix.video.util.FileUtils;
import com.valvorix.video.util.LogUtils;
import com.valvorix.video.vo.MediaRates;
import com.valvorix.video.vo.Video;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import okhttp3.ResponseBody;

public class VideoDetailsLocalDataSource implements VideoDetailsDataSource {
    public static final String TAG = "VideoDetailsLocal";

    private final Context mContext;
    /**
     * Filled on first use by getContentResolver() and read only through that method, so it is set
     * before any query runs.
     */
    private ContentResolver mContentResolver;

    @Inject
    public VideoDetailsLocalDataSource(Context context) {
        mContext = context;


    }

    @Override
    public void fetchVideoDetailsByCode(String videoCode, String userToken, boolean locally, TransactionCallback<List<Video>> c) {

    }

    @Override
    public void fetchDownloadableEpisodesByCode(final String parentCode, String userToken, final TransactionCallback<List<Video>> c) {
        // Returns every row, with all columns, whose parent code equals parentCode; a null or
        // empty cursor gives an empty list through onSuccess, not onFail.
        ThreadManager.startTask(new Task<List<Video>>(c) {
            @Override
            protected void doRun(TransactionCallback<List<Video>> cb) {
                ContentResolver cr = getContentResolver();
                String selection = ProviderContract.Video.PARENT_CODE + " = ? ";
                String[] selectionArgs = new String[] {parentCode};
                Cursor cursor = cr.query(ProviderContract.Video.CONTENT_URI,
                        null, selection, selectionArgs, null);
                List<Video> episodes = new ArrayList<>();
                if (cursor != null && cursor.getCount() != 0) {
                    // Moving to the first row is needed because the do-while builds a Video before
                    // its first moveToNext; the getCount check above keeps it off an empty cursor.
                    cursor.moveToFirst();
                    do {
                        Video.Builder builder = new Video.Builder();
                        builder.consumeCursor(cursor);
                        episodes.add(builder.build());
                    } while (cursor.moveToNext());
                }

                // Closed on both paths before the callback runs.
                if (cursor != null) {
                    cursor.close();
                }
                cb.onSuccess(episodes);
            }
        });
    }


    @Override
    public void updateEpisodes(final List<Video> videos, final TransactionCallback<Boolean> callback) {
        ThreadManager.startTask(new Task<Boolean>(callback) {
            @Override
            protected void doRun(TransactionCallback<Boolean> cb) {
                // A null list fails with 1012, while an empty list reaches applyBatch with no
                // operations and reports success.
                if (videos == null) {
                    cb.onFail(new Error(1012, null));
                } else {
                    ContentResolver cr = getContentResolver();
                    ArrayList<ContentProviderOperation> operations = new ArrayList<>();

                    // Only videos whose code has no row yet get an insert, and stored rows are
                    // left unchanged; with codes A and B where A is stored, one insert for B is
                    // queued. Every lookup runs before the batch is applied, so an unstored code
                    // listed twice gets two inserts.
                    for (Video video : videos) {
                        if (isVideoExist(cr, video) == -1) {
                            ContentValues cv = video.asContentValues();
                            operations.add(ContentProviderOperation
                                    .newInsert(ProviderContract.Video.CONTENT_URI)
                                    .withValues(cv).build());
                        }
                    }
                    try {
                        // All inserts go in one applyBatch call to the provider authority; either
                        // exception is reported as 1012 and returns before onSuccess.
                        cr.applyBatch(ProviderContract.AUTHORITY, operations);
                    } catch (RemoteException e) {
                        e.printStackTrace();
                        cb.onFail(new Error(1012, null));
                        return;
                    } catch (OperationApplicationException e) {
                        e.printStackTrace();
                        cb.onFail(new Error(1012, null));
                        return;
                    }

                    cb.onSuccess(true);
                }
            }
        });
    }

    /**
     * Returns the first matching row's _id for the video's code, or -1 when nothing matches or the
     * query gives null; the cursor is closed on both paths.
     */
    private int isVideoExist(ContentResolver cr, Video video) {
        String[] projections = new String[] {ProviderContract.Video._ID, ProviderContract.Video.CODE};
        String selection = ProviderContract.Video.CODE + " = ? ";
        String[] selectionArgs = new String[] {video.getCode()};
        Cursor cursor = cr.query(ProviderContract.Video.CONTENT_URI, projections,
                selection, selectionArgs, null);
        if (cursor != null && cursor.moveToFirst()) {
            int id = cursor.getInt(cursor.getColumnIndex(ProviderContract.Video._ID));
            cursor.close();
            return id;
        }
        if (cursor != null) {
            cursor.close();
        }
        return -1;
    }

    /**
     * Caches the resolver from the injected context on first call so later tasks reuse it.
     */
    private ContentResolver getContentResolver() {
        if (mContentResolver == null) {
            mContentResolver = mContext.getContentResolver();
        }
        return mContentResolver;
    }


    /**
     * Updates the row addressed by video.getId() with all of the video's content values. onSuccess
     * is called only when at least one row changed; otherwise onFail reports 1012.
     */
    @Override
    public void updateEpisodeById(final Video video, final TransactionCallback<Boolean> callback) {
        ThreadManager.startTask(new Task<Boolean>(callback) {
            @Override
            protected void doRun(TransactionCallback<Boolean> cb) {
                ContentValues cv = video.asContentValues();
                ContentResolver cr = getContentResolver();
                // The id-suffixed URI makes DbProvider replace the null selection with "_id = ?",
                // so only that row is targeted; the returned changed-row count decides success.
                int rows = cr.update(
                        ContentUris.withAppendedId(ProviderContract.Video.CONTENT_URI, video.getId()),
                        cv, null, null);
                if (rows > 0) {
                    cb.onSuccess(true);
                } else {
                    cb.onFail(new Error(1012, null));
                }
            }
        });
    }


    @Override
    public void deleteEpisodeByCode(final Video video) {
        // The null callback means the caller gets no result, and doRun never reports through cb.
        ThreadManager.startTask(new Task<Video>(null) {
            @Override
            protected void doRun(TransactionCallback<Video> cb) {
                ContentResolver cr = getContentResolver();

                // 1. Delete downloaded data.
                if (!TextUtils.isEmpty(video.getLocalFilePath())) {
                    File file = new File(video.getLocalFilePath());
                    File parent = file.getParentFile();
                    boolean result = FileUtils.deleteContents(parent);
                    if (!result) {
                        LogUtils.LOGW(TAG, "Failed to delete " + parent);
                    } else {
                        result &= parent.delete();
                    }
                }

                // 2. Reset database tasks.
                cr.update(ContentUris.withAppendedId(ProviderContract.Video.CONTENT_URI,
                        video.getId()), video.defaultContentValues(), null, null);
            }
        });
    }

    @Override
    public void retrieveDownloads(int downloadStatus, boolean reverse,
                                  TransactionCallback<List<Video>> callback) {
        ThreadManager.startTask(new Task<List<Video>>(callback) {
            @Override
            protected void doRun(TransactionCallback<List<Video>> cb) {
                ContentResolver cr = getContentResolver();
                String selection;
                String[] selectionArgs;
                // A status of -1 lists every row whose status is not -1 and ignores reverse.
                // Otherwise reverse picks rows with neither the given status nor -1; for example 2
                // with reverse gives "download_status != ? and download_status != ?" with args "2"
                // and "-1". Without reverse only rows equal to the status match.
                if (downloadStatus == -1) {
                    selection = ProviderContract.Video.DOWNLOAD_STATUS + " != ? ";
                    selectionArgs = new String[] {"-1"};
                } else {
                    if (reverse) {
                        selection = ProviderContract.Video.DOWNLOAD_STATUS + " != ? and "
                                + ProviderContract.Video.DOWNLOAD_STATUS + " != ? ";
                        selectionArgs = new String[] {downloadStatus + "", "-1"};
                    } else {
                        selection = ProviderContract.Video.DOWNLOAD_STATUS + " =? ";
                        selectionArgs = new String[] {Integer.toString(downloadStatus)};
                    }
                }
                Cursor cursor = cr.query(ProviderContract.Video.CONTENT_URI,
                        null, selection, selectionArgs, null);
                // Null or empty results still succeed with an empty list; a non-null cursor is
                // closed after the callback.
                if (cursor == null || cursor.getCount() == 0) {
                    cb.onSuccess(new ArrayList<Video>());

                    if (cursor != null) {
                        cursor.close();
                    }
                } else {
                    List<Video> downloads = new ArrayList<>();
                    cursor.moveToFirst();
                    do {
                        Video.Builder builder = new Video.Builder();
                        builder.consumeCursor(cursor);
                        downloads.add(builder.build());
                    } while (cursor.moveToNext());

                    cursor.close();
                    cb.onSuccess(downloads);
                }
            }
        });
    }

    @Override
    public void authVideoAccessibility(String mode, String videoId, String userToken,
                                       TransactionCallback<MediaRates> callback) {

    }

    @Override
    public void commitStartPlayEvent(String token, String rCode, String code, String ticket,
                                     String bitrate, TransactionCallback<ResponseBody> callback) {

    }

    @Override
    public void commitStopPlayEvent(String duration, String token, String videoCode,
                                    String ticket, TransactionCallback<ResponseBody> callback) {

    }

    @Override
    public void commitSwitchRateEvent(String newRate, String token, String code,
                                      String ticket, TransactionCallback<ResponseBody> callback) {

    }
}
