/*
 * Checks whether an address is reachable by pinging it total (4) times, sleeping sleepTime after
 * each attempt. execute blocks until done. isPingSuccess then reports true only if every attempt
 * exited with 0.
 */
package com.sydevan.tv.utils;

import java.util.ArrayList;
import java.util.List;

public class PingMaster {

	private Integer sleepTime ;
	private int total=4;
	private boolean pingSuccess = false;

	private String pingIp;
	private PingHelper pingHelper ;

	public PingMaster(Integer sleepTime, String pingIp){
		pingHelper = new PingHelper() ;
		this.sleepTime = sleepTime ;
		this.pingIp = pingIp ;
	}

	public boolean isPingSuccess() {
		return pingSuccess;
	}

	public void setPingSuccess(boolean pingSuccess) {
		this.pingSuccess = pingSuccess;
	}

	public void execute(){

		List<Integer> succPings = new ArrayList<Integer>() ;
		for(int i=0 ; i<total; i++){
			int pingStatus = pingHelper.ping(pingIp) ;
			// An interrupt ends the loop early, which leaves fewer than four successes and so a
			// false result.
			if (Thread.currentThread().isInterrupted()) break;
			if (pingStatus == PingHelper.PING_SUCCESS) {
				succPings.add(pingStatus) ;
			}

			Toolkit.sleep(sleepTime);
		}

		if (succPings.size() == total) {
			pingSuccess = true ;
		}else{
			pingSuccess = false ;
		}

	}

}
