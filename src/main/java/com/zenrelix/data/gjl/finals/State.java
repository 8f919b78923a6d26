/*
 * Maps a state code to its label: null gives an empty string, "0" gives 已提交, anything else gives
 * 已评价.
 */
package com.zenrelix.data.gjl.finals;

public final class State
{
	/**
	 * 根据状态编码获取状态描述
	 * 
	 * @param strSate 状态编码
	 * @return null返回空串，"0"为已提交，其余为已评价
	 */
	public static String getState(String strSate) {
		if (strSate == null) {
			return "";
		} else if (strSate.equals("0")) {
			return "已提交";
		} else {
			return "已评价";
		}
	}
}
