/*
 * Value object that pairs a media id with an update type, both nullable Integers. equals and
 * hashCode compare both fields and treat null as a value of its own. Two instances with the same
 * pair are therefore equal and can serve as keys in hash-based collections.
 */
package com.sydevan.tv.database.model;

/**
 * 内容的更新信息
 *
 *
 */
public class ContentUpdate {

    /**栏目id*/
    private Integer mediaId;
    /**更新类型*/
    private Integer updateType;


    public ContentUpdate() {
        super();
    }

    public ContentUpdate(Integer mediaId, Integer updateType) {
        super();
        this.mediaId = mediaId;
        this.updateType = updateType;
    }

    public Integer getMediaId() {
        return mediaId;
    }

    public void setMediaId(Integer mediaId) {
        this.mediaId = mediaId;
    }

    public Integer getUpdateType() {
        return updateType;
    }

    public void setUpdateType(Integer updateType) {
        this.updateType = updateType;
    }

    /**
     * The getClass comparison means a subclass instance never equals a plain ContentUpdate.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        if (getClass() != obj.getClass())
            return false;
        ContentUpdate other = (ContentUpdate) obj;
        if (mediaId == null) {
            if (other.mediaId != null)
                return false;
        } else if (!mediaId.equals(other.mediaId))
            return false;
        if (updateType == null) {
            if (other.updateType != null)
                return false;
        } else if (!updateType.equals(other.updateType))
            return false;
        return true;
    }

    /**
     * Example: mediaId 1 and updateType 2 give 31*1+1 = 32, then 31*32+2 = 994; a null field adds
     * 0.
     */
    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result
                + ((mediaId == null) ? 0 : mediaId.hashCode());
        result = prime * result
                + ((updateType == null) ? 0 : updateType.hashCode());
        return result;
    }

    @Override
    public String toString() {
        return "ContentUpdate [mediaId=" + mediaId + ", updateType="
                + updateType + "]";
    }




}
