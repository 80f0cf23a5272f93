/*
 * Mutable holder for seven string settings, set and read through plain getters and setters with no
 * checks or conversion. accessNo starts as an empty string while every other field starts null, so
 * only accessNo can be read safely from null before it is set. toString lists all seven fields in
 * declaration order and prints unset ones as "null".
 */
package com.sydevan.tv.database.model;

public class JniSystem {

    private String accessNo = "";
    private String playPath;
    private String p2PPath;
    private String sydevanUrl;
    private String kSServicePort;
    private String firmMark;
    private String guestId;

    public String getAccessNo() {
        return accessNo;
    }
    public void setAccessNo(String accessNo) {
        this.accessNo = accessNo;
    }
    public String getPlayPath() {
        return playPath;
    }
    public void setPlayPath(String playPath) {
        this.playPath = playPath;
    }
    public String getP2PPath() {
        return p2PPath;
    }
    /**
     * The parameter name differs in case from the field, so the bare name on the left refers to
     * the field.
     */
    public void setP2PPath(String p2pPath) {
        p2PPath = p2pPath;
    }
    public String getSydevanUrl() {
        return sydevanUrl;
    }
    public void setSydevanUrl(String sydevanUrl) {
        this.sydevanUrl = sydevanUrl;
    }
    public String getkSServicePort() {
        return kSServicePort;
    }
    public void setkSServicePort(String kSServicePort) {
        this.kSServicePort = kSServicePort;
    }
    public String getFirmMark() {
        return firmMark;
    }
    public void setFirmMark(String firmMark) {
        this.firmMark = firmMark;
    }
    public String getGuestId() {
        return guestId;
    }
    public void setGuestId(String guestId) {
        this.guestId = guestId;
    }
    @Override
    public String toString() {
        return "JniSystem [accessNo=" + accessNo + ", playPath=" + playPath
                + ", p2PPath=" + p2PPath + ", sydevanUrl=" + sydevanUrl
                + ", kSServicePort=" + kSServicePort + ", firmMark=" + firmMark
                + ", guestId=" + guestId + "]";
    }



}
