/*
 * Holds no fields, so an instance carries no data beyond its type.
 */
package com.sydevan.tv.xml;

import java.io.Serializable;

public class HotMovie implements Serializable {

	private static final long serialVersionUID = -1862313170640861541L;
}
