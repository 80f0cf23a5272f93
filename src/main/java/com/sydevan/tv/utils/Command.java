/*
 * Starts the given command string as a separate process and does not wait for it to finish.
 */
package com.sydevan.tv.utils;

import java.io.IOException;

public class Command {
	private static final String TAG = "Command";
    public static void execCommand(String cmd) throws  IOException {             
            Runtime.getRuntime().exec(cmd);
    }   
}
