package com.jalnoren.plugin.youtube.api;

import com.jalnoren.plugin.youtube.dl.YouTuBeBean;
import com.jalnoren.download2.ResultCallback;

import java.util.List;

/**
 * YouTube 数据仓库接口。
 */
public interface YouTubeRepository {

    /** 获取内存缓存的视频列表 */
    List<YouTuBeBean.VideoItem> getVideos();

    /** 异步请求最新视频列表 */
    void fetchVideos(ResultCallback<YouTuBeBean> callback);

    /** 缓存视频列表到内存与持久化 */
    void cacheVideos(YouTuBeBean bean);
}
