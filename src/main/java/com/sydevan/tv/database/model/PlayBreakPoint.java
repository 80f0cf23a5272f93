package com.sydevan.tv.database.model;

/**
 * 本地播放断点: the file of a media last played and the position (seconds) it stopped at.
 */
public class PlayBreakPoint {

    /** 媒资Id */
    private Integer mediaId;
    /** 文件Id */
    private Long fileId;
    /** 断点位置(秒) */
    private Integer position;

    public Integer getMediaId() {
        return mediaId;
    }

    public void setMediaId(Integer mediaId) {
        this.mediaId = mediaId;
    }

    public Long getFileId() {
        return fileId;
    }

    public void setFileId(Long fileId) {
        this.fileId = fileId;
    }

    public Integer getPosition() {
        return position;
    }

    public void setPosition(Integer position) {
        this.position = position;
    }
}
