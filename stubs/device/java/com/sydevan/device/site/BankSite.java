/*
 * Server stand-in: the Bank area's dynamic pages (see Servers); its static files lie under stubs/www.
 */
package com.sydevan.device.site;

public final class BankSite {

    public static void register() {
    }

    private BankSite() {
    }
}
