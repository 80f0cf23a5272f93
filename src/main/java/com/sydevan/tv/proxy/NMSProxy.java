/*
 * JNI wrapper over the native proxyjni library. An instance initialises against a servlet URL,
 * optionally with SSL, sends requests identified by an int with a parameter map, and receives
 * result maps by the same kind of id.
 */
package com.sydevan.tv.proxy;

import java.util.Map;

public class NMSProxy {

    static {
        System.loadLibrary("proxyjni");
    }

    public native int init(String servlet);

    public native int getServerTime();

    public native int send(int what, Map<String, Object> param);

    public native Map<String, Object> receive(int what);

    public native int init(String servlet, boolean ssl);

    public native void release();

    public native int confirmMessage(int signal);

}
