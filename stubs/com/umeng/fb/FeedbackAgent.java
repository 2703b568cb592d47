/*
 * Only logs: no feedback screen opens and nothing syncs.
 */
package com.umeng.fb;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the Umeng feedback service: logs each call.
 */
public class FeedbackAgent {

    private static final String TAG = "FeedbackAgent";

    public FeedbackAgent(Context context) {
        Log.i(TAG, "new FeedbackAgent");
    }

    public void sync() {
        Log.i(TAG, "sync");
    }

    public void openAudioFeedback() {
        Log.i(TAG, "openAudioFeedback");
    }

    public void openFeedbackPush() {
        Log.i(TAG, "openFeedbackPush");
    }

    public boolean updateUserInfo() {
        Log.i(TAG, "updateUserInfo");
        return true;
    }

    public void startFeedbackActivity() {
        Log.i(TAG, "startFeedbackActivity");
    }
}
