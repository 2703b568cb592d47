/*
 * Opens YouTube content in the installed YouTube app or in the plugin's own web activities.
 * Playback and channel jumps check canUseYouTube, which needs the app installed and able to
 * resolve a channel intent. Without it they fall back to WebPlayAct or WebChannelAct. The three
 * launch paths share lastActionTime as a one-second debounce. Both playback activities start with
 * request code 8408, so onActivityResult can report their result code as an event.
 */
package com.jalnoren.plugin.youtube;

import android.content.Intent;

import com.jalnoren.app.App;
import com.jalnoren.base.BasePlugin;
import com.jalnoren.plugins.api.YouTubeApi;
import com.jalnoren.plugin.youtube.act.WebChannelAct;
import com.jalnoren.plugin.youtube.act.WebPlayAct;
import com.jalnoren.plugin.youtube.act.YouTubePlayAct;
import com.jalnoren.umeng.AdSender;
import com.jalnoren.util.LogUtil;
import com.jalnoren.util.UIUtil;
import com.google.android.youtube.player.YouTubeIntents;

/**
 * YouTube 插件入口。
 */
public class PluginYouTube extends BasePlugin implements YouTubeApi {

    /**
     * Shared by every launch path, so a click on one path also blocks the others. Starting at -1
     * makes the first difference exceed 1000, so the first call always passes. Example: a channel
     * jump at 5000 ms blocks a playback request at 5600 ms, since 600 < 1000.
     */
    private long lastActionTime = -1;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 8408 matches the request code used by both startActivityForResult calls below; results
        // for other request codes are ignored here.
        if (requestCode == 8408) {//来自YouTube的播放数据返回
            LogUtil.debug("PLAY_YOUTUBE resultCode:" + resultCode);
            AdSender.getInstance().trackEventWithParam("PLAY_YOUTUBE_CALLBACK", "GLOBAL_PLAY_YOUTUBE_OK", resultCode + "");
        }
    }

    @Override
    public void playYouTuBeList(String backPath) {
        // canUseYouTube is evaluated twice, once for the log line and once for the branch.
        LogUtil.debug("canUse:" + canUseYouTube());
        if (canUseYouTube()) {
            playYouTubeVideo(backPath);
        } else {
            playWebYouTube();
        }
    }

    /**
     * YouTuBe客户端已安装且可打开频道
     */
    private boolean canUseYouTube() {
        return isYouTubeInstalled() && YouTubeIntents.canResolveChannelIntent(App.getInstance());
    }

    /**
     * YouTuBe客户端已安装
     */
    @Override
    public boolean isYouTubeInstalled() {
        return YouTubeIntents.isYouTubeInstalled(App.getInstance());
    }

    @Override
    public void jumpYouTubeChannel() {

        long now = System.currentTimeMillis();
        // The timestamp moves only when the call goes ahead, so repeated taps inside the window do
        // not extend it.
        if (now - lastActionTime >= 1000L) {
            lastActionTime = now;
        } else {
            return;
        }
        String channelId;
        // The locale code picks the channel ID; "zh" and "zht" share one, and any other code gets
        // the default.
        switch (UIUtil.getLocaleCode()) {
            case "ja":
                channelId = "UCwYFFFgr4wl5Oby8gBbAZzg";
                break;
            case "ko":
                channelId = "UCscjd-azZ1AqHxxrO6YDIQg";
                break;
            case "zh":
            case "zht":
                channelId = "UCttafJi4SCirZhlxsxISbyA";
                break;
            default:
                channelId = "UCpYye8D5fFMUPf9nSfgd4bA";
                break;
        }
        // Without a usable app, the channel opens as a web URL inside WebChannelAct; otherwise the
        // app's channel intent is started from the current activity.
        if (!canUseYouTube()) {
            openWebChannel("https://www.youtube.com/channel/" + channelId);
        } else {
            App.getInstance().activity.startActivity(YouTubeIntents.createChannelIntent(App.getInstance(), channelId));
        }
    }

    private void openWebChannel(String url) {
        Intent intent = new Intent(App.getInstance().activity, WebChannelAct.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra("URL", url);
        App.getInstance().activity.startActivity(intent);
    }

    /**
     * 用YouTube客户端播放视频
     *
     * @param backPath 返回路径
     */
    private void playYouTubeVideo(String backPath) {
        LogUtil.debug("PluginYouTube playYouTuBe");
        long now = System.currentTimeMillis();
        if (now - lastActionTime >= 1000L) {
            lastActionTime = now;
        } else {
            return;
        }
        // The intent is built from the application object, while the web path builds its intent
        // from the current activity.
        Intent intent = new Intent(App.getInstance(), YouTubePlayAct.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra("BACK_PATH", backPath);
        // The player's result comes back to onActivityResult through the shared request code.
        App.getInstance().activity.startActivityForResult(intent, 8408);
        App.getInstance().activity.overridePendingTransition(R.anim.fade_in, R.anim.slide_null);
    }

    /**
     * 用网页播放YouTube视频
     */
    private void playWebYouTube() {
        LogUtil.debug("PluginYouTube playWebYouTuBe");
        long now = System.currentTimeMillis();
        if (now - lastActionTime >= 1000L) {
            lastActionTime = now;
        } else {
            return;
        }
        Intent intent = new Intent(App.getInstance().activity, WebPlayAct.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        App.getInstance().activity.startActivityForResult(intent, 8408);
        App.getInstance().activity.overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }

}
