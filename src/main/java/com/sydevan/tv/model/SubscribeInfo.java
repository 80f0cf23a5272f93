/*
 * Plain serializable data holder for one subscription record with its order and payment details.
 * Every field is a boxed Integer or a String, so any of them may be null, and each is read and
 * written through its own getter and setter with no validation or conversion. Fee and all time
 * values are kept as Strings, so no parsing or formatting happens in this class.
 */
package com.sydevan.tv.model;

import java.io.Serializable;

public class SubscribeInfo implements Serializable
{
    
    /**
     * Fixed stream version; changing it makes previously serialized instances fail to deserialize
     * with InvalidClassException.
     */
    private static final long serialVersionUID = 8287444764144287757L;
    
    private Integer subscribeID;
    
    private Integer subscribeType;
    
    private String operationID;
    
    private String mediaName;
    
    private String mediaPath;
    
    private Integer showMode;
    
    private String mediaType;
    
    /**
     * Held as text, so no numeric check or rounding is applied to the amount.
     */
    private String fee;
    
    /**
     * Spelled subscribleTime here and in its accessors, unlike subscribeTime in Subscription;
     * callers and any name-based mapping must use this exact spelling.
     */
    private String subscribleTime;
    
    private Integer state;
    
    private String payTypeName;
    
    private String orderNo;
    
    private String orderTime;
    
    private String payTime;
    
    private Integer isShelf;
    
    public Integer getSubscribeID()
    {
        return subscribeID;
    }
    
    public void setSubscribeID(Integer subscribeID)
    {
        this.subscribeID = subscribeID;
    }
    
    public Integer getSubscribeType()
    {
        return subscribeType;
    }
    
    public void setSubscribeType(Integer subscribeType)
    {
        this.subscribeType = subscribeType;
    }
    
    public String getOperationID()
    {
        return operationID;
    }
    
    public void setOperationID(String operationID)
    {
        this.operationID = operationID;
    }
    
    public String getMediaName()
    {
        return mediaName;
    }
    
    public void setMediaName(String mediaName)
    {
        this.mediaName = mediaName;
    }
    
    public String getMediaPath()
    {
        return mediaPath;
    }
    
    public void setMediaPath(String mediaPath)
    {
        this.mediaPath = mediaPath;
    }
    
    public Integer getShowMode()
    {
        return showMode;
    }
    
    public void setShowMode(Integer showMode)
    {
        this.showMode = showMode;
    }
    
    public String getMediaType()
    {
        return mediaType;
    }
    
    public void setMediaType(String mediaType)
    {
        this.mediaType = mediaType;
    }
    
    public String getFee()
    {
        return fee;
    }
    
    public void setFee(String fee)
    {
        this.fee = fee;
    }
    
    public String getSubscribleTime()
    {
        return subscribleTime;
    }
    
    public void setSubscribleTime(String subscribleTime)
    {
        this.subscribleTime = subscribleTime;
    }
    
    /**
     * Returns the boxed value as stored; assigning a null result to an int unboxes it and throws
     * NullPointerException, which holds for every Integer getter here.
     */
    public Integer getState()
    {
        return state;
    }
    
    public void setState(Integer state)
    {
        this.state = state;
    }
    
    public String getPayTypeName()
    {
        return payTypeName;
    }
    
    public void setPayTypeName(String payTypeName)
    {
        this.payTypeName = payTypeName;
    }
    
    public String getOrderNo()
    {
        return orderNo;
    }
    
    public void setOrderNo(String orderNo)
    {
        this.orderNo = orderNo;
    }
    
    public String getOrderTime()
    {
        return orderTime;
    }
    
    public void setOrderTime(String orderTime)
    {
        this.orderTime = orderTime;
    }
    
    public String getPayTime()
    {
        return payTime;
    }
    
    public void setPayTime(String payTime)
    {
        this.payTime = payTime;
    }
    
    public Integer getIsShelf()
    {
        return isShelf;
    }
    
    public void setIsShelf(Integer isShelf)
    {
        this.isShelf = isShelf;
    }
    
    @Override
    public String toString()
    {
        // Lists every field except operationID and payTime, and prints showMode under the label
        // mShowMode; null fields appear as the text null.
        return "SubscribeInfo [subscribeID=" + subscribeID + ", subscribeType=" + subscribeType + ", mediaName="
            + mediaName + ", mediaPath=" + mediaPath + ", mShowMode=" + showMode + ", mediaType=" + mediaType
            + ", fee=" + fee + ", payTypeName=" + payTypeName + ", orderNo=" + orderNo + ", orderTime=" + orderTime
            + ", subscribleTime=" + subscribleTime + ", state=" + state + ", isShelf=" + isShelf + "]";
    }
    
}
