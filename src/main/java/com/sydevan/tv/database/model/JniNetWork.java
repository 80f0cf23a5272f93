/*
 * Holds one row of the jni_NetWork table, whose columns flag, network_card, Inet_addr, Mask,
 * Route, mac and DNS line up by name with these fields; every field starts null, only the MAC
 * address has a getter, and toString prints all seven.
 */
package com.sydevan.tv.database.model;

/**
 * One row of jni_NetWork, the network cards the gateway library records.
 */
public class JniNetWork {

    private String flag;
    private String networkCard;
    private String inetAddr;
    private String mask;
    private String route;
    private String mac;
    private String dns;

    public void setFlag(String flag) {
        this.flag = flag;
    }
    public void setNetworkCard(String networkCard) {
        this.networkCard = networkCard;
    }
    public void setInetAddr(String inetAddr) {
        this.inetAddr = inetAddr;
    }
    public void setMask(String mask) {
        this.mask = mask;
    }
    public void setRoute(String route) {
        this.route = route;
    }
    public String getMac() {
        return mac;
    }
    public void setMac(String mac) {
        this.mac = mac;
    }
    public void setDns(String dns) {
        this.dns = dns;
    }
    @Override
    public String toString() {
        // Unset fields print as the text null, as in flag=null, since string concatenation turns a
        // null reference into that word.
        return "JniNetWork [flag=" + flag + ", networkCard=" + networkCard
                + ", inetAddr=" + inetAddr + ", mask=" + mask + ", route="
                + route + ", mac=" + mac + ", dns=" + dns + "]";
    }

}
