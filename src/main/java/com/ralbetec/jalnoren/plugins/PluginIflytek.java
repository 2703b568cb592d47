/*
 * Bridges the iFlytek speech recognizer to Unity. initRecognizer builds and configures the
 * recognizer on the UI thread. When the SDK reports a successful init, listening starts on its
 * own. The listener then forwards speech begin and end, error codes and the accumulated text to
 * the Unity object named by unityObjectName through UnitySendMessage. All state is static and
 * shared: the recognizer, the text buffer and the cancelled flag. startListening, stopListening
 * and cancel do nothing until the recognizer exists, and onDestroy cancels and destroys it.
 */
package com.ralbetec.jalnoren.plugins;

import android.os.Bundle;
import android.os.Environment;
import android.util.Log;

import com.iflytek.cloud.InitListener;
import com.iflytek.cloud.RecognizerListener;
import com.iflytek.cloud.RecognizerResult;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SpeechRecognizer;
import com.iflytek.cloud.SpeechUtility;
import com.iflytek.speech.util.JsonParser;
import com.unity3d.player.UnityPlayer;

public class PluginIflytek{
	private static String logTag = "PluginIflytek";
	private static String resultText = "";
	private static int resultCount;
	/**
	 * Set by cancel() and cleared at each beginning of speech. While it is true, results are
	 * dropped instead of being sent to Unity.
	 */
	private static boolean cancelled;
	private static String unityObjectName="kiki";
	private static SpeechRecognizer recognizer;
	private static InitListener initListener = new InitListener() {
		@Override
		public void onInit(int code) {
			Log.d(logTag, "SpeechRecognizer onInit(" + code + ")");
			// Only code 0 counts as success, and only then does listening begin. The first session
			// therefore needs no separate startListening call.
			if (code == 0) {
				Log.d(logTag, "onInit 成功!");
				startListening();
			} else {
				Log.e(logTag, "onInit 失败！");
			}
		}
	};
	
	private static RecognizerListener recognizerListener = new RecognizerListener(){      
		@Override
	    public void onBeginOfSpeech() {  
	        Log.d(logTag, "onBeginOfSpeech");  
			UnityPlayer.UnitySendMessage(unityObjectName, "onBeginOfSpeech", "");
			// Clearing the buffer here keeps text from an earlier session out of this session's
			// onResult messages.
			resultText = "";
			resultCount = 0;
	        cancelled = false;
	    }      
        
	    @Override
	    public void onError(SpeechError error) {
	    	Log.e(logTag, error.getPlainDescription(true));
	    	// Unity receives only the numeric error code, and the readable description goes to the
	    	// log.
	    	UnityPlayer.UnitySendMessage(unityObjectName, "onErrorCode", String.valueOf(error.getErrorCode()));
	    	
       }  
	
	    @Override
	    public void onEndOfSpeech() {  
	        Log.d(logTag, "onEndOfSpeech");  
			UnityPlayer.UnitySendMessage(unityObjectName, "onEndOfSpeech", "");
	    }  
	
	    @Override
	    public void onResult(RecognizerResult results, boolean isLast) {  
	    	if(!cancelled){
		        String text = JsonParser.parseIatResult(results.getResultString());  
				// resultText grows across the results of one session. Unity gets the whole text so
				// far each time, not just the new piece.
				resultText += text;
				UnityPlayer.UnitySendMessage(unityObjectName, "onResult", resultText);
				// Each delivered result also asks the recognizer to stop listening.
				recognizer.stopListening();
	    	}
	    }  
	
	    @Override
	    public void onVolumeChanged(int volume, byte[] data) {  
	    }
	  
	    @Override
	    public void onEvent(int eventType, int arg1, int arg2, Bundle obj) {
	    }
	}; 
	
	

    public static void initRecognizer() {
        // The setup runs asynchronously on the UI thread. Until it has run, recognizer stays null
        // and the other methods return without effect.
        UnityPlayer.currentActivity.runOnUiThread(new Runnable(){
            @Override
            public void run() {
            	SpeechUtility.createUtility(UnityPlayer.currentActivity, "appid=" + "YOUR_IFLYTEK_APP_ID");
                recognizer = SpeechRecognizer.createRecognizer(UnityPlayer.currentActivity,initListener);
                recognizer.setParameter("language", "zh_cn");  
                recognizer.setParameter("accent", "mandarin");  
                // vad_bos and vad_eos are silence timeouts in milliseconds: 5000 before speech
                // begins and 1800 after it ends.
                recognizer.setParameter("vad_bos", "5000");  
                recognizer.setParameter("vad_eos", "1800");  
                recognizer.setParameter("asr_ptt","1");  
                // The recorded audio is written under the external storage directory.
                recognizer.setParameter("asr_audio_path", Environment.getExternalStorageDirectory().getPath()+"/iflytek/wavaudio.pcm");
            }
        });
    }
        
    public static void startListening() {
        if(recognizer != null){
            int code = recognizer.startListening(recognizerListener);
            // A nonzero start code is only logged, and the caller is not told.
            if (code != 0) {
            	Log.e(logTag, "startListening 错误码：" + code);
            }
        }
	}
    
    public static void stopListening() {
		if(recognizer != null){
			recognizer.stopListening();
		}
    }
    
    public static void cancel() {
		if (recognizer != null) {
			// The flag is set even when nothing is listening, so results that still arrive from a
			// stopped session are suppressed.
			cancelled = true;
			if (recognizer.isListening()) {
				recognizer.cancel();
			}
		}
    }
    
    public static void onDestroy() {
		if (recognizer != null) {
			// Cancel comes before destroy, which ends any session in progress first.
			recognizer.cancel();
			recognizer.destroy();
		}
    }
}
