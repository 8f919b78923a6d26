/*
 * Holds shared settings: the model id and server hosts, copied once from LifevaleApp and CommonDef
 * when this class initializes, plus a page size of 15.
 */
package com.zenrelix.logic.gjl.base;

import com.zenrelix.common.CommonDef;
import com.zenrelix.wuye.activity.LifevaleApp;

public class GjlConfig {
	
	public static String modelId = LifevaleApp.getModelId();

	/** 接口地址**/
	public static String host = CommonDef.host;
	/** 旧接口地址，某些包仍然用旧的接口 **/
	public static String host_old = CommonDef.host_old;
	/** 测试接口地址 **/
	public static String host_gz = CommonDef.host_gz;
	public final static int PAGE_SIZE = 15;
}
