/*
 * Picks a random enter/exit animation pair: getStart draws index 0 or 1 into shared state, and
 * getEnd returns the exit animation at that same index, so call getStart first.
 */
package com.zenrelix.util;

import com.zenrelix.activity.R;

public class StartUtils {

	private static final int[] start = { R.anim.fade, R.anim.push_left_in };
	private static final int[] end = { R.anim.hold, R.anim.push_left_out };
	private static int random = 0;

	public static void getRandom() {
		random = new Double(Math.random() * start.length).intValue();
	}
	
	public static int getStart() {
		getRandom();
		return start[random];
	}

	public static int getEnd() {
		return end[random];
	}
	
	
}
