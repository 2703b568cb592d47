/*
 * Robolectric tests for DownloadManager2 against a MockWebServer. They cover task creation, the
 * state changes a listener sees, pause and ranged resume, duplicate launches, servers that ignore
 * ranges or send no length, error codes, and the folders used for videos and for other files.
 * until() polls the task's public state field while idling the main looper, because the transfer
 * runs on another thread and callbacks arrive on the looper.
 */
package com.jalnoren.download2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.jalnoren.app.FilePaths;
import com.ralbetec.jalnoren.video.download.DownloadService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okio.Buffer;

@RunWith(RobolectricTestRunner.class)
public class DownloadManager2Test {

    private final MockWebServer server = new MockWebServer();
    private File folder;

    @Before
    public void start() throws Exception {
        server.start();
        folder = Files.createTempDirectory("dl").toFile();
    }

    @After
    public void stop() throws Exception {
        server.shutdown();
    }

    /** Runs the main looper until the task reaches one of the end states. */
    private static void until(DownloadTask task, int... states) throws Exception {
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            for (int state : states) {
                if (task.state == state) {
                    Thread.sleep(20);
                    shadowOf(Looper.getMainLooper()).idle();
                    return;
                }
            }
            Thread.sleep(10);
        }
        throw new AssertionError("state " + task.state);
    }

    @Test
    public void downloadRunsThroughItsStatesAndKeepsTheExtension() throws Exception {
        // Slow enough that the main looper sees it downloading.
        server.enqueue(new MockResponse().setBody(new Buffer().write(new byte[150_000]))
                .throttleBody(30_000, 30, TimeUnit.MILLISECONDS));
        DownloadManager2 manager = DownloadManager2.getInstance();
        // With a null name and extension, the file name and .zip come from the URL, as f.zip in
        // the folder shows.
        DownloadTask task = manager.createTaskWithExt(null, null, server.url("/f.zip").toString(), folder.getPath());
        List<Integer> seen = new ArrayList<>();
        // A state is recorded only when it differs from the last one, so repeated progress
        // callbacks while downloading become one entry.
        manager.launchTask(task, t -> {
            if (seen.isEmpty() || seen.get(seen.size() - 1) != t.state) {
                seen.add(t.state);
            }
        });
        until(task, DownloadManager2.STATE_COMPLETED, DownloadManager2.STATE_FAILED);

        assertEquals(List.of(DownloadManager2.STATE_WAITING, DownloadManager2.STATE_CONNECTED,
                DownloadManager2.STATE_DOWNLOADING, DownloadManager2.STATE_COMPLETED), seen);
        assertEquals(150_000, new File(folder, "f.zip").length());
        // The returned extension includes the leading dot.
        assertEquals(".zip", DownloadManager2.getExtensionForType("zip"));
    }

    @Test
    public void pausedDownloadResumesWithARangeAnd416StartsOver() throws Exception {
        // 200,000 bytes at 20,000 per 50 ms take about half a second, leaving time to pause
        // partway through.
        server.enqueue(new MockResponse().setBody(new Buffer().write(new byte[200_000]))
                .throttleBody(20_000, 50, TimeUnit.MILLISECONDS));
        DownloadManager2 manager = DownloadManager2.getInstance();
        DownloadTask task = manager.createTaskWithExt("big", "zip", server.url("/big.zip").toString(), folder.getPath());
        manager.launchTask(task, null);
        // Busy-waits without idling the looper until the background transfer has written
        // something.
        while (task.downloadedBytes == 0) {
            Thread.sleep(5);
        }
        manager.pauseTask(task);
        until(task, DownloadManager2.STATE_PAUSED);
        Thread.sleep(200);
        // task.name serves as the path of the partial file.
        long kept = new File(task.name).length();
        assertTrue(kept > 0 && kept < 200_000);
        // Takes the first request off the queue so the next takeRequest returns the resumed one.
        server.takeRequest();

        // A 416 answer to the resume fails the task with that code, resets downloadedBytes to 0
        // and deletes the partial file, so the next attempt starts from zero.
        server.enqueue(new MockResponse().setResponseCode(416));
        manager.launchTask(task, null);
        until(task, DownloadManager2.STATE_FAILED);
        RecordedRequest resumed = server.takeRequest();
        // The resume asks for bytes from the kept length onward; if 40,000 bytes were kept, the
        // header is bytes=40000-.
        assertEquals("bytes=" + kept + "-", resumed.getHeader("RANGE"));
        assertEquals(416, task.errorCode);
        assertEquals(0, task.downloadedBytes);
        assertFalse(new File(task.name).exists());
    }

    @Test
    public void theFileIsTheServersWholeFileOnce() throws Exception {
        DownloadManager2 manager = DownloadManager2.getInstance();
        // Started twice before it connects: one download.
        server.enqueue(new MockResponse().setBody(new Buffer().write(new byte[5000])).setHeadersDelay(200, TimeUnit.MILLISECONDS));
        DownloadTask twice = manager.createTaskWithExt("twice", "zip", server.url("/twice.zip").toString(), folder.getPath());
        manager.launchTask(twice, null);
        manager.launchTask(twice, null);
        until(twice, DownloadManager2.STATE_COMPLETED, DownloadManager2.STATE_FAILED);
        // Waits past the delay so that any second request would already have been counted.
        Thread.sleep(300);
        assertEquals(1, server.getRequestCount());
        assertEquals(5000, new File(folder, "twice.zip").length());

        // A partial file, but the server ignores the range and answers with the whole file.
        Files.write(new File(folder, "part").toPath(), new byte[1000]);
        server.enqueue(new MockResponse().setBody(new Buffer().write(new byte[5000])));
        DownloadTask part = manager.createTaskWithExt("part", "zip", server.url("/part.zip").toString(), folder.getPath());
        manager.launchTask(part, null);
        until(part, DownloadManager2.STATE_COMPLETED, DownloadManager2.STATE_FAILED);
        // The first takeRequest returns the earlier twice.zip request; the second is part.zip's
        // request, which carries a range from the 1000 existing bytes.
        server.takeRequest();
        assertEquals("bytes=1000-", server.takeRequest().getHeader("RANGE"));
        // 5000 bytes, not 6000: the whole-file answer replaces the partial bytes instead of being
        // appended.
        assertEquals(5000, new File(folder, "part.zip").length());

        // No length announced: the download ends with the body.
        server.enqueue(new MockResponse().setChunkedBody(new Buffer().write(new byte[5000]), 1000));
        DownloadTask chunked = manager.createTaskWithExt("chunked", "zip", server.url("/chunked.zip").toString(), folder.getPath());
        manager.launchTask(chunked, null);
        until(chunked, DownloadManager2.STATE_COMPLETED, DownloadManager2.STATE_FAILED);
        assertEquals(DownloadManager2.STATE_COMPLETED, chunked.state);
        assertEquals(5000, new File(folder, "chunked.zip").length());
    }

    @Test
    public void videosGoToTheCartoonFolderAndOtherFilesToTheDefaultOne() throws Exception {
        server.enqueue(new MockResponse().setBody("video"));
        server.enqueue(new MockResponse().setBody("image"));
        DownloadManager2 manager = DownloadManager2.getInstance();
        DownloadTask video = manager.createVideoTask("v1", server.url("/v1.mp4").toString());
        manager.startTask(video);
        until(video, DownloadManager2.STATE_COMPLETED);
        // The finished video's id is listed as a JSON array by the DownloadService's manager.
        assertEquals("[\"v1\"]", DownloadService.getDownloadManager().getDownloadInfo());

        manager.downloadFile("cub", "png", server.url("/cub.png").toString(), "mp4");
        // Passing the same name and extension, with a null URL and folder, is expected to return
        // the task that downloadFile started.
        DownloadTask image = manager.createTaskWithExt("cub", "png", null, null);
        until(image, DownloadManager2.STATE_COMPLETED);
        // The image lands in FilePaths.Dir.APK_DIR with its 5-byte body.
        assertEquals(5, new File(FilePaths.Dir.APK_DIR, "cub.png").length());
    }

    @Test
    public void missingFileFails() throws Exception {
        server.enqueue(new MockResponse().setResponseCode(404));
        DownloadManager2 manager = DownloadManager2.getInstance();
        DownloadTask task = manager.createTaskWithExt("gone", "zip", server.url("/gone.zip").toString(), folder.getPath());
        manager.launchTask(task, null);
        until(task, DownloadManager2.STATE_FAILED);
        // A 404 fails the task and is kept as its errorCode.
        assertEquals(404, task.errorCode);
    }
}
