/*
 * Mutable record for one play-history entry, with nullable boxed fields and a toString that prints
 * every field for logging.
 */
package com.sydevan.tv.model;

public class AddPlayHistory {

    /**
     * Long here, while other models in this package keep file IDs as Integer, so moving a value
     * between them needs an explicit conversion.
     */
    private Long fileId;
    
    private Integer playFlag;
    
    /**
     * Kept as unparsed text; no format is checked here.
     */
    private String playTime;

    private Integer playPosition;
    
    /*ÒÔÃëÎªµ¥Î»*/
    private Integer playPath;//²¥·ÅÂ·¾¶

	public Long getFileId() {
		return fileId;
	}

	public void setFileId(Long fileId) {
		this.fileId = fileId;
	}

	public Integer getPlayFlag() {
		return playFlag;
	}

	public void setPlayFlag(Integer playFlag) {
		this.playFlag = playFlag;
	}

	public String getPlayTime() {
		return playTime;
	}

	public void setPlayTime(String playTime) {
		this.playTime = playTime;
	}

	public Integer getPlayPosition() {
		return playPosition;
	}

	public void setPlayPosition(Integer playPosition) {
		this.playPosition = playPosition;
	}

	public Integer getPlayPath() {
		return playPath;
	}

	public void setPlayPath(Integer playPath) {
		this.playPath = playPath;
	}

	/**
	 * Fields that were never set print as "null".
	 */
	@Override
	public String toString() {
		return "AddPlayHistory [fileId=" + fileId + ", playFlag=" + playFlag
				+ ", playTime=" + playTime + ", playPosition=" + playPosition
				+ ", playPath=" + playPath + "]";
	}
    
}
