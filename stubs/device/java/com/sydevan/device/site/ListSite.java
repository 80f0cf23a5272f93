/*
 * Server stand-in: the List area's dynamic pages (see Servers); its static files lie under stubs/www.
 */
package com.sydevan.device.site;

public final class ListSite {

    public static void register() {
    }

    private ListSite() {
    }
}
