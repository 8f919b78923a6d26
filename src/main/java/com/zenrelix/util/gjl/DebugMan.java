/*
 * Compile-time boolean flags: isdebug is off and islisttest is on.
 */
package com.zenrelix.util.gjl;

public final class DebugMan {
	public static final boolean isdebug = false;
	public static final boolean islisttest = true;

}
