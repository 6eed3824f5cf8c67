/*
 * Runs the local data source end to end: stores three episodes of show1, lists them, marks the
 * second as downloaded, lists downloads, then deletes that episode and lists downloads again. Each
 * asynchronous call is paired with a Result whose get blocks the test thread until the callback
 * fires, which keeps the steps in order and the printed lines in sequence.
 */
package com.valvorix.video;

import android.content.Context;

import com.valvorix.video.api.Error;
import com.valvorix.video.data.contract.TransactionCallback;
import com.valvorix.video.data.local.VideoDetailsLocalDataSource;
import com.valvorix.video.vo.Video;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CountDownLatch;

/**
 * Starts the data layer as the app does, with Robolectric as the host that loads the manifest:
 * mvn -q test -Dtest=Example
 */
@RunWith(RobolectricTestRunner.class)
public class Example {

    /**
     * Lets the example wait for what a call reports.
     */
    private static class Result<T> implements TransactionCallback<T> {
        /**
         * A count of one: whichever callback fires first releases get, and a failure leaves
         * mResult null.
         */
        private final CountDownLatch mDone = new CountDownLatch(1);
        private T mResult;

        @Override
        public void onSuccess(T result) {
            mResult = result;
            mDone.countDown();
        }

        @Override
        public void onFail(Error error) {
            System.out.println("failed with error " + error.getCode());
            mDone.countDown();
        }

        /**
         * Waits with no timeout, so a call that never reports hangs the run.
         */
        T get() throws InterruptedException {
            mDone.await();
            return mResult;
        }
    }

    /**
     * Each entry starts with a space so it reads after the label's colon, e.g. " show1-e1 (id n)
     * show1-e2 (id n)".
     */
    private static String codes(List<Video> videos) {
        StringBuilder codes = new StringBuilder();
        for (Video video : videos) {
            codes.append(' ').append(video.getCode()).append(" (id ").append(video.getId()).append(')');
        }
        return codes.toString();
    }

    @Test
    public void run() throws InterruptedException {
        Context context = RuntimeEnvironment.getApplication();
        VideoDetailsLocalDataSource source = new VideoDetailsLocalDataSource(context);

        Result<Boolean> stored = new Result<>();
        source.updateEpisodes(Arrays.asList(
                new Video.Builder().setCode("show1-e1").setTitle("Episode 1").setParentCode("show1").build(),
                new Video.Builder().setCode("show1-e2").setTitle("Episode 2").setParentCode("show1").build(),
                new Video.Builder().setCode("show1-e3").setTitle("Episode 3").setParentCode("show1").build()),
                stored);
        System.out.println("stored three episodes of show1: " + stored.get());

        Result<List<Video>> episodes = new Result<>();
        // Passes null for the user token, as the tests' helper does for the same call.
        source.fetchDownloadableEpisodesByCode("show1", null, episodes);
        List<Video> list = episodes.get();
        System.out.println("episodes of show1:" + codes(list));

        // Index 1 is show1-e2, since the tests expect episodes back in insertion order.
        Video downloaded = list.get(1);
        downloaded.setDownloadStatus(2);
        downloaded.setDownloadProgress(100);
        // Only the path is stored; no file is created at it.
        downloaded.setLocalFilePath(context.getFilesDir() + "/show1-e2/index.m3u8");
        Result<Boolean> updated = new Result<>();
        source.updateEpisodeById(downloaded, updated);
        System.out.println("marked " + downloaded.getCode() + " as downloaded: " + updated.get());

        Result<List<Video>> downloads = new Result<>();
        source.retrieveDownloads(-1, false, downloads);
        System.out.println("downloads:" + codes(downloads.get()));

        // No callback to wait for; the next retrieveDownloads shows the row's state after the
        // delete.
        source.deleteEpisodeByCode(downloaded);
        Result<List<Video>> afterDelete = new Result<>();
        source.retrieveDownloads(-1, false, afterDelete);
        System.out.println("downloads after deleting " + downloaded.getCode() + ":" + codes(afterDelete.get()));
    }
}
