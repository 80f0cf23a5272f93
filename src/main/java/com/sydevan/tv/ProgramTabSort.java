/*
 * Names three kinds of program tab: collect, play record and consume record.
 */
package com.sydevan.tv;

public  enum ProgramTabSort {
	
	COLLECT,
	PLAY_RECORD,
	CONSUME_RECORD
}
