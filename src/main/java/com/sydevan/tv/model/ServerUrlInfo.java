package com.sydevan.tv.model;

/**
 * Where a media file is stored: the content server address, the session and whether the address
 * needs them (1) or not (0).
 */
public class ServerUrlInfo
{
    
    private String path;
    
    private String sessionId;
    
    private int isNeedAuth;
    
    public String getPath()
    {
        return path;
    }
    
    public void setPath(String path)
    {
        this.path = path;
    }
    
    public String getSessionId()
    {
        return sessionId;
    }
    
    public void setSessionId(String sessionId)
    {
        this.sessionId = sessionId;
    }
    
    public int getIsNeedAuth()
    {
        return isNeedAuth;
    }
    
    public void setIsNeedAuth(int isNeedAuth)
    {
        this.isNeedAuth = isNeedAuth;
    }
    
    @Override
    public String toString()
    {
        return "ServerUrlInfo [path=" + path + ", sessionId=" + sessionId + ", isNeedAuth=" + isNeedAuth + "]";
    }
    
}
