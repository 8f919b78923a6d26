/*
 * Stand-in for the iFlytek speech SDK: its result codes.
 */
package com.iflytek.cloud;

public class ErrorCode {
	public static final int SUCCESS = 0;
	/** Nothing was said (here: nothing was typed). */
	public static final int MSP_ERROR_NO_DATA = 10118;
}
