/*
 * Checked exception for failures while querying server information; it carries an integer error
 * code, and the class defines three code constants.
 */
package com.sydevan.tv.exception;

public class QueryServerInfoException extends Exception{

    private static final long serialVersionUID = -1013691481491373426L;
    /**
     * General error code, kept apart from the two server-specific codes below.
     */
    public static final int ERROR = 100;
    /**
     * epg服务器未知的异常
     */
    public static final int EPGSERVER_UNKNOWN = 200;
    /**
     * 图片服务器未知异常
     */
    public static final int IMGSERVER_UNKNOWN = 300;

    /**
     * Stays 0 in the constructors that take no code. That value matches none of the three
     * constants, so an unset code can be told apart from ERROR, EPGSERVER_UNKNOWN and
     * IMGSERVER_UNKNOWN.
     */
    private int errorCode;


    public QueryServerInfoException() {
        super();
    }

    public QueryServerInfoException(String msg) {
        super(msg);
    }

    public QueryServerInfoException(Throwable cause) {
        super(cause);
    }

    public QueryServerInfoException(int errorCode,String msg) {
        super(msg);
        this.errorCode = errorCode ;
    }

    public QueryServerInfoException(int errorCode) {
        super();
        this.errorCode = errorCode ;
    }

    public QueryServerInfoException(String msg, Throwable cause) {
        super(msg, cause);
    }

    public int getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }


}
