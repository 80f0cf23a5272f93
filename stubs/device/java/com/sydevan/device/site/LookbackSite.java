/*
 * Server stand-in: the Lookback area's dynamic pages (see Servers); its static files lie under stubs/www.
 */
package com.sydevan.device.site;

public final class LookbackSite {

    public static void register() {
    }

    private LookbackSite() {
    }
}
