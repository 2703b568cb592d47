/*
 * Shows a rest countdown whose length is set statically before launch, counts down once a second
 * on the main thread, then refills the player's remaining time with its rest time and closes.
 */
package com.ralbetec.jalnoren.video.play.ui;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.widget.TextView;

import com.ralbetec.jalnoren.starwars.R;
import com.ralbetec.jalnoren.video.play.widget.BBMediaPlayerVideoView;

/**
 * 休息界面：倒计时结束后关闭，并恢复可播放时长
 */
public class PlayRestActivity extends Activity {

    private static long countdown;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private long left;
    private TextView countdownView;

    /**
     * 设置休息倒计时（毫秒）
     */
    public static void restCountdown(long ms) {
        countdown = ms;
    }

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (left <= 0) {
                BBMediaPlayerVideoView.setRemainTime(BBMediaPlayerVideoView.getRestTime());
                finish();
                return;
            }
            // Seconds round up: a 2500 ms countdown shows 3, 2 and 1, then finishes on the fourth
            // tick. A countdown of 0 finishes at once, inside onCreate.
            countdownView.setText(getString(R.string.bb_rest, (left + 999) / 1000));
            left -= 1000;
            handler.postDelayed(this, 1000);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bb_play_rest);
        countdownView = findViewById(R.id.rest_countdown);
        left = countdown;
        tick.run();
    }

    @Override
    protected void onDestroy() {
        // Keeps a pending tick from running after the screen is gone.
        handler.removeCallbacks(tick);
        super.onDestroy();
    }
}
