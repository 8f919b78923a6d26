/*
 * Callback contract that lets objects kept by InterfaceUtil refresh with a type code and
 * parameters.
 */
package com.zenrelix.util;

import java.util.HashMap;

public interface Task {
	public void onRefresh(int type, HashMap<String, Object> params);
}
