/*
 * Builds the list of downloaded video ids once, when the page is created, and shows it in a plain
 * list. A tapped row plays in the page's limited-time player. Leaving the page stops playback,
 * which also cancels the player's countdown.
 */
package com.ralbetec.jalnoren.video.home.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.ralbetec.jalnoren.starwars.R;
import com.ralbetec.jalnoren.video.download.DownloadService;
import com.ralbetec.jalnoren.video.play.widget.BBMediaPlayerVideoView;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.ArrayList;
import java.util.List;

/**
 * 宝宝动画首页：列出已下载的视频，点击后在模块的播放器中播放
 */
public class HomeActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bb_home);
        final BBMediaPlayerVideoView player = findViewById(R.id.video_view);
        final DownloadService.Manager manager = DownloadService.getDownloadManager();
        final List<String> ids = new ArrayList<>();
        try {
            // If parsing fails, ids keeps whatever was read before the failure, so the page still
            // opens.
            JSONArray downloaded = new JSONArray(manager.getDownloadInfo());
            for (int i = 0; i < downloaded.length(); i++) {
                ids.add(downloaded.getString(i));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ListView list = findViewById(R.id.video_list);
        // The adapter wraps the same list that the click handler reads, so a row's position is
        // also the index of its id.
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, ids));
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Id "a" plays a.mp4 from the video folder.
                player.setVideoPath(manager.getVideoFile(ids.get(position)).getPath());
                player.start();
            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
        ((BBMediaPlayerVideoView) findViewById(R.id.video_view)).stopPlayback();
    }
}
