/*
 * Maps video ids to <id>.mp4 files in a video folder under the storage base directory, lists the
 * ids present and deletes them in batches. One shared Manager serves every caller.
 */
package com.ralbetec.jalnoren.video.download;

import com.jalnoren.util.StorageUtil;

import org.json.JSONArray;

import java.io.File;
import java.util.Arrays;

/**
 * 宝宝动画的下载管理：已下载的视频是存储根目录下 video 目录中的 &lt;id&gt;.mp4 文件
 */
public class DownloadService {

    private static final Manager manager = new Manager();

    public static Manager getDownloadManager() {
        return manager;
    }

    public static class Manager {

        public File getVideoDir() {
            File dir = new File(StorageUtil.getBaseDir(), "video");
            // Runs on every lookup so the folder exists; the result is ignored, since it is false
            // when the folder is already there.
            dir.mkdirs();
            return dir;
        }

        public File getVideoFile(String id) {
            return new File(getVideoDir(), id + ".mp4");
        }

        /**
         * 已下载视频的 id 列表（JSON 数组）
         */
        public String getDownloadInfo() {
            String[] names = getVideoDir().list();
            JSONArray ids = new JSONArray();
            // list() returns null when the folder cannot be read, which gives an empty array.
            if (names != null) {
                // Names sort as text, so a.mp4, b.mp4 and notes.txt yield ["a","b"].
                Arrays.sort(names);
                for (String name : names) {
                    if (name.endsWith(".mp4")) {
                        ids.put(name.substring(0, name.length() - ".mp4".length()));
                    }
                }
            }
            return ids.toString();
        }

        /**
         * 删除逗号分隔的 id 对应的视频
         */
        public void deleteBatchDownload(String vids) {
            for (String id : vids.split(",")) {
                // "a, b" deletes a.mp4 and b.mp4; a file that is missing is skipped, because
                // delete's result is ignored.
                getVideoFile(id.trim()).delete();
            }
        }
    }
}
