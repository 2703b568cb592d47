package com.google.android.youtube.player;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the YouTube player view. No video is streamed: initialize hands over (on the main
 * looper, as the real API does) a player that keeps the cued list, the index and position, the
 * playing and fullscreen state, and calls the listeners the code sets. Played time runs with the
 * main looper's clock; a video "ends" after a minute of playing.
 */
public class YouTubePlayerView extends FrameLayout implements YouTubePlayer.Provider {

    public YouTubePlayerView(Context context) {
        super(context);
    }

    public YouTubePlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * apiKey is never read and success is always reported, whereas the real view checks the key
     * and the YouTube service and can call onInitializationFailure.
     */
    public void initialize(String apiKey, final YouTubePlayer.OnInitializedListener listener) {
        post(new Runnable() {
            @Override
            public void run() {
                listener.onInitializationSuccess(YouTubePlayerView.this, new Player(), false);
            }
        });
    }

    private static class Player implements YouTubePlayer {
        /**
         * Every video lasts exactly this long here, whatever its real length.
         */
        private static final int VIDEO_MILLIS = 60_000;

        private final Handler handler = new Handler(Looper.getMainLooper());
        private final List<String> videos = new ArrayList<>();
        private int index;
        private int offset;
        private long playingSince;
        private boolean playing;
        private boolean started;
        private boolean fullscreen;
        private boolean released;
        private int fullscreenFlags;
        private boolean showFullscreenButton;
        private OnFullscreenListener fullscreenListener;
        private PlaylistEventListener playlistListener;
        private PlaybackEventListener playbackListener;
        private PlayerStateChangeListener stateListener;

        private final Runnable ended = new Runnable() {
            @Override
            public void run() {
                offset = VIDEO_MILLIS;
                playing = false;
                // Whether the list goes on is settled when the video ends, not by what the listener cues.
                boolean next = hasNext();
                if (stateListener != null) {
                    stateListener.onVideoEnded();
                }
                // With three cued videos at index 1, hasNext is true, so index goes to 2 and that
                // video plays from 0.
                if (next) {
                    index++;
                    offset = 0;
                    started = false;
                    if (playlistListener != null) {
                        playlistListener.onNext();
                    }
                    play();
                } else if (playlistListener != null) {
                    playlistListener.onPlaylistEnded();
                }
            }
        };

        private void check() {
            if (released) {
                throw new IllegalStateException("This YouTubePlayer has been released");
            }
        }

        @Override
        public int getCurrentTimeMillis() {
            check();
            return playing ? offset + (int) (android.os.SystemClock.uptimeMillis() - playingSince) : offset;
        }

        @Override
        public void release() {
            handler.removeCallbacks(ended);
            released = true;
        }

        @Override
        public boolean isPlaying() {
            check();
            return playing;
        }

        @Override
        public void play() {
            check();
            if (playing || videos.isEmpty()) {
                return;
            }
            playing = true;
            playingSince = android.os.SystemClock.uptimeMillis();
            Log.i("YouTubePlayer", "play " + videos.get(index) + " at " + offset);
            if (playbackListener != null) {
                playbackListener.onPlaying();
            }
            if (!started) {
                started = true;
                if (stateListener != null) {
                    stateListener.onVideoStarted();
                }
            }
            // A video cued at 45000 ms ends after 15000 ms of play; pausing cancels that, and a
            // later play posts only the time that is left.
            handler.postDelayed(ended, VIDEO_MILLIS - offset);
        }

        @Override
        public void pause() {
            check();
            if (!playing) {
                return;
            }
            offset = getCurrentTimeMillis();
            playing = false;
            handler.removeCallbacks(ended);
            Log.i("YouTubePlayer", "pause " + videos.get(index) + " at " + offset);
            if (playbackListener != null) {
                playbackListener.onPaused();
            }
        }

        @Override
        public void setFullscreen(boolean fullscreen) {
            check();
            if (this.fullscreen != fullscreen) {
                this.fullscreen = fullscreen;
                if (fullscreenListener != null) {
                    fullscreenListener.onFullscreen(fullscreen);
                }
            }
        }

        @Override
        public void setFullscreenControlFlags(int flags) {
            // The flags and the button choice are only stored; unlike the real player, no control
            // changes.
            fullscreenFlags = flags;
        }

        @Override
        public void setShowFullscreenButton(boolean show) {
            showFullscreenButton = show;
        }

        @Override
        public void setOnFullscreenListener(OnFullscreenListener listener) {
            fullscreenListener = listener;
        }

        @Override
        public void setPlaylistEventListener(PlaylistEventListener listener) {
            playlistListener = listener;
        }

        @Override
        public void setPlaybackEventListener(PlaybackEventListener listener) {
            playbackListener = listener;
        }

        @Override
        public void setPlayerStateChangeListener(PlayerStateChangeListener listener) {
            stateListener = listener;
        }

        @Override
        public void cueVideos(List<String> videoIds, int startIndex, int timeMillis) {
            check();
            handler.removeCallbacks(ended);
            videos.clear();
            videos.addAll(videoIds);
            index = startIndex;
            offset = timeMillis;
            playing = false;
            started = false;
            Log.i("YouTubePlayer", "cue " + videoIds + " at " + startIndex);
            if (stateListener != null) {
                stateListener.onLoading();
                stateListener.onLoaded(videos.get(index));
            }
        }

        @Override
        public boolean hasNext() {
            return index < videos.size() - 1;
        }
    }
}
