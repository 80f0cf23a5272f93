/*
 * Gateway stand-in: the Lookback area's messages (see Gateway).
 */
package com.sydevan.device.gateway;

import java.util.Map;

public class LookbackMessages implements Gateway.Module {

    @Override
    public Map<String, Object> reply(int what, Map<String, Object> request) {
        switch (what) {
            default:
                return null;
        }
    }
}
