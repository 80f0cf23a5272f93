package com.quavorix.model;

/**
 * Trace data from the partner server's getTraceNum.do: the serial number (kept as the order
 * number), the date and the trace number a request carries.
 */
public class TraceInfo {
	String orderNum = "";
	String date = "";
	String traceNum = "";

	public void setOrderNum(String orderNum) {
		this.orderNum = orderNum;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public String getTraceNum() {
		return traceNum;
	}

	public void setTraceNum(String traceNum) {
		this.traceNum = traceNum;
	}
}
