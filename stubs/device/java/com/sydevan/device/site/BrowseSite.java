/*
 * Server stand-in: the Browse area's dynamic pages (see Servers); its static files lie under stubs/www.
 */
package com.sydevan.device.site;

public final class BrowseSite {

    public static void register() {
    }

    private BrowseSite() {
    }
}
