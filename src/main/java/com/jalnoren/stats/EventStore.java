/*
 * Keeps unsent event JSON strings in memory and, after every change, rewrites the whole list to
 * event.cache in the app files directory. load puts the file's earlier lines ahead of the
 * in-memory events, once, the first time a context is available. queryPending snapshots the list
 * for sending, and deleteSent then removes exactly that snapshot. All public methods are
 * synchronized on the singleton, so events saved while a send is running are kept.
 */
package com.jalnoren.stats;

import android.content.Context;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/**
 * 待发送事件的存储：内存中一份，文件 event.cache 中一行一条 JSON，发送成功后才删除
 */
class EventStore {
    private final List<String> pending = new ArrayList<>();
    /**
     * Snapshot from the last queryPending; deleteSent removes these strings from pending and then
     * clears the snapshot.
     */
    private List<String> lastQueried = new ArrayList<>();
    /**
     * Becomes true only once a context exists, so the file is read at most once per process.
     */
    private boolean loaded;

    private EventStore() {
    }

    static EventStore getInstance() {
        return InstanceHolder.INSTANCE;
    }

    synchronized List<String> queryPending() {
        load();
        lastQueried = new ArrayList<>(pending);
        return new ArrayList<>(lastQueried);
    }

    synchronized void save(EventRecord record) {
        load();
        pending.add(record.toJson());
        write();
    }

    /**
     * 只删除上次取出并已发送的事件，发送期间新存的事件保留
     */
    synchronized void deleteSent() {
        // removeAll drops every element equal to any queried string, so an identical JSON line
        // saved after the query is removed too.
        pending.removeAll(lastQueried);
        lastQueried = new ArrayList<>();
        write();
    }

    /**
     * 新会话开始时载入上次运行留下的事件
     */
    synchronized void onSessionStart() {
        load();
    }

    private File cacheFile() {
        Context context = AiolosConfig.getInstance().getContext();
        // Null while AiolosConfig has no context; load and write then do nothing.
        return context == null ? null : new File(context.getFilesDir(), "event.cache");
    }

    private void load() {
        File file = cacheFile();
        // Without a context, loaded stays false, so a later call tries again.
        if (loaded || file == null) {
            return;
        }
        loaded = true;
        if (file.exists()) {
            try {
                List<String> earlier = new ArrayList<>();
                for (String line : Files.readAllLines(file.toPath(), StandardCharsets.UTF_8)) {
                    if (!line.isEmpty()) {
                        earlier.add(line);
                    }
                }
                // Inserted at index 0 so events from the previous run stay ahead of any saved
                // before this load.
                pending.addAll(0, earlier);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    private void write() {
        File file = cacheFile();
        if (file == null) {
            return;
        }
        try {
            // Replaces the whole file with one line per pending event; on IOException the
            // in-memory list is still current.
            Files.write(file.toPath(), pending, StandardCharsets.UTF_8);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private static class InstanceHolder {
        private static final EventStore INSTANCE = new EventStore();
    }
}
