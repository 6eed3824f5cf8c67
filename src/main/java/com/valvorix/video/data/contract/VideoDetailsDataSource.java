/*
 * Declares the data layer's operations: reading and storing Video rows and episode lists, download
 * bookkeeping, an access check answered with MediaRates, and three play-event reports answered
 * with a raw okhttp ResponseBody; all but deleteEpisodeByCode report through a
 * TransactionCallback.
 */
package com.valvorix.video.data.contract;

import com.valvorix.video.vo.MediaRates;
import com.valvorix.video.vo.Video;

import java.util.List;

import okhttp3.ResponseBody;

/**
 * Reads and stores video details, episodes and downloads, and reports playback events.
 */
public interface VideoDetailsDataSource {
    void fetchVideoDetailsByCode(String videoCode, String userToken, boolean locally, TransactionCallback<List<Video>> c);

    void fetchDownloadableEpisodesByCode(String parentCode, String userToken, TransactionCallback<List<Video>> c);

    void updateEpisodes(List<Video> videos, TransactionCallback<Boolean> callback);

    void updateEpisodeById(Video video, TransactionCallback<Boolean> callback);

    /**
     * Takes no callback, so a caller learns its effect only by reading again; the tests call
     * retrieveDownloads right after it.
     */
    void deleteEpisodeByCode(Video video);

    /**
     * The local source's tests expect reverse to invert the status match, e.g. status 2 with
     * reverse true lists rows of status 1 and 3 but not rows left at -1.
     */
    void retrieveDownloads(int downloadStatus, boolean reverse, TransactionCallback<List<Video>> callback);

    void authVideoAccessibility(String mode, String videoId, String userToken,
                                TransactionCallback<MediaRates> callback);

    void commitStartPlayEvent(String token, String rCode, String code, String ticket,
                              String bitrate, TransactionCallback<ResponseBody> callback);

    void commitStopPlayEvent(String duration, String token, String videoCode,
                             String ticket, TransactionCallback<ResponseBody> callback);

    void commitSwitchRateEvent(String newRate, String token, String code,
                               String ticket, TransactionCallback<ResponseBody> callback);
}
