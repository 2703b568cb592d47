/*
 * Plays short raw sound resources through one SoundPool limited to two streams. The first play of
 * a resource only starts loading it, and the load-complete listener plays it once it is ready.
 * Later calls play it directly once the sample is marked as loaded. The two maps link resource ids
 * to sample ids and sample ids to their loaded state.
 */
package com.jalnoren.util;

import android.media.AudioAttributes;
import android.media.SoundPool;

import com.jalnoren.app.App;

import java.util.HashMap;
import java.util.Map;

/**
 * 界面音效：每个 raw 音效加载一次，加载完成后播放
 */
public class SoundPlayer {

    private static SoundPlayer instance;

    private final SoundPool pool = new SoundPool.Builder().setMaxStreams(2)
            .setAudioAttributes(new AudioAttributes.Builder().setUsage(AudioAttributes.USAGE_GAME).build()).build();
    private final Map<Integer, Integer> sounds = new HashMap<>();
    private final Map<Integer, Boolean> loaded = new HashMap<>();

    private SoundPlayer() {
        pool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
            @Override
            public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
                // Status 0 means success. A failed load leaves the sample unmarked, so later play
                // calls for that resource stay silent and do not reload it.
                if (status == 0) {
                    loaded.put(sampleId, true);
                    soundPool.play(sampleId, 1f, 1f, 1, 0, 1f);
                }
            }
        });
    }

    public static synchronized SoundPlayer getInstance() {
        if (instance == null) {
            instance = new SoundPlayer();
        }
        return instance;
    }

    public void play(int rawResId) {
        Integer sampleId = sounds.get(rawResId);
        if (sampleId == null) {
            sounds.put(rawResId, pool.load(App.getInstance(), rawResId, 1));
        } else if (Boolean.TRUE.equals(loaded.get(sampleId))) {
            pool.play(sampleId, 1f, 1f, 1, 0, 1f);
        }
    }
}
