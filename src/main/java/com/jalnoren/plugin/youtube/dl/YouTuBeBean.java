/*
 * Parsed reply to the video list request; each VideoItem carries the id used to build embed
 * addresses, plus a title and an image address.
 */
package com.jalnoren.plugin.youtube.dl;

import java.util.List;

/**
 * 视频列表：{"data":[{"videoId","title","imageUrl"}]}
 */
public class YouTuBeBean {
    private List<VideoItem> data;

    public List<VideoItem> getData() {
        return data;
    }

    /**
     * Static, so an item can be built without an outer YouTuBeBean.
     */
    public static class VideoItem {
        private String videoId;
        private String title;
        private String imageUrl;

        public String getVideoId() {
            return videoId;
        }

        public String getTitle() {
            return title;
        }

        public String getImageUrl() {
            return imageUrl;
        }
    }
}
