/*
 * Builds a lookup from integer response codes to string message codes. It holds thirty-four
 * entries: -1, 0, 1001 through 1031, and 1100.
 */
package com.sydevan.tv.utils;

import android.annotation.SuppressLint;

import java.util.HashMap;
import java.util.Map;

@Deprecated
public class MessageCode {
	
	/**
	 * The lint suppression allows a HashMap with Integer keys where lint would suggest
	 * SparseArray.
	 */
	@SuppressLint("UseSparseArrays")
	public static Map<Integer,String> getPythonRspCode(){
		// A new map is built on each call, so a caller can change its copy without affecting other
		// callers. Codes not listed give null from get.
		Map<Integer,String> map = new HashMap<Integer,String>() ;
        map.put(-1, "ERR0001") ;
        map.put(0, "MSG0000") ;
        map.put(1001, "ERR0008") ;
        map.put(1002, "ERR0009") ;
        map.put(1003, "ERR0010") ;
        map.put(1004, "ERR0011") ;
        map.put(1005, "ERR0012") ;
        map.put(1006, "ERR0013") ;
        map.put(1007, "ERR0014") ;
        map.put(1008, "ERR0005") ;
        map.put(1009, "ERR0015") ;
        map.put(1010, "ERR0016") ;
        map.put(1011, "ERR0017") ;
        map.put(1012, "ERR0007") ;
        map.put(1013, "ERR0018") ;
        map.put(1014, "ERR0019") ;
        map.put(1015, "ERR0020") ;
        map.put(1016, "ERR0021") ;
        map.put(1017, "ERR0022") ;
        map.put(1018, "ERR0023") ;
        map.put(1019, "ERR0024") ;
        map.put(1020, "ERR0025") ;
        map.put(1021, "ERR0026") ;
        map.put(1022, "ERR0027") ;
        map.put(1023, "ERR0028") ;
        map.put(1024, "ERR0029") ;
        map.put(1025, "ERR0030") ;
        map.put(1026, "ERR0031") ;
        map.put(1027, "ERR0032") ;
        map.put(1028, "ERR0033") ;
        map.put(1029, "ERR0034") ;
        map.put(1030, "ERR0038") ;
        map.put(1031, "ERR0039") ;
        map.put(1100, "ERR0045") ;
        return map ;
	}

}
