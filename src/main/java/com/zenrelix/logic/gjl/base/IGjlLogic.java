package com.zenrelix.logic.gjl.base;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 接口：发起网络请求
 *
 */
public interface IGjlLogic {
	/**
	 * 发送请求
	 * 
	 * @param method
	 * @param url
	 * @param params
	 */
	public void sendRequest(int method, String url,  HashMap<String, Object> params);

	/**
	 * 发送请求
	 * 
	 * @param tag
	 *            请求的标志
	 * @param method
	 * @param url
	 * @param params
	 */
	public void sendRequest(String tag, int method, String url,
			 HashMap<String, Object> params);
	
	/**
	 * 发送带文件的请求
	 * 
	 * @param method
	 * @param url
	 * @param fileparams
	 * @param paras
	 */
	public void sendRequest(int method, String url,
							List<Map<String, File>> fileparams, Map<String, String> paras);
	/**
	 * 发送带文件的请求
	 * 
	 * @param tag
	 *            请求的标志
	 * @param method
	 * @param url
	 * @param fileparams
	 * @param paras
	 */
	public void sendRequest(String tag,int method, String url,
							List<Map<String, File>> fileparams, Map<String, String> paras);

}
