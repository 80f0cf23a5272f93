/*
 * Static wrappers that build a new HttpRequester for each call, set its connect and read timeouts,
 * and return the response as a String (GET or POST) or as a Reader (GET). The short overloads fill
 * a fresh map of request properties and pass it, with null parameters, to the matching full
 * overload. That map holds a keep-alive flag of false, a UTF-8 charset, and Connection: close on
 * SDK levels above 13. No state is kept between calls.
 */
package com.sydevan.tv.http.utils;

import android.os.Build;

import com.sydevan.tv.exception.NetWorkInfoException;

import java.io.Reader;
import java.util.HashMap;
import java.util.Map;

public class HttpRequestHelper {
    /**
     * Every Reader and POST call uses this as the connect timeout; only the five-argument sendGet
     * lets the caller choose it.
     */
    public static final int DEFAULT_CONNECT_TIMEOUT = 10000;
    public static final int DEFAULT_READ_TIMEOUT = 0;

    public static String sendGet(String urlString) throws NetWorkInfoException {
        Map<String, String> propertys = new HashMap<String, String>();
        propertys.put("http.keepAlive", "false");
        // SDK_INT above 13 means API level 14 or later; only there is Connection: close added,
        // while the other two entries go in on every level.
        if ((Build.VERSION.SDK != null) && (Build.VERSION.SDK_INT > 13)) {
            propertys.put("Connection", "close");
        }
        propertys.put("Charset", "UTF-8");
        // Passes -1 as the read timeout; what -1 means is up to HttpRequester.
        return sendGet(urlString, DEFAULT_CONNECT_TIMEOUT, -1, null, propertys);
    }

    public static String sendGet(String urlString, int cTimeout, int rTimeout) throws NetWorkInfoException {
        Map<String, String> propertys = new HashMap<String, String>();
        propertys.put("http.keepAlive", "false");
        if ((Build.VERSION.SDK != null) && (Build.VERSION.SDK_INT > 13)) {
            propertys.put("Connection", "close");
        }
        propertys.put("Charset", "UTF-8");
        return sendGet(urlString, cTimeout, rTimeout, null, propertys);
    }

    /**
     * The requester is local to this call, so timeouts set here never reach another request;
     * paramers and propertys are handed on as given.
     */
    public static String sendGet(String urlString, int cTimeout, int rTimeout, Map<String, String> paramers, Map<String, String> propertys) throws NetWorkInfoException {
        HttpRequester request = new HttpRequester();
        request.setConnectTimeout(cTimeout);
        request.setReadTimeout(rTimeout);
        return request.sendBeStr(urlString, "GET", paramers, propertys);
    }

    public static Reader sendGetBeReader(String urlString) throws NetWorkInfoException {
        Map<String, String> propertys = new HashMap<String, String>();
        propertys.put("http.keepAlive", "false");
        if ((Build.VERSION.SDK != null) && (Build.VERSION.SDK_INT > 13)) {
            propertys.put("Connection", "close");
        }
        propertys.put("Charset", "UTF-8");
        return sendGetBeReader(urlString, -1, null, propertys);
    }

    public static Reader sendGetBeReader(String urlString, int timOut) throws NetWorkInfoException {
        Map<String, String> propertys = new HashMap<String, String>();
        propertys.put("http.keepAlive", "false");
        if ((Build.VERSION.SDK != null) && (Build.VERSION.SDK_INT > 13)) {
            propertys.put("Connection", "close");
        }
        propertys.put("Charset", "UTF-8");
        return sendGetBeReader(urlString, timOut, null, propertys);
    }

    /**
     * Unlike sendGet, the connect timeout is not a parameter here: timOut sets only the read
     * timeout.
     */
    public static Reader sendGetBeReader(String urlString, int timOut, Map<String, String> paramers, Map<String, String> propertys) throws NetWorkInfoException {
        HttpRequester request = new HttpRequester();
        request.setConnectTimeout(DEFAULT_CONNECT_TIMEOUT);
        request.setReadTimeout(timOut);
        return request.sendBeReader(urlString, "GET", paramers, propertys);
    }

    public static String sendPost(String urlString) throws NetWorkInfoException {
        Map<String, String> propertys = new HashMap<String, String>();
        propertys.put("http.keepAlive", "false");
        if ((Build.VERSION.SDK != null) && (Build.VERSION.SDK_INT > 13)) {
            propertys.put("Connection", "close");
        }
        propertys.put("Charset", "UTF-8");
        return sendPost(urlString, -1, null, propertys);
    }

    public static String sendPost(String urlString, Map<String, String> paramers) throws NetWorkInfoException {
        Map<String, String> propertys = new HashMap<String, String>();
        propertys.put("http.keepAlive", "false");
        if ((Build.VERSION.SDK != null) && (Build.VERSION.SDK_INT > 13)) {
            propertys.put("Connection", "close");
        }
        propertys.put("Charset", "UTF-8");
        return sendPost(urlString, -1, paramers, propertys);
    }

    /**
     * The caller's timOut is the read timeout, and the connect timeout stays at
     * DEFAULT_CONNECT_TIMEOUT.
     */
    public static String sendPost(String urlString, int timOut, Map<String, String> paramers, Map<String, String> propertys) throws NetWorkInfoException {
        HttpRequester request = new HttpRequester();
        request.setConnectTimeout(DEFAULT_CONNECT_TIMEOUT);
        request.setReadTimeout(timOut);
        return request.sendBeStr(urlString, "POST", paramers, propertys);
    }

}
