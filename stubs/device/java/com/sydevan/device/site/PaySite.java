/*
 * Server stand-in: the Pay area's dynamic pages (see Servers); its static files lie under stubs/www.
 */
package com.sydevan.device.site;

public final class PaySite {

    public static void register() {
    }

    private PaySite() {
    }
}
