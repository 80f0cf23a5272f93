/*
 * A RefItem adding no members, distinct only by its type.
 */
package com.sydevan.tv.xml;

public class AreaItem extends RefItem {
}
