/*
 * Serializable record of one program reservation: channel and schedule-entry IDs with their names,
 * a time-range string, and a push state that picks how far ahead a reminder goes out.
 */
package com.sydevan.tv.model;

import java.io.Serializable;

public class ReserveInfoBean implements Serializable{

    /**
     * Kept fixed so serialized reservations stay readable after compatible edits.
     */
    private static final long serialVersionUID = -2110240979751856063L;

    private Integer channelId;//频道ID
    private Integer repertoireId;//节目单ID
    /**
     * Example: 2 sends the reminder one day before; 0 turns it off. The setter stores any Integer,
     * including null or values outside 0 to 3.
     */
    private Integer pushSate;//服务状态（0：关闭  1：提前一个小时推送 2：提前1天推送 3：提前一周推送）
    private String channelName;//频道名称
    private String respertoierName;//节目名称
    /**
     * Start and end share one string, so both halves come from splitting on '-', for example
     * "30:00-30:30" gives "30:00" and "30:30".
     */
    private String startTime;//开始结束时间(30:00-30:30)
    
    public Integer getChannelId() {
        return channelId;
    }

    
    public void setChannelId(Integer channelId) {
        this.channelId = channelId;
    }

    
    public Integer getRepertoireId() {
        return repertoireId;
    }

    
    public void setRepertoireId(Integer repertoireId) {
        this.repertoireId = repertoireId;
    }

    
    public Integer getPushSate() {
        return pushSate;
    }

    
    public void setPushSate(Integer pushSate) {
        this.pushSate = pushSate;
    }

    
    public String getChannelName() {
        return channelName;
    }

    
    public void setChannelName(String channelName) {
        this.channelName = channelName;
    }

    
    public String getRespertoierName() {
        return respertoierName;
    }

    
    public void setRespertoierName(String respertoierName) {
        this.respertoierName = respertoierName;
    }

    
    public String getStartTime() {
        return startTime;
    }

    
    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }


    /**
     * Prints the fields in a different order from their declaration, each name followed by its
     * value.
     */
    @Override
    public String toString() {
        return "ReserveInfoBean [channelId=" + channelId + ", channelName=" + channelName
                + ", repertoireId=" + repertoireId + ", respertoierName=" + respertoierName
                + ", startTime=" + startTime + ", pushSate=" + pushSate + "]";
    }


}
