package com.iflytek.cloud;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the iFlytek speech recognizer. There is no microphone or speech cloud here: it "hears"
 * the text the host gives in the system property speech.text, one result a word (IAT JSON), and with
 * none it reports the no-speech error 10118 once vad_bos milliseconds have passed.
 */
public class SpeechRecognizer {

    public static final int ERROR_NO_SPEECH = 10118;
    private static final long WORD_MS = 300;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Map<String, String> params = new HashMap<>();
    private RecognizerListener listener;
    private boolean listening;
    /** Results still to come belong to this session; cancel and destroy end it. */
    private int session;

    public static SpeechRecognizer createRecognizer(Context context, final InitListener initListener) {
        SpeechRecognizer recognizer = new SpeechRecognizer();
        recognizer.handler.post(new Runnable() {
            @Override
            public void run() {
                // Init always reports 0, meaning success, here; the real SDK can hand a nonzero
                // error code.
                initListener.onInit(0);
            }
        });
        return recognizer;
    }

    public boolean setParameter(String key, String value) {
        // Only vad_bos is read back here; other parameters are kept but change nothing, unlike the
        // real recognizer.
        params.put(key, value);
        return true;
    }

    public int startListening(final RecognizerListener l) {
        listener = l;
        listening = true;
        final int current = ++session;
        l.onBeginOfSpeech();
        String text = System.getProperty("speech.text", "").trim();
        if (text.isEmpty()) {
            long bos = Long.parseLong(params.containsKey("vad_bos") ? params.get("vad_bos") : "5000");
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (current == session && listening) {
                        listening = false;
                        l.onError(new SpeechError(ERROR_NO_SPEECH, "您好像没有说话哦"));
                    }
                }
            }, bos);
            return 0;
        }
        final String[] words = text.split("\\s+");
        for (int i = 0; i < words.length; i++) {
            final String json = iatJson(words[i]);
            final boolean last = i == words.length - 1;
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (current == session) {
                        l.onResult(new RecognizerResult(json), last);
                    }
                }
            }, WORD_MS * (i + 1));
        }
        return 0;
    }

    private static String iatJson(String word) {
        try {
            JSONObject cw = new JSONObject().put("w", word);
            JSONObject ws = new JSONObject().put("cw", new JSONArray().put(cw));
            return new JSONObject().put("ws", new JSONArray().put(ws)).toString();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Stops hearing; what was already heard still arrives. */
    public void stopListening() {
        if (listening) {
            listening = false;
            listener.onEndOfSpeech();
        }
    }

    public boolean isListening() {
        return listening;
    }

    /** Stops with no further callback. */
    public void cancel() {
        listening = false;
        session++;
    }

    public boolean destroy() {
        cancel();
        return true;
    }
}
