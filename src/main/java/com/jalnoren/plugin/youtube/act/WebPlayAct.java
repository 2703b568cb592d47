/*
 * Loads the video list through VideoListModel. Once the model reports data, it plays the list as
 * an embedded YouTube playlist in a WebView. A load error only shows a no-Wi-Fi toast.
 */
package com.jalnoren.plugin.youtube.act;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.jalnoren.plugin.youtube.R;
import com.jalnoren.plugin.youtube.callback.PlayerCallback;
import com.jalnoren.plugin.youtube.dl.YouTuBeBean;
import com.jalnoren.plugin.youtube.model.VideoListModel;
import com.jalnoren.util.ToastUtil;

import java.util.List;

/**
 * 网页播放视频列表（未安装 YouTube 客户端时）
 */
public class WebPlayAct extends Activity implements PlayerCallback {

    private WebView webView;
    private VideoListModel videoListModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        webView = new WebView(this);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient());
        setContentView(webView);
        videoListModel = new VideoListModel(this);
        videoListModel.loadVideos();
    }

    @Override
    public void onDataLoaded() {
        List<YouTuBeBean.VideoItem> videos = videoListModel.getVideos();
        StringBuilder playlist = new StringBuilder();
        // The first video is the embed target, and the rest form the comma-joined playlist: ids A,
        // B and C give "embed/A?playlist=B,C".
        for (int i = 1; i < videos.size(); i++) {
            playlist.append(i > 1 ? "," : "").append(videos.get(i).getVideoId());
        }
        webView.loadUrl("https://www.youtube.com/embed/" + videos.get(0).getVideoId() + "?playlist=" + playlist);
    }

    @Override
    public void showErrorView() {
        showNoWifiTip();
    }

    /**
     * This screen has no error view, so there is nothing to hide.
     */
    @Override
    public void hideErrorView() {
    }

    @Override
    public void showNoWifiTip() {
        ToastUtil.show(getString(R.string.no_wifi));
    }
}
