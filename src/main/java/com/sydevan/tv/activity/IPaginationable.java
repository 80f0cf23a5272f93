/*
 * Supplies one page of items starting at a given row offset.
 */
package com.sydevan.tv.activity;

import java.util.List;

public interface IPaginationable<T> {
	List<T> findData(int startRow, int pageSize);
}
