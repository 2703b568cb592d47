/*
 * Contract to open and close an album and to save an image to a path.
 */
package com.jalnoren.plugins.api;

/**
 * 相册插件接口
 */
public interface AlbumApi {
    void openAlbum();

    void closeAlbum();

    void saveImage(String savePath);
}
