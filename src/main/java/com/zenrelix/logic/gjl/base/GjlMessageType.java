/*
 * Defines handler message codes, each MSG_BASE plus a distinct offset from 1 to 9, and blockMsg,
 * which tells a receiver whether to ignore a message.
 */
package com.zenrelix.logic.gjl.base;

import android.os.Message;

public class GjlMessageType {
	/** 开始 handler msg 使用，只用于发以及接收*/
	private static final int MSG_BASE = 111111;
	public static final int MSG_END = MSG_BASE + 1;
	public static final int MSG_START = MSG_BASE + 2;
	public static final int MSG_SUCCESS = MSG_BASE + 4;
	/** 网络错误 */
	public static final int MSG_NETWORKERROR = MSG_BASE + 6;
	public static final int MSG_TIMEOUT = MSG_BASE + 5;
	public static final int MSG_FAILED = MSG_BASE + 3;
	public static final int MSG_TIMEOUT_NEW = MSG_BASE + 8;
	public static final int MSG_LOGIN_REPEAT = MSG_BASE + 7;
	/** 网络错误 */ 
	public static final int MSG_NETWORKERROR_NEW = MSG_BASE + 9;

	/**
	 * 判断是否应该屏蔽消息
	 */
	public static boolean blockMsg(Message msg, String owner) {
		// Blocks every message whose obj is not a MsgObjBean, and any whose owner differs from the
		// given one; owner must be non-null.
		boolean b = false;
		if(msg.obj instanceof MsgObjBean) {
			MsgObjBean msgObj = (MsgObjBean)msg.obj;
			String tempOwner = msgObj.owner;
			if(!owner.equals(tempOwner)) { // 说明是别的控件的刷新
				b = true;
			}
		} else {
			b = true;
		}
		return b;
	}
}
