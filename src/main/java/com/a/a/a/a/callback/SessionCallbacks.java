package com.a.a.a.a.callback;

/**
* Callback interface that shall be used by the AVID SDK users to notify
* the  event that occurred on the video content of the ad session.
 */
public interface SessionCallbacks {
    public void onLoaded();

    public void onStarted();

    public void onImpression();

    public void onVideoStart();

    public void onFirstQuartile();

    public void onMidpoint();

    /**
     * Takes a boxed Integer, so a caller can pass null. What null means is left to the
     * implementation.
     */
    void onVolumeChange(Integer value);

    /**
     * Reports an error with a free-form message alongside the playback and interaction events
     * above.
     */
    void onError(String message);

    public void onThirdQuartile();

    public void onComplete();

    public void onPaused();

    public void onPlaying();

    public void onSkipped();

    public void onStopped();

    public void onClickThrough();

    public void onUserClose();

    public void onUserMinimize();

    public void onExpandedChange();

    public void onEnteredFullscreen();

    public void onExitedFullscreen();


}
