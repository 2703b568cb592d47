/*
 * One on-screen ad slot per instance. show fetches ad JSON by entry number and parses it, and
 * showBean resolves a local image, downloading remote images to the cache first. put builds an
 * ImageView on the current activity, replacing this slot's previous view, and fires the impression
 * pings. Taps fire the click pings and may open the link. The view field is the slot's only state,
 * so each slot shows at most one ad at a time.
 */
package com.jalnoren.helper.ad;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.google.gson.Gson;
import com.jalnoren.adapter.JalnorenAdBridge;
import com.jalnoren.app.App;
import com.jalnoren.bean.ADMediaBean;
import com.jalnoren.download.ConfigManager;
import com.jalnoren.download2.DownloadManager2;
import com.jalnoren.download2.DownloadTask;
import com.jalnoren.util.BitmapLoader;
import com.jalnoren.util.UIUtil;

import java.util.List;

/**
 * 一个广告位：在当前 Activity 上以图片展示广告数据，展示时请求展示监测地址，点击时请求点击监测地址并打开广告链接。
 * 广告数据按编号取自广告插件（JalnorenAdBridge.getAdData）；树中只给出 17（banner）和 11，其余编号在各广告类中约定。
 */
class AdSpot {
    /**
     * One shared instance, so any ad shown in the banner slot replaces the one before; it stays on
     * screen after taps.
     */
    static final AdSpot BANNER = new AdSpot(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, false);

    private final int gravity;
    private final boolean closeOnTap;
    /**
     * Current view of this slot, or null when nothing is shown.
     */
    private ImageView view;

    AdSpot(int gravity, boolean closeOnTap) {
        this.gravity = gravity;
        this.closeOnTap = closeOnTap;
    }

    void show(int entry) {
        // Empty or null data means nothing to show, and the current view is left as it is.
        String json = JalnorenAdBridge.getAdData(entry);
        if (!TextUtils.isEmpty(json)) {
            showBean(new Gson().fromJson(json, ADMediaBean.class));
        }
    }

    void showBean(final ADMediaBean ad) {
        // An ad with no image path is skipped, and whatever is shown stays.
        if (ad == null || TextUtils.isEmpty(ad.getAppImagePath())) {
            return;
        }
        String image = ad.getAppImagePath();
        // Any path starting with "http", https included, counts as remote; any other string is
        // read as a local file path.
        if (image.startsWith("http")) {
            // 网络图片先下载到缓存目录，完成后再展示
            DownloadManager2 manager = DownloadManager2.getInstance();
            String folder = App.getInstance().getCacheDir().getPath() + "/ad";
            manager.launchTask(manager.createTaskWithExt(null, null, image, folder), new DownloadManager2.DownloadCallback() {
                @Override
                public void onUpdate(DownloadTask task) {
                    // Only the completed state shows the ad, so progress and failure updates do
                    // nothing. The image file is the task's base name plus its extension.
                    if (task.state == DownloadManager2.STATE_COMPLETED) {
                        put(ad, task.name + task.extension);
                    }
                }
            });
        } else {
            UIUtil.runOnMainThreadOrPost(new Runnable() {
                @Override
                public void run() {
                    put(ad, ad.getAppImagePath());
                }
            });
        }
    }

    private void put(final ADMediaBean ad, String imageFile) {
        // With no current activity, the ad is dropped, not queued.
        final Activity activity = App.getInstance().activity;
        if (activity == null) {
            return;
        }
        // Removing first keeps one view per slot, so a second show replaces the earlier image.
        remove();
        view = new ImageView(activity);
        view.setImageBitmap(BitmapLoader.decodeFile(imageFile));
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Click pings fire before the link opens, and they fire on every tap while the
                // view stays.
                ping(ad.getCm(), ad.getClickUrl());
                if (!TextUtils.isEmpty(ad.getAppLink())) {
                    activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(ad.getAppLink()))
                            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                }
                // Closing slots remove themselves after a tap; the others stay and can be tapped
                // again.
                if (closeOnTap) {
                    remove();
                }
            }
        });
        // 铺开的广告位占满屏幕，图片按比例居中（ImageView 默认 FIT_CENTER）
        int size = gravity == Gravity.FILL ? ViewGroup.LayoutParams.MATCH_PARENT : ViewGroup.LayoutParams.WRAP_CONTENT;
        // FILL gets MATCH_PARENT in both directions; any other gravity wraps the image and is
        // placed by that gravity in the content frame.
        activity.addContentView(view, new FrameLayout.LayoutParams(size, size, gravity));
        // Impression pings fire once per put, after the view is added.
        ping(ad.getPm(), ad.getExposureUrl());
    }

    /**
     * Each list URL is pinged, then the single URL; for example, pm ["a","b"] with exposure "c"
     * gives three pings.
     */
    private static void ping(List<String> urls, String url) {
        if (urls != null) {
            for (String each : urls) {
                ConfigManager.getInstance().pingUrl(each);
            }
        }
        // 自有广告的单个监测地址；缺省时 StartupAd 写入的是文字 null
        if (!TextUtils.isEmpty(url) && !"null".equals(url)) {
            ConfigManager.getInstance().pingUrl(url);
        }
    }

    void hide() {
        UIUtil.runOnMainThreadOrPost(new Runnable() {
            @Override
            public void run() {
                remove();
            }
        });
    }

    private void remove() {
        // A view that was never attached has no parent and is simply forgotten.
        if (view != null && view.getParent() != null) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        view = null;
    }
}
