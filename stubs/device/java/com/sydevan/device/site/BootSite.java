/*
 * Server stand-in: the Boot area's dynamic pages (see Servers); its static files lie under stubs/www.
 */
package com.sydevan.device.site;

public final class BootSite {

    public static void register() {
    }

    private BootSite() {
    }
}
