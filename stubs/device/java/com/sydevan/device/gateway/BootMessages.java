/*
 * Gateway stand-in: the Boot area's messages (see Gateway).
 */
package com.sydevan.device.gateway;

import java.util.Map;

public class BootMessages implements Gateway.Module {

    @Override
    public Map<String, Object> reply(int what, Map<String, Object> request) {
        switch (what) {
            default:
                return null;
        }
    }

    /** What the app reads without sending first: the server list (0x10010006). */
    static Map<String, Object> unsolicited(int what) {
        return null;
    }
}
