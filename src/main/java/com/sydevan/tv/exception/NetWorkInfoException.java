/*
 * Checked exception for network request failures that can carry an integer response code alongside
 * the usual message and cause.
 */
package com.sydevan.tv.exception;

public class NetWorkInfoException extends Exception {

    private static final long serialVersionUID = -3115198209347016675L;
    /**
     * Stays -1 in every constructor that takes no code, so -1 means no code was supplied unless
     * the setter changes it.
     */
    private int responseCode = -1 ;

    public NetWorkInfoException() {
        super();
    }

    public NetWorkInfoException(int responseCode) {
        super();
        this.responseCode = responseCode;
    }

    public NetWorkInfoException(String detailMessage) {
        super(detailMessage);
    }

    public NetWorkInfoException(String detailMessage, int responseCode) {
        super(detailMessage);
        this.responseCode = responseCode;
    }

    public NetWorkInfoException(String detailMessage, Throwable throwable) {
        super(detailMessage, throwable);
    }

    public NetWorkInfoException(Throwable throwable) {
        super(throwable);
    }

    public int getResponseCode() {
        return responseCode;
    }

    public void setResponseCode(int responseCode) {
        this.responseCode = responseCode;
    }





}
