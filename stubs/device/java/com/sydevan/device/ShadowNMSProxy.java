/*
 * Stand-in for the native library libproxyjni (class NMSProxy): a Robolectric shadow that makes its
 * loadLibrary a no-op and answers the native calls through the gateway stand-in (gateway.Gateway).
 */
package com.sydevan.device;

import com.sydevan.device.gateway.Gateway;
import com.sydevan.device.gateway.TerminalRecord;
import com.sydevan.tv.proxy.NMSProxy;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.Map;

@Implements(NMSProxy.class)
public class ShadowNMSProxy {

    @Implementation
    protected static void __staticInitializer__() {
    }

    @Implementation
    protected int init(String servlet) {
        return signIn();
    }

    @Implementation
    protected int init(String servlet, boolean ssl) {
        return signIn();
    }

    /**
     * The gateway's answer to init; it records the network card and, signed in, writes the terminal's
     * jni_System row as the library does.
     */
    private static int signIn() {
        TerminalRecord.recordNetwork();
        int result = Gateway.initResult();
        if (result == 0) {
            TerminalRecord.signIn();
        }
        return result;
    }

    @Implementation
    protected int getServerTime() {
        return (int) (System.currentTimeMillis() / 1000L);
    }

    @Implementation
    protected int send(int what, Map<String, Object> param) {
        return Gateway.send(what, param);
    }

    @Implementation
    protected Map<String, Object> receive(int what) {
        return Gateway.receive(what);
    }

    @Implementation
    protected void release() {
    }

    @Implementation
    protected int confirmMessage(int signal) {
        return 0;
    }
}
