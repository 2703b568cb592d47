/*
 * Plays video while spending a play-time allowance shared by all instances. start schedules a tick
 * every second, and pause and stopPlayback cancel it. When the allowance reaches 0, playback stops
 * and the rest screen opens, which later resets the allowance from restTime.
 */
package com.ralbetec.jalnoren.video.play.widget;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.VideoView;

import com.ralbetec.jalnoren.video.play.ui.PlayRestActivity;

/**
 * 宝宝动画的播放器：播放时剩余时间递减，减到 0 时停止播放并显示休息界面。
 * 剩余时间为 0 表示未设置限制。时间单位为毫秒。
 */
public class BBMediaPlayerVideoView extends VideoView {

    private static final long TICK = 1000;

    /** 休息后重新可播放的时长 */
    private static long restTime;
    /** 剩余可播放时长 */
    private static long remainTime;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean playing;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            // An allowance of 0 means no limit, so the tick stops rescheduling itself.
            if (!playing || remainTime <= 0) {
                return;
            }
            // Starting from 2500 ms, the ticks leave 1500, then 500, then 0, and at 0 playback
            // stops.
            remainTime = Math.max(0, remainTime - TICK);
            if (remainTime == 0) {
                stopPlayback();
                getContext().startActivity(new Intent(getContext(), PlayRestActivity.class));
            } else {
                handler.postDelayed(this, TICK);
            }
        }
    };

    public BBMediaPlayerVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public static void setRestTime(long ms) {
        restTime = ms;
    }

    public static long getRestTime() {
        return restTime;
    }

    public static long getRemainTime() {
        return remainTime;
    }

    public static void setRemainTime(long ms) {
        remainTime = ms;
    }

    @Override
    public void start() {
        super.start();
        playing = true;
        // Dropping any queued tick first keeps a single tick chain even if start is called twice.
        // The part of a second played before a pause is not charged.
        handler.removeCallbacks(tick);
        handler.postDelayed(tick, TICK);
    }

    @Override
    public void pause() {
        super.pause();
        playing = false;
        handler.removeCallbacks(tick);
    }

    @Override
    public void stopPlayback() {
        super.stopPlayback();
        playing = false;
        handler.removeCallbacks(tick);
    }
}
