/*
 * Robolectric tests for the speech plugin. The recognizer in this build hears the words in the
 * "speech.text" system property and prints its messages to standard output, prefixed with
 * "UnitySendMessage kiki.". startGame swaps System.out for a buffer, and messages() reads that
 * buffer back. restore puts System.out back, clears the property and destroys the plugin, so each
 * test starts without any earlier recognizer. pass() moves the main looper's clock, and that clock
 * times both the words and the silence limit.
 */
package com.ralbetec.jalnoren.plugins;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.ralbetec.jalnoren.EngineActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PluginIflytekTest {

    private final ByteArrayOutputStream out = new ByteArrayOutputStream();
    private PrintStream stdout;

    @Before
    public void startGame() {
        Robolectric.buildActivity(EngineActivity.class).setup();
        stdout = System.out;
        System.setOut(new PrintStream(out, true));
    }

    @After
    public void restore() {
        System.setOut(stdout);
        System.clearProperty("speech.text");
        PluginIflytek.onDestroy();
    }

    private List<String> messages() {
        List<String> lines = new ArrayList<>();
        for (String line : out.toString().split("\n")) {
            // Keeps only the messages sent to kiki, with the prefix removed.
            if (line.startsWith("UnitySendMessage kiki.")) {
                lines.add(line.substring("UnitySendMessage kiki.".length()));
            }
        }
        return lines;
    }

    private static void pass(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    @Test
    public void heardWordsAccumulateForKiki() {
        System.setProperty("speech.text", "你好 呀");
        PluginIflytek.initRecognizer();
        pass(1000);
        // Each result holds every word heard so far: the first word, then the end of speech, then
        // both words joined.
        assertEquals(List.of("onBeginOfSpeech()", "onResult(你好)", "onEndOfSpeech()", "onResult(你好呀)"), messages());
    }

    @Test
    public void cancelDropsLateResults() {
        System.setProperty("speech.text", "a b");
        PluginIflytek.initRecognizer();
        pass(0);
        // The cancel comes straight after the begin message, so both later results are dropped.
        PluginIflytek.cancel();
        pass(1000);
        assertEquals(List.of("onBeginOfSpeech()"), messages());
    }

    @Test
    public void noSpeechGivesTheErrorCode() {
        PluginIflytek.initRecognizer();
        // With no words set, nothing follows the begin message at 4900 ms. By 5100 ms, the error
        // code has been sent.
        pass(4900);
        assertEquals(List.of("onBeginOfSpeech()"), messages());
        pass(200);
        assertEquals(List.of("onBeginOfSpeech()", "onErrorCode(10118)"), messages());
    }
}
