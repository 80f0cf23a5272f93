/*
 * Records that a content item under a given media id was viewed, with the time kept as a string.
 * It is the row shape of the visited_record table: VisitedRecordDBHelper reads its three getters
 * when saving or updating, and builds instances with the three-argument constructor when querying.
 * equals and hashCode cover all three fields and handle null.
 */
package com.sydevan.tv.database.model;

/**
 *  用户看过的内容
 *
 */
public class VisitedRecord {

    /** 栏目Id */
    private Integer mediaId;

    /**内容Id*/
    private Integer contentId;

    /** 记录时间 */
    private String recordTime;


    public VisitedRecord() {
        super();
    }

    /**
     * The order is media id, then content id, then time; both ids are Integer, so swapping them
     * still compiles.
     */
    public VisitedRecord(Integer mediaId, Integer contentId, String recordTime) {
        this.mediaId = mediaId;
        this.contentId = contentId;
        this.recordTime = recordTime;
    }

    public Integer getMediaId() {
        return mediaId;
    }

    public void setMediaId(Integer mediaId) {
        this.mediaId = mediaId;
    }

    public Integer getContentId() {
        return contentId;
    }

    public void setContentId(Integer contentId) {
        this.contentId = contentId;
    }

    public String getRecordTime() {
        return recordTime;
    }

    public void setRecordTime(String recordTime) {
        this.recordTime = recordTime;
    }

    /**
     * Example: contentId 5, mediaId 2 and recordTime null give 31+5 = 36, then 36*31+2 = 1118,
     * then 1118*31+0 = 34658.
     */
    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result
                + ((contentId == null) ? 0 : contentId.hashCode());
        result = prime * result + ((mediaId == null) ? 0 : mediaId.hashCode());
        result = prime * result
                + ((recordTime == null) ? 0 : recordTime.hashCode());
        return result;
    }

    /**
     * recordTime takes part in the comparison, so two records for the same content and media with
     * different times are not equal.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        if (getClass() != obj.getClass())
            return false;
        VisitedRecord other = (VisitedRecord) obj;
        if (contentId == null) {
            if (other.contentId != null)
                return false;
        } else if (!contentId.equals(other.contentId))
            return false;
        if (mediaId == null) {
            if (other.mediaId != null)
                return false;
        } else if (!mediaId.equals(other.mediaId))
            return false;
        if (recordTime == null) {
            if (other.recordTime != null)
                return false;
        } else if (!recordTime.equals(other.recordTime))
            return false;
        return true;
    }

    @Override
    public String toString() {
        return "VisitedRecord [mediaId=" + mediaId + ", contentId="
                + contentId + ", recordTime=" + recordTime + "]";
    }


}
