/*
 * Fetches the video list through YouTubeRepository and reports to a PlayerCallback. A non-empty
 * reply is cached and announced. An empty reply or a failure falls back to what the repository
 * already holds. getVideos reads the repository, so callers see the cached list after
 * onDataLoaded.
 */
package com.jalnoren.plugin.youtube.model;

import com.jalnoren.download2.ResultCallback;
import com.jalnoren.plugin.youtube.api.YouTubeRepository;
import com.jalnoren.plugin.youtube.api.YouTubeRepositoryImpl;
import com.jalnoren.plugin.youtube.callback.PlayerCallback;
import com.jalnoren.plugin.youtube.dl.YouTuBeBean;

import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

/**
 * 视频列表：先用缓存，再从服务器取新列表合并；取不到时有缓存就用缓存，否则显示错误
 */
public class VideoListModel {

    private final PlayerCallback callback;
    private final YouTubeRepository repository = new YouTubeRepositoryImpl();

    public VideoListModel(PlayerCallback callback) {
        this.callback = callback;
    }

    public List<YouTuBeBean.VideoItem> getVideos() {
        return repository.getVideos();
    }

    public void loadVideos() {
        repository.fetchVideos(new ResultCallback<YouTuBeBean>() {
            @Override
            public void onResponse(Call<YouTuBeBean> call, Response<YouTuBeBean> response) {
                YouTuBeBean bean = response.body();
                // A null body, null data or an empty list all count as a failure.
                if (bean != null && bean.getData() != null && !bean.getData().isEmpty()) {
                    repository.cacheVideos(bean);
                    callback.onDataLoaded();
                } else {
                    // For example, a 404 with message "Not Found" becomes "404_Not Found".
                    onFail(response.code() + "_" + response.message());
                }
            }

            @Override
            public void onFail(String errorMsg) {
                List<YouTuBeBean.VideoItem> cached = repository.getVideos();
                // Cached videos are still shown; the error view appears only when there is no
                // cache.
                if (cached != null && !cached.isEmpty()) {
                    callback.onDataLoaded();
                } else {
                    callback.showErrorView();
                }
            }
        });
    }

    public void retryLoad() {
        // Hides the error view before the new request starts.
        callback.hideErrorView();
        loadVideos();
    }
}
