package com.iflytek.cloud;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the iFlytek speech SDK's set-up: logs the parameters it is given.
 */
public class SpeechUtility {

    public static SpeechUtility createUtility(Context context, String params) {
        Log.i("SpeechUtility", "createUtility " + params);
        return new SpeechUtility();
    }
}
