/*
 * Forwards album open, close and save-image calls to the plugin registered as "Album", which is
 * fetched on every call. If that plugin is absent, each method returns without effect, so callers
 * get no sign that nothing happened.
 */
package com.jalnoren.adapter;

import com.jalnoren.plugins.api.AlbumApi;

/**
 * 相册插件桥接类
 * 提供打开相册、关闭相册、保存图片等功能的调用接口
 */
public class AlbumBridge extends ModuleBridge {

    /**
     * 打开相册界面
     */
    public static void openAlbum() {
        AlbumApi api = lookup("Album");
        if (api != null) {
            api.openAlbum();
        }
    }

    /**
     * 关闭相册界面
     */
    public static void closeAlbum() {
        AlbumApi api = lookup("Album");
        if (api != null) {
            api.closeAlbum();
        }
    }

    /**
     * 保存图片
     *
     * @param savePath 保存路径
     */
    public static void saveImage(String savePath) {
        AlbumApi api = lookup("Album");
        if (api != null) {
            api.saveImage(savePath);
        }
    }
}
