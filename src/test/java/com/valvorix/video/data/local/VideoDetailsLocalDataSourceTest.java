/*
 * Checks VideoDetailsLocalDataSource against its database through its public calls: storing
 * episodes, listing them by parent code, saving download state, selecting downloads by status and
 * deleting a download. Helpers wrap each asynchronous call in a Result and block until it reports,
 * so every test reads as a sequence of synchronous steps.
 */
package com.valvorix.video.data.local;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.database.Cursor;

import com.valvorix.video.api.Error;
import com.valvorix.video.data.contract.TransactionCallback;
import com.valvorix.video.provider.ProviderContract;
import com.valvorix.video.vo.Video;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * Drives the data source as the app makes it, over the provider the host starts from the manifest.
 */
@RunWith(RobolectricTestRunner.class)
public class VideoDetailsLocalDataSourceTest {
    private final Context mContext = RuntimeEnvironment.getApplication();
    private final VideoDetailsLocalDataSource mSource = new VideoDetailsLocalDataSource(mContext);

    /**
     * Waits for the task's callback and returns its result, or the Error it failed with.
     */
    private static class Result<T> implements TransactionCallback<T> {
        private final CountDownLatch mDone = new CountDownLatch(1);
        /**
         * Object rather than T because it holds either the success value or the Error; callers
         * cast to whichever they expect.
         */
        private Object mValue;

        @Override
        public void onSuccess(T result) {
            mValue = result;
            mDone.countDown();
        }

        @Override
        public void onFail(Error error) {
            mValue = error;
            mDone.countDown();
        }

        Object get() throws InterruptedException {
            // Bounded wait: a call that never reports fails the test after 10 seconds with "no
            // callback" instead of hanging.
            assertTrue("no callback", mDone.await(10, TimeUnit.SECONDS));
            return mValue;
        }
    }

    private static Video episode(String code, String parentCode) {
        return new Video.Builder().setCode(code).setParentCode(parentCode).build();
    }

    /**
     * Asserts the store reported true, so a failed write stops the test here rather than later.
     */
    private void store(Video... videos) throws InterruptedException {
        Result<Boolean> stored = new Result<>();
        mSource.updateEpisodes(Arrays.asList(videos), stored);
        assertEquals(true, stored.get());
    }

    private List<Video> episodesOf(String parentCode) throws InterruptedException {
        Result<List<Video>> found = new Result<>();
        mSource.fetchDownloadableEpisodesByCode(parentCode, null, found);
        return (List<Video>) found.get();
    }

    private List<String> downloads(int status, boolean reverse) throws InterruptedException {
        Result<List<Video>> found = new Result<>();
        mSource.retrieveDownloads(status, reverse, found);
        List<String> codes = new ArrayList<>();
        for (Video video : (List<Video>) found.get()) {
            codes.add(video.getCode());
        }
        return codes;
    }

    /**
     * Progress is always 100 while status and path vary; every test passes a Video from a fetch,
     * so its other fields, filled by consumeCursor, go back with their stored values.
     */
    private void saveDownload(Video video, int status, String localFilePath) throws InterruptedException {
        video.setDownloadStatus(status);
        video.setDownloadProgress(100);
        video.setLocalFilePath(localFilePath);
        Result<Boolean> saved = new Result<>();
        mSource.updateEpisodeById(video, saved);
        assertEquals(true, saved.get());
    }

    @Test
    public void updateEpisodesStoresOnlyNewCodesAndFailsOnNull() throws InterruptedException {
        store(episode("e1", "show"));
        // e1 is offered again under parent other; the counts below expect it to be skipped rather
        // than moved, so show ends with e1 and e2 and other with nothing.
        store(new Video.Builder().setCode("e1").setParentCode("other").build(), episode("e2", "show"));

        assertEquals(2, episodesOf("show").size());
        assertEquals(0, episodesOf("other").size());

        Result<Boolean> failed = new Result<>();
        // A null list is expected to fail with code 1012 rather than throw or succeed.
        mSource.updateEpisodes(null, failed);
        assertEquals(1012, ((Error) failed.get()).getCode());
    }

    @Test
    public void fetchDownloadableEpisodesListsOneParentCode() throws InterruptedException {
        store(episode("e1", "show"), episode("e2", "show"), episode("x1", "other"));

        List<Video> episodes = episodesOf("show");
        // Order matches insertion, and x1 under other is left out.
        assertEquals(Arrays.asList("e1", "e2"),
                Arrays.asList(episodes.get(0).getCode(), episodes.get(1).getCode()));
        assertTrue(episodesOf("none").isEmpty());
    }

    @Test
    public void updateEpisodeByIdSavesDownloadState() throws InterruptedException {
        store(new Video.Builder().setCode("e1").setTitle("Pilot").setParentCode("show").build());

        saveDownload(episodesOf("show").get(0), 2, "/videos/e1/index.m3u8");

        // Reads the raw row through the resolver to see what was written, not what the Video
        // object holds.
        try (Cursor c = mContext.getContentResolver().query(ProviderContract.Video.CONTENT_URI,
                null, null, null, null)) {
            assertTrue(c.moveToFirst());
            // The title survives because the saved Video was read back with it and asContentValues
            // sends every column.
            assertEquals("Pilot", c.getString(c.getColumnIndexOrThrow(ProviderContract.Video.TITLE)));
            assertEquals(2, c.getInt(c.getColumnIndexOrThrow(ProviderContract.Video.DOWNLOAD_STATUS)));
            assertEquals(100, c.getInt(c.getColumnIndexOrThrow(ProviderContract.Video.DOWNLOAD_PROGRESS)));
            assertEquals("/videos/e1/index.m3u8",
                    c.getString(c.getColumnIndexOrThrow(ProviderContract.Video.LOCAL_URL)));
        }
    }

    @Test
    public void retrieveDownloadsSelectsByStatus() throws InterruptedException {
        // e4 is never saved, so it keeps status -1 and appears in none of the lists below.
        store(episode("e1", "show"), episode("e2", "show"), episode("e3", "show"), episode("e4", "show"));
        List<Video> episodes = episodesOf("show");
        saveDownload(episodes.get(0), 1, null);
        saveDownload(episodes.get(1), 2, null);
        saveDownload(episodes.get(2), 3, null);

        // Status -1 with reverse true is expected to match all three saved downloads.
        assertEquals(Arrays.asList("e1", "e2", "e3"), downloads(-1, true));
        assertEquals(Arrays.asList("e2"), downloads(2, false));
        // Reverse inverts the match: any status other than 2, still excluding e4.
        assertEquals(Arrays.asList("e1", "e3"), downloads(2, true));
        assertTrue(downloads(4, false).isEmpty());
    }

    @Test
    public void deleteEpisodeByCodeRemovesFolderAndResetsRow() throws Exception {
        // Builds a folder with a nested subfolder and a file at each level, so deletion has to
        // recurse.
        File folder = new File(mContext.getFilesDir(), "e1");
        File segments = new File(folder, "segments");
        assertTrue(segments.mkdirs());
        assertTrue(new File(segments, "0.ts").createNewFile());
        File playlist = new File(folder, "index.m3u8");
        assertTrue(playlist.createNewFile());
        store(episode("e1", "show"));
        // The stored path is the playlist inside the folder; the assertions expect its parent
        // folder, not just the file, to be gone.
        saveDownload(episodesOf("show").get(0), 2, playlist.getPath());

        mSource.deleteEpisodeByCode(episodesOf("show").get(0));

        // Called right after the delete without waiting; an empty list shows the row's status was
        // reset.
        assertTrue(downloads(-1, false).isEmpty());
        assertFalse(folder.exists());
    }
}
