/*
 * Server stand-in: the Play area's dynamic pages (see Servers); its static files lie under stubs/www.
 */
package com.sydevan.device.site;

public final class PlaySite {

    public static void register() {
    }

    private PlaySite() {
    }
}
