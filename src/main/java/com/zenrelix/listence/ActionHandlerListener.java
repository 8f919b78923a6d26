/*
 * Declares the callbacks a logic layer uses to report an action's result to the UI, plus the codes
 * passed through them. An implementer gets either actionFailure with an ErrorTypes value or
 * actionSuccess with a result object, both keyed by the same int action code.
 */
package com.zenrelix.listence;

public interface ActionHandlerListener {
	
	/**
	 * 消息类型
	 */
	public enum ActionTypes {
		TEST,
		SUCCESS,
		FAIL
	}
	
	/**
	 * 定义Handler的type
	 *
	 */
	interface HandlerCode{
		/**
		 * Handler codes start just above 0x10000000 and action codes just above 0x20000000, so
		 * HANDLER_TIME (0x10000001) never equals ACTION_MANIFEST_LIST (0x20000001).
		 */
		public static final int BASE = 0x10000000;
		public static final int HANDLER_TIME = BASE + 1;
		public static final int HANDLER_REFRESH = BASE + 2;
	}	

	/**
	 * 回调给UI层的错误码
	 *
	 */
	enum ErrorTypes {
		ERROR_HTTP_DISCONNECT,
		ERROR_HTTP_TIMEOUT,
		ERROR_SERVER_EXCEPTION,
		ERROR_UNKNOW,
		ERROR_PARAMETER_INVALID,
		ERROR_RESULT_CODE_UNDEFINED,
		ERROR_DB_EXCEPTION,
		ERROR_PARSE_DATA
	}
	
	/**
	 * action code，为增量模式
	 *
	 */
	interface ActionCode{
		public static final int BASE = 0x20000000;
		
		public static final int ACTION_MANIFEST_LIST = BASE + 1;
		public static final int ACTION_NETWORKING = BASE + 2;
		public static final int ACTION_NETWORK_FINISH = BASE + 3;
	}
			

	/**
	 * Http失败需要告诉UI层
	 * 
	 * @param action
	 * @param error
	 * @param desc
	 */
	public void actionFailure(int action, ErrorTypes error ,String desc);
	
	/**
	 * 成功需要告诉UI层
	 * 
	 * @param action
	 * @param msg
	 * @param resultObj
	 */
	public void actionSuccess(int action, String msg, Object resultObj);

}
