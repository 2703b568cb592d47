/*
 * Plays a list of YouTube videos in a sized player, beside a scrolling playlist, custom back, play
 * and fullscreen buttons, and a pulsing banner that recommends another app. onResume initializes
 * the player, and onPlayerInitialized keeps the player, registers its listeners and asks the
 * VideoListModel for videos. onDataLoaded then cues every video id starting at currentIndex.
 * currentIndex is shared by the playlist adapter, switchVideo, playNextIfEnded and the title, so
 * each of them reads and moves the same selection. Three Handler subclasses run timed work on the
 * thread that created them: a 5 s periodic check while resumed, a mask that hides 1 s after it is
 * shown, and a banner pulse every 10 s.
 */
package com.jalnoren.plugin.youtube.act;

import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalnoren.umeng.AdSender;
import com.jalnoren.app.App;
import com.jalnoren.plugin.youtube.R;
import com.jalnoren.plugin.youtube.callback.PlayerCallback;
import com.jalnoren.plugin.youtube.dl.YouTuBeBean;
import com.jalnoren.plugin.youtube.model.VideoListModel;
import com.jalnoren.util.ApkFileUtil;
import com.jalnoren.util.AppStoreJumper;
import com.jalnoren.util.SoundPlayer;
import com.jalnoren.util.LogUtil;
import com.jalnoren.util.NetworkUtils;
import com.jalnoren.util.ToastUtil;
import com.jalnoren.util.UIUtil;
import com.jalnoren.util.screen.ScreenHelper;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.android.youtube.player.YouTubePlayer;
import com.google.android.youtube.player.YouTubePlayerView;
import com.umeng.analytics.game.UMGameAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * Describe:播放YTB视频
 */
public class YouTubePlayAct extends BBYouTubeAct implements View.OnClickListener, View.OnTouchListener, PlayerCallback {
    /**
     * Package of the recommended app, used both to test installation and launch it and as the
     * store target when it is missing.
     */
    private static final String cartoonPackageName = "com.ralbetec.jalnoren.cartoon";
    /**
     * Created lazily by getRecommendLayout, which also assigns recommendAppLayout; both stay null
     * until that getter first runs.
     */
    private RelativeLayout recommendLayout;
    private RelativeLayout recommendAppLayout;
    private ImageView backButton;
    private YouTubePlayerView playerView;
    private ImageView playButton;
    /**
     * Non-null only between onPlayerInitialized and a release in onSaveInstanceState or onDestroy,
     * which set it back to null.
     */
    private YouTubePlayer youTubePlayer;
    private ImageView fullScreenButton;
    private View maskView;
    private TextView titleView;
    private VideoListModel videoListModel;
    private RecyclerView playlistView;
    private RelativeLayout errorLayout;
    private ImageView loadingView;
    private VideoAdapter adapter;
    /**
     * Index into videoListModel.getVideos() of the selected video; it drives the title, the list
     * highlight and the start item passed to cueVideos.
     */
    private int currentIndex = 0;
    private MaskHandler maskHandler;
    private ControlHandler controlHandler;
    private RecommendHandler recommendHandler;
    /**
     * Set by onAdStarted and cleared again by onVideoStarted.
     */
    private boolean adShowing = false;
    /**
     * Starting at -1 makes the first switchVideo call see a gap far above 2000 ms, so that first
     * switch only refreshes the list.
     */
    private long lastSwitchTime = -1;
    /**
     * Playback position in milliseconds, captured before the player is released and passed to
     * cueVideos; it is reset to 0 once used, so later loads start at the beginning.
     */
    private int savedPosition = 0;
    /**
     * Counts failed initializations; retryInit stops at 3, and a successful onPlayerInitialized
     * resets it to 0.
     */
    private int retryCount = 0;

    /**
     * The first call finds both banner views, sizes them and attaches the click that opens the
     * recommended app; later calls return the cached layout.
     */
    private RelativeLayout getRecommendLayout() {
        if (null == recommendLayout) {
            recommendLayout = (RelativeLayout) findViewById(R.id.rl_video_recommend);
            recommendAppLayout = (RelativeLayout) findViewById(R.id.rl_video_recommend_app);
            setViewSize(recommendLayout, 245, 183);
            setViewLayout(recommendAppLayout, 164, 164, 22, 9, 0, 0);
            recommendLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openCartoonApp();
                }
            });
        }
        return recommendLayout;
    }

    private RecommendHandler getRecommendHandler() {
        if (null == recommendHandler) {
            recommendHandler = new RecommendHandler();
        }
        return recommendHandler;
    }

    /**
     * The position must be read before release(), because the released player is dropped and a
     * later loadVideo has to initialize a new one.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        LogUtil.debug("onSaveInstanceState");
        if (null != youTubePlayer) {
            savedPosition = youTubePlayer.getCurrentTimeMillis();
            youTubePlayer.release();
        }
        youTubePlayer = null;
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState, PersistableBundle persistentState) {
        super.onRestoreInstanceState(savedInstanceState, persistentState);
        LogUtil.debug("onRestoreInstanceState");
        // Cues the list again from the position captured when the state was saved.
        loadVideo(savedPosition);
    }

    @Override
    protected void onDestroy() {
        // Stops the banner pulse so its self-reposting runnable does not outlive the activity.
        if (null != recommendHandler) {
            recommendHandler.stop();
        }
        if (null != youTubePlayer) {
            youTubePlayer.release();
        }
        youTubePlayer = null;
        super.onDestroy();
    }

    @Override
    protected int getLayoutId() {
        LogUtil.debug("getLayoutId" + System.currentTimeMillis());
        return R.layout.act_youtube_play;
    }

    /**
     * The result arrives through this activity as the initialization listener and ends up in
     * onPlayerInitialized.
     */
    private void initPlayer() {
        playerView.initialize("YOUR_YOUTUBE_API_KEY", this);
    }

    /**
     * Builds the models, handlers and adapter, and starts the loading animation, which stays
     * visible until onDataLoaded or showErrorView hides it.
     */
    @Override
    protected void initViews() {
        videoListModel = new VideoListModel(this);
        controlHandler = new ControlHandler();
        maskHandler = new MaskHandler();
        playerView = (YouTubePlayerView) findViewById(R.id.player);
        backButton = (ImageView) findViewById(R.id.iv_back);
        playButton = (ImageView) findViewById(R.id.iv_play);
        fullScreenButton = (ImageView) findViewById(R.id.iv_full_screen);
        maskView = findViewById(R.id.v_full);
        titleView = (TextView) findViewById(R.id.tv_title);
        playlistView = (RecyclerView) findViewById(R.id.rv);
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(this);
        playlistView.setLayoutManager(layoutManager);
        adapter = new VideoAdapter();
        playlistView.setAdapter(adapter);
        loadingView = (ImageView) findViewById(R.id.iv_loading);
        AnimationDrawable drawable = (AnimationDrawable) loadingView.getDrawable();
        drawable.start();
        errorLayout = (RelativeLayout) findViewById(R.id.rl_error);
    }

    /**
     * Sizes are in design units and grow with the app's extra height. With zero extra height and
     * width: container width 736, height 736 × 1.7777777 ≈ 1308.4, containerY = (1500 − 1308.4) /
     * 2 ≈ 95.8, button size 136, top 10, right ≈ 105.8, and title width 1500 − 136 − 105.8 − 40 ≈
     * 1218.2.
     */
    @Override
    protected void updateLayout() {
        int playWidth = App.getInstance().getExtraHeight();
        ImageView listMask = (ImageView) findViewById(R.id.iv_bg_list);
        setViewSize(listMask, 420 + App.getInstance().getExtraWidth() / 2, 0);
        // Repeats layoutNormal's maths only to get containerY, which offsets the back, play and
        // fullscreen buttons from the player container.
        float cotainerW = playWidth * 0.6f + 736;
        float containerH = cotainerW * 1.7777777F;
        float containerY = (1500 - containerH) * 0.5f + App.getInstance().getExtraWidth() / 4;
        layoutNormal();
        setViewLayout(playlistView, 0, 0, 0, 80 + playWidth * 0.5f, App.getInstance().getExtraWidth() / 8, 80 + playWidth * 0.5f);

        int size = (int) (136 + playWidth * 0.2);
        float top = (float) (10 + playWidth * 0.25);
        float right = (float) (10 + playWidth * 0.25 + containerY);
        setViewLayout(backButton, size, size, right, top, 0, 0);
        setViewLayout(playButton, size, size, right, 0, 0, top);
        ScreenHelper.init(App.getInstance());

        int pro_size = ((int) (90 + playWidth * 0.1));
        setViewLayout(fullScreenButton, pro_size, pro_size, 0, 0, right, (float) (30 + playWidth * 0.35));

        setViewLayout(titleView, 1500 - size - right - 40, 0, 40, 45 + playWidth * 0.4f, 0, 0);
        limitText(titleView, 16);
    }

    /**
     * Stretches the container one pixel past the screen on each axis and hides the back button
     * while fullscreen.
     */
    private void layoutFullscreen() {
        RelativeLayout containerRl = (RelativeLayout) findViewById(R.id.rl_play);
        setViewSize(containerRl, App.getInstance().getScreenWidth() + 1, App.getInstance().getScreenHeight() + 1);
        backButton.setVisibility(View.GONE);
    }

    /**
     * Uses the same container maths as updateLayout, so leaving fullscreen restores exactly the
     * normal size and position.
     */
    private void layoutNormal() {
        RelativeLayout containerRl = (RelativeLayout) findViewById(R.id.rl_play);
        int playWidth = App.getInstance().getExtraHeight();
        float cotainerW = playWidth * 0.6f + 736;
        float containerH = cotainerW * 1.7777777F;
        float containerY = (1500 - containerH) * 0.5f + App.getInstance().getExtraWidth() / 4;
        setViewLayout(containerRl, containerH, cotainerW, containerY, 172 + playWidth * 0.7f, 0, 0);
        backButton.setVisibility(View.VISIBLE);
    }

    /**
     * 打开推荐的APP，未安装时跳转商店
     */
    private void openCartoonApp(){
        if (ApkFileUtil.isAppInstalled(cartoonPackageName)) {
            ApkFileUtil.launchApp(cartoonPackageName, false);
        }else {
            //跳转APP商店
            AppStoreJumper.openStore(cartoonPackageName,"900_产品内MV推荐");
        }
    }

    @Override
    protected void bindListeners() {
        // The touch listeners only give the pressed scale effect; onTouch returns false, so the
        // click listeners below still fire.
        backButton.setOnTouchListener(this);
        playButton.setOnTouchListener(this);
        fullScreenButton.setOnTouchListener(this);
        playButton.setOnClickListener(this);
        fullScreenButton.setOnClickListener(this);
        errorLayout.setOnClickListener(this);
        maskView.setOnClickListener(this);
        backButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        if (view == backButton) {
            SoundPlayer.getInstance().play(R.raw.click);
            if (adShowing) {

            }
            // Reports an analytics event before closing the screen.
            AdSender.getInstance().trackEvent("6c9c184cfc0f47979441a25a81a27913");
            finish();
        } else if (view == errorLayout) {
            // Tapping the error panel asks the model to load the video list again.
            videoListModel.retryLoad();
        } else if (view == playButton) {
            LogUtil.debug("mIvPlay click");
            if (null != youTubePlayer) {
                if (youTubePlayer.isPlaying()) {
                    LogUtil.debug("mIvPlay pause");
                    youTubePlayer.pause();
                } else {
                    LogUtil.debug("mIvPlay play");
                    youTubePlayer.play();
                }
            }
        } else if (view == fullScreenButton) {
            // Fullscreen is refused while the error panel or the loading spinner is visible, that
            // is, before data has arrived or after a failure.
            if (errorLayout.getVisibility() == View.VISIBLE
                    || loadingView.getVisibility() == View.VISIBLE) {
                return;
            }
            if (null != youTubePlayer) {
                youTubePlayer.setFullscreen(true);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        LogUtil.debug("onResume");
        initPlayer();
        controlHandler.start();
        UMGameAgent.onPageStart(getPlayStatName());
    }

    @Override
    protected void onPause() {
        LogUtil.debug("onPause");
        controlHandler.stop();
        UMGameAgent.onPageEnd(getPlayStatName());
        super.onPause();
    }

    private String getPlayStatName() {
        // The language name is part of the statistic name, so play time is recorded separately per
        // language.
        return "MV（" + UIUtil.getLanguageName() + "语言）播放时长";
    }

    @Override
    protected void retryInit() {
        retryCount++;
        if (retryCount <= 3) {
            initPlayer();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        maskHandler.show();
    }

    @Override
    protected void onStop() {
        maskView.setVisibility(View.VISIBLE);
        super.onStop();
    }

    @Override
    protected void onPlayerInitialized(YouTubePlayer.Provider provider, YouTubePlayer player, boolean wasRestored) {
        LogUtil.debug("initYouTubePlayer");
        retryCount = 0;
        maskHandler.show();
        youTubePlayer = player;
        youTubePlayer.setFullscreenControlFlags(8);
        youTubePlayer.setShowFullscreenButton(true);
        if (!wasRestored) {
            // The player's own fullscreen changes drive this activity's container layout.
            youTubePlayer.setOnFullscreenListener(new YouTubePlayer.OnFullscreenListener() {
                @Override
                public void onFullscreen(boolean b) {
                    LogUtil.debug("onFullscreen:" + b);
                    if (b) {
                        layoutFullscreen();
                    } else {
                        layoutNormal();
                    }
                }
            });
            // The player's previous and next controls move currentIndex by one in the matching
            // direction through switchVideo.
            youTubePlayer.setPlaylistEventListener(new YouTubePlayer.PlaylistEventListener() {
                @Override
                public void onPrevious() {
                    switchVideo(-1);
                    AdSender.getInstance().trackEvent("f609b521d0134cce998e109c00aabf0d");
                }

                @Override
                public void onNext() {
                    switchVideo(1);
                    AdSender.getInstance().trackEvent("3c269c24db204fc6a3ff9e6bc183cc9c");
                }

                @Override
                public void onPlaylistEnded() {

                }
            });
            // Playing hides the banner and shows the pause icon; pausing reveals the playlist and
            // banner, leaves fullscreen and shows the play icon.
            youTubePlayer.setPlaybackEventListener(new YouTubePlayer.PlaybackEventListener() {
                @Override
                public void onPlaying() {
                    showRecommend();
                    AdSender.getInstance().trackEvent("1e11ecba25a846e4b637e7e8491be555");
                    playButton.setImageResource(R.mipmap.iv_ytb_pause);
                }

                @Override
                public void onPaused() {
                    showPlaylist();
                    youTubePlayer.setFullscreen(false);
                    AdSender.getInstance().trackEvent("b2b0431302c543ad9d46daa14f870475");
                    playButton.setImageResource(R.mipmap.iv_ytb_play);
                }

                @Override
                public void onStopped() {
                }

                @Override
                public void onBuffering(boolean b) {
                }

                @Override
                public void onSeekTo(int i) {
                }
            });
            youTubePlayer.setPlayerStateChangeListener(new YouTubePlayer.PlayerStateChangeListener() {
                @Override
                public void onLoading() {
                    LogUtil.debug("onLoading");
                }

                @Override
                public void onLoaded(String s) {
                    LogUtil.debug("onLoaded");
                }

                @Override
                public void onAdStarted() {
                    LogUtil.debug("onAdStarted");
                    adShowing = true;
                }

                @Override
                public void onVideoStarted() {
                    LogUtil.debug("onVideoStarted");
                    if (!adShowing) {

                    }
                    adShowing = false;
                }

                @Override
                public void onVideoEnded() {
                    // Only acts when the cued list has no next item; see playNextIfEnded.
                    playNextIfEnded();
                }

                @Override
                public void onError(YouTubePlayer.ErrorReason errorReason) {
                    LogUtil.debug("onError");
                    showNoWifiTip();
                    showPlaylist();
                    if (null != youTubePlayer) {
                        // Guarded because the player may already be unusable when an error is
                        // reported.
                        try {
                            youTubePlayer.setFullscreen(false);
                        } catch (Exception e) {
                            LogUtil.debug("player dead");
                        }
                    }
                }
            });
            // Requested after all listeners are in place; the list is applied in onDataLoaded.
            videoListModel.loadVideos();
        }
    }

    /**
     * Clamps the index to the list. With 5 videos, moving +1 from 4 gives 5, which equals the
     * size, so it returns to 4; moving −1 from 0 gives 0. A second switch within 2 s reloads the
     * player at the new index, while a single switch only refreshes the highlight, title and
     * scroll.
     */
    private void switchVideo(int direction) {
        currentIndex += direction;
        if (currentIndex < 0) {
            currentIndex = 0;
        } else if (currentIndex == videoListModel.getVideos().size()) {
            currentIndex--;
        }
        long nowTime = System.currentTimeMillis();
        //2秒内再次切换时直接加载该视频，否则只刷新列表
        if (nowTime - lastSwitchTime < 2000) {
            lastSwitchTime = nowTime;
            selectVideo(currentIndex);
            showPlaylist();
            updateTitleAndScroll();
        } else {
            lastSwitchTime = nowTime;
            adapter.notifyDataSetChanged();
            updateTitleAndScroll();
        }

    }

    /**
     * position is the start offset in milliseconds. The network check runs first so an offline
     * device gets the error view, and an empty list stops after showing the mask.
     */
    private void loadVideo(int position) {
        if (!NetworkUtils.isNetworkAvailable()) {
            showErrorView();
            return;
        }
        maskHandler.show();
        if (null == videoListModel.getVideos() || videoListModel.getVideos().size() == 0) {
            return;
        }
        playerView.setVisibility(View.VISIBLE);
        // All ids are cued, not only the selected one, so the player's previous and next controls
        // can walk the whole list.
        List<String> videosList = new ArrayList<>();
        for (YouTuBeBean.VideoItem item : videoListModel.getVideos()) {
            videosList.add(item.getVideoId());
        }
        // Turns the HTML entity for an apostrophe back into the character before display.
        String title = videoListModel.getVideos().get(currentIndex).getTitle().replaceAll("&#39;", "'");
        titleView.setText(title);
        if (null != youTubePlayer) {
            // cueVideos prepares the list without starting playback, which is why the play icon is
            // set below. Without a player, initPlayer is called instead and savedPosition is kept
            // for the next load.
            youTubePlayer.cueVideos(videosList, currentIndex, position);
            savedPosition = 0;
        } else {
            initPlayer();
        }
        playButton.setImageResource(R.mipmap.iv_ytb_play);
    }

    /**
     * Hides the banner and stops its pulse; it is called when playback starts.
     */
    private void showRecommend() {
        getRecommendLayout().setVisibility(View.GONE);
        getRecommendHandler().stop();
    }

    /**
     * Reveals the list only when it is hidden and has items, then always shows the banner and
     * restarts its pulse.
     */
    private void showPlaylist() {
        //显示列表
        if (playlistView.getVisibility() == View.GONE
                && null != videoListModel.getVideos()
                && videoListModel.getVideos().size() > 0) {
            playlistView.setVisibility(View.VISIBLE);
            // This animation starts one view width to the right and ends in place, so the list
            // slides in from the right edge.
            playlistView.startAnimation(getSlideOutAnimation());
        }
        getRecommendLayout().setVisibility(View.VISIBLE);
        getRecommendHandler().start();
    }

    private TranslateAnimation slideInAnimation;

    /**
     * Moves from the view's place to one width to the right over 1 s; a single cached instance is
     * reused.
     */
    public TranslateAnimation getSlideInAnimation() {
        if (null == slideInAnimation) {
            slideInAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 1,
                    Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0);
            slideInAnimation.setDuration(1000);
        }
        return slideInAnimation;
    }

    private TranslateAnimation slideOutAnimation;

    public TranslateAnimation getSlideOutAnimation() {
        if (null == slideOutAnimation) {
            slideOutAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 1, Animation.RELATIVE_TO_SELF, 0,
                    Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0);
            slideOutAnimation.setDuration(1000);
        }
        return slideOutAnimation;
    }

    @Override
    public void onDataLoaded() {
        adapter.notifyDataSetChanged();
        loadingView.setVisibility(View.GONE);
        playerView.setVisibility(View.VISIBLE);
        loadVideo(savedPosition);
        updateTitleAndScroll();
        showPlaylist();
    }

    @Override
    public void showErrorView() {
        playerView.setVisibility(View.GONE);
        loadingView.setVisibility(View.GONE);
        errorLayout.setVisibility(View.VISIBLE);
        showNoWifiTip();
    }

    @Override
    public void hideErrorView() {
        // Shows the spinner again while a reload is in progress.
        loadingView.setVisibility(View.VISIBLE);
        errorLayout.setVisibility(View.GONE);
    }

    @Override
    public void showNoWifiTip() {
        ToastUtil.show(UIUtil.getString(R.string.no_wifi));
        String ln = UIUtil.getLocaleCode();
        switch (ln) {
            case "ja":
            case "ko":
                break;
            default:
                SoundPlayer.getInstance().play(R.raw.nowifi);
                break;
        }
    }

    /**
     * Catches a missing list or an out-of-range index and only logs it, so callers never fail on a
     * refresh.
     */
    private void updateTitleAndScroll() {
        try {
            String title = videoListModel.getVideos().get(currentIndex).getTitle().replaceAll("&#39;", "'");
            titleView.setText(title);
            playlistView.scrollToPosition(currentIndex);
        } catch (Exception e) {
            LogUtil.error(e);
        }

    }

    /**
     * Wraps the list: with 3 videos and index 2, the index becomes 3, which is not below the size,
     * so it goes back to 0. When the cued list still has a next item, nothing is done here.
     */
    private void playNextIfEnded() {
        if (!youTubePlayer.hasNext()) {
            currentIndex++;
            if (currentIndex >= videoListModel.getVideos().size()) {
                //列表循环
                currentIndex = 0;
            }
            selectVideo(currentIndex);
            updateTitleAndScroll();
            showPlaylist();
        }
    }

    /**
     * Always starts the chosen video from the beginning and refreshes the list so the highlight
     * moves.
     */
    private void selectVideo(int index) {
        currentIndex = index;
        loadVideo(0);
        adapter.notifyDataSetChanged();
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Pressed buttons shrink to 80% and return to full size on release or cancel.
                v.setScaleX(0.8f);
                v.setScaleY(0.8f);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                v.setScaleX(1f);
                v.setScaleY(1f);
                break;
        }

        // Returning false leaves the event unconsumed, so the click listener still receives it.
        return false;
    }

    /**
     * start() clears any pending run before posting, so repeated resumes never leave two 5-second
     * loops. run() schedules the next run before calling periodicCheck.
     */
    private class ControlHandler extends android.os.Handler implements Runnable {
        public void start() {
            removeCallbacksAndMessages(null);
            post(this);
        }

        @Override
        public void run() {
            postDelayed(this, 5000);
            periodicCheck();
        }

        public void stop() {
            removeCallbacksAndMessages(null);
        }
    }

    /**
     * Each show() cancels a pending hide and schedules a new one, so the cover stays up one second
     * after the latest call.
     */
    private class MaskHandler extends android.os.Handler implements Runnable {

        public void show() {
            removeCallbacksAndMessages(null);
            maskView.setVisibility(View.VISIBLE);
            postDelayed(this, 1000);
        }

        @Override
        public void run() {
            maskView.setVisibility(View.GONE);
        }
    }

    /**
     * Pulses the banner icon every 10 seconds, the first time immediately. The scale goes from 1
     * to 1.05, pivoting on the horizontal centre and the bottom edge, over 100 ms, and it plays
     * three times because of two repeats.
     */
    private class RecommendHandler extends android.os.Handler implements Runnable {
        ScaleAnimation scaleAnimation;

        public void start() {
            removeCallbacksAndMessages(null);
            if (null == scaleAnimation) {
                scaleAnimation = new ScaleAnimation(1f, 1.05f, 1f, 1.05f,
                        Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 1.0f);
                scaleAnimation.setDuration(100);
                scaleAnimation.setRepeatCount(2);
            }
            // Called for its side effect: it makes sure recommendAppLayout is assigned before
            // run() animates it.
            getRecommendLayout();
            post(this);
        }

        @Override
        public void run() {
            postDelayed(this, 1000 * 10);
            recommendAppLayout.startAnimation(scaleAnimation);
        }

        public void stop() {
            removeCallbacksAndMessages(null);
        }
    }

    private class VideoAdapter extends RecyclerView.Adapter<VideoViewHolder> {

        public VideoViewHolder createHolder(ViewGroup parent, int viewType) {
            // Inflated without a parent; the holder sets fixed sizes on the row and its children
            // itself.
            View v = View.inflate(App.getInstance(), R.layout.item_video_play, null);
            return new VideoViewHolder(v);
        }

        public void bindHolder(VideoViewHolder holder, final int position) {
            YouTuBeBean.VideoItem videoItem = videoListModel.getVideos().get(position);
            Glide.with(App.getInstance())
                    .load(videoItem.getImageUrl())
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .placeholder(R.mipmap.ic_default_rect)
                    .into(holder.thumbView);
            String title = videoItem.getTitle().replaceAll("&#39;", "'");
            holder.titleView.setText(title);
            // The selected row gets dark text and is marked selected; every other row gets white
            // text.
            holder.titleView.setTextColor(currentIndex == position
                    ? Color.argb(0xff, 0x33, 0x1f, 0)
                    : Color.argb(0xff, 0xff, 0xff, 0xff));
            holder.itemView.setSelected(currentIndex == position);
            holder.thumbView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Tapping the video already selected does nothing, and offline taps only give
                    // the no-network tip.
                    if (currentIndex != position) {
                        if (!NetworkUtils.isNetworkAvailable()) {
                            showNoWifiTip();
                            return;
                        }
                        SoundPlayer.getInstance().play(R.raw.click);
                        selectVideo(position);
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            // Reports zero rows while the model has no list yet.
            return videoListModel.getVideos() == null ? 0 : videoListModel.getVideos().size();
        }

        @Override
        public void onBindViewHolder(VideoViewHolder holder, int position) {
            bindHolder(holder, position);
        }

        @Override
        public VideoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createHolder(parent, viewType);
        }
    }

    /**
     * Caches the thumbnail and title views and gives each row fixed sizes, with titles shortened
     * through limitText to 8.
     */
    private class VideoViewHolder extends RecyclerView.ViewHolder {
        public View itemView;
        public ImageView thumbView;
        public TextView titleView;

        public VideoViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            thumbView = (ImageView) itemView.findViewById(R.id.iv_icon);
            titleView = (TextView) itemView.findViewById(R.id.tv);
            setViewLayout(itemView, 320, 256, 0, 20, 0, 30);
            setViewLayout(thumbView, 260, 146, 0, 32, 0, 0);
            setViewLayout(titleView, 260, 0, 0, 8, 0, 0);
            setViewLayout(titleView, 260, 0, 0, 8, 0, 0);
            limitText(titleView, 8);
        }
    }
}
