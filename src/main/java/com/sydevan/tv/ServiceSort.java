/*
 * Names four service entries: FAQ, agreement, about us and upgrade.
 */
package com.sydevan.tv;

public enum ServiceSort {
	
	FAQ,
	AGREEMENT,
	ABOUTUS,
	UPGRADE
}
