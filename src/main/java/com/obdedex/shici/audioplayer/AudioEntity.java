/*
 * Read-only record of one audio item: four string fields with getters and no constructor or
 * setters here, so they stay null unless written to the fields directly.
 */
package com.obdedex.shici.audioplayer;

/**
 * 一段音频：播放地址和媒体信息（标题、表演者、专辑）
 */
public class AudioEntity {
    private String url;
    private String title;
    private String performer;
    private String album;

    public String getUrl() {
        return url;
    }

    public String getTitle() {
        return title;
    }

    public String getPerformer() {
        return performer;
    }

    public String getAlbum() {
        return album;
    }
}
