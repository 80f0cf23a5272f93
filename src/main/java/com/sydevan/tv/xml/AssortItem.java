/*
 * Serializable with a fixed serialVersionUID but no fields, so instances carry no data.
 */
package com.sydevan.tv.xml;

import java.io.Serializable;

public class AssortItem implements Serializable {

	private static final long serialVersionUID = 4625064711207461773L;
}
