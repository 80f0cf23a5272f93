/*
 * Gson reads the channel id and date as Strings from @cid and @date, and the programme entries
 * from the Acts key into actInfos. The field name differs from its key, so the mapping rests on
 * the annotation alone; setActInfos lets code replace the parsed list.
 */
package com.sydevan.tv.xml;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * One day (yyyy-MM-dd) of a channel's programme guide.
 */
public class ProList implements Serializable {

	private static final long serialVersionUID = -1503981462236870412L;

	@SerializedName("@cid")
	String cid;
	@SerializedName("@date")
	String date;
	@SerializedName("Acts")
	List<ActInfo> actInfos;

	public String getCid() {
		return cid;
	}

	public String getDate() {
		return date;
	}

	public List<ActInfo> getActInfos() {
		return actInfos;
	}

	public void setActInfos(List<ActInfo> actInfos) {
		this.actInfos = actInfos;
	}

	@Override
	public String toString() {
		return "ProList [cid=" + cid + ", date=" + date + ", actInfos=" + actInfos + "]";
	}
}
