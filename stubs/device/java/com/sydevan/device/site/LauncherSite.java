/*
 * Server stand-in: the Launcher area's dynamic pages (see Servers); its static files lie under stubs/www.
 */
package com.sydevan.device.site;

public final class LauncherSite {

    public static void register() {
    }

    private LauncherSite() {
    }
}
