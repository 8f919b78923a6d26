package com.zenrelix.logic.gjl.base;

/**
 * 消息对象
 * 
 */
public class MsgObjBean {
	/*
	 * 行为标志
	 */
	public int action;
	/*
	 * 消息发送者
	 */
	public String owner;
	/*
	 * 携带信息对象
	 */
	public Object obj;
}
