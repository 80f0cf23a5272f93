package com.sydevan.tv.lookback.service;

/**
 * The request a ReserveThread runs; it is passed as its ordinal.
 */
public enum ReserveOperateType {
	QUERY, ADD, DELETE
}
