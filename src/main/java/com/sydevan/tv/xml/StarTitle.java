/*
 * Adds nothing to RefItem; Gson fills it exactly as a RefItem.
 */
package com.sydevan.tv.xml;

public class StarTitle extends RefItem {
}
