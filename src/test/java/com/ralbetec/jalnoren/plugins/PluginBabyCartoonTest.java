/*
 * Robolectric tests for the cartoon plugin. Before each test, startWithTwoVideos sets up the game
 * activity and creates empty video files for the ids "a" and "b", so the listing, the home screen
 * and the playback all see two videos. The home test sets the remaining, rest and snap times, then
 * steps the looper clock second by second to watch the countdown and the rest screen.
 * PluginBabyCartoon is called through static methods, so the times set in one test stay set unless
 * another test sets them again.
 */
package com.ralbetec.jalnoren.plugins;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;

import com.jalnoren.adapter.VideoViewBridge;
import com.jalnoren.video.VideoLauncher;
import com.ralbetec.jalnoren.EngineActivity;
import com.ralbetec.jalnoren.starwars.R;
import com.ralbetec.jalnoren.video.download.DownloadService;
import com.ralbetec.jalnoren.video.home.ui.HomeActivity;
import com.ralbetec.jalnoren.video.play.ui.PlayRestActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class PluginBabyCartoonTest {

    private EngineActivity game;

    @Before
    public void startWithTwoVideos() throws Exception {
        game = Robolectric.buildActivity(EngineActivity.class).setup().get();
        for (String id : new String[]{"a", "b"}) {
            // Each file is empty. Only its existence counts as a downloaded video.
            DownloadService.getDownloadManager().getVideoFile(id).createNewFile();
        }
    }

    @Test
    public void videosAreListedAndDeleted() {
        // The listing is a JSON array of ids, in id order for these two.
        assertEquals("[\"a\",\"b\"]", PluginBabyCartoon.getDownloadInfo());
        // The ids are comma-separated. An id with no file ("nope") is skipped.
        PluginBabyCartoon.deleteVideos("a,nope");
        assertEquals("[\"b\"]", PluginBabyCartoon.getDownloadInfo());
    }

    @Test
    public void homeListsTheVideosAndPlayingRunsDownToTheRest() {
        PluginBabyCartoon.showBabyCartoon();
        // The home screen is started for a result with request code 0.
        ShadowActivity.IntentForResult started = shadowOf(game).getNextStartedActivityForResult();
        assertEquals(HomeActivity.class.getName(), started.intent.getComponent().getClassName());
        assertEquals(0, started.requestCode);

        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, started.intent).setup().get();
        ListView list = home.findViewById(R.id.video_list);
        assertEquals(2, list.getAdapter().getCount());

        // The three times are in seconds, and they must be set before the item tap starts the
        // countdown.
        PluginBabyCartoon.setRemainTime(3);
        PluginBabyCartoon.setRestTime(10);
        PluginBabyCartoon.setSnapTime(2);
        list.performItemClick(null, 1, 1);
        // The countdown drops by one each second: 3 becomes 1 after 2 s, then 0 after one more
        // second, at which point the rest screen starts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(1, PluginBabyCartoon.getRemainTime());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(0, PluginBabyCartoon.getRemainTime());
        Intent rest = shadowOf(home).getNextStartedActivity();
        assertEquals(PlayRestActivity.class.getName(), rest.getComponent().getClassName());

        ActivityController<PlayRestActivity> restScreen = Robolectric.buildActivity(PlayRestActivity.class, rest).setup();
        // The rest screen finishes within 2 s, which matches the snap time of 2 s. The remaining
        // time is then reset to the rest time of 10.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(restScreen.get().isFinishing());
        assertEquals(10, PluginBabyCartoon.getRemainTime());
    }

    @Test
    public void leavingTheHomeScreenStopsThePlayTime() {
        ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class).setup();
        PluginBabyCartoon.setRemainTime(2);
        ((ListView) home.get().findViewById(R.id.video_list)).performItemClick(null, 0, 0);
        // Pausing the home screen stops the countdown. After 4 s the remaining time is still 2,
        // and no rest screen has started.
        home.pause();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertEquals(2, PluginBabyCartoon.getRemainTime());
        assertNull(shadowOf(home.get()).getNextStartedActivity());
    }

    @Test
    public void moviesPlayByIdOrPath() {
        // A downloaded id plays as an ACTION_VIEW intent of type video/mp4 that points at the
        // downloaded file.
        VideoLauncher.playMovie("a");
        Intent movie = shadowOf(game).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, movie.getAction());
        assertEquals("video/mp4", movie.getType());
        assertEquals(DownloadService.getDownloadManager().getVideoFile("a").getPath(), movie.getData().getPath());

        // An id with no file starts nothing.
        VideoLauncher.playMovie("nope");
        assertNull(shadowOf(game).getNextStartedActivity());

        // A local path is passed through as the intent's data.
        VideoViewBridge.playLocalVideo("/x.mp4");
        assertEquals(new File("/x.mp4").getPath(), shadowOf(game).getNextStartedActivity().getData().getPath());
    }
}
