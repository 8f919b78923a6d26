/*
 * Holds shared settings as public static fields: server base URLs, a wait time, picture request
 * codes, search module type codes, house request types and a few mutable Cur_ values. Each URL
 * field is computed once when the class initialises, and most are aliases chained from a few
 * roots. A single system property, when set, redirects all three property-backed roots at once.
 * Most fields are non-final, so any code may reassign them at run time.
 */
package com.zenrelix.common;

import com.zenrelix.wuye.activity.custom.UIMainTabsActivity;

@SuppressWarnings("all")
public final class CommonDef {
	//等待时间
	public static int LOADING_TIME = 1000;
	//服务接口地址；系统属性zenrelix.server（如http://127.0.0.1:8080）把三个根地址都指向那台服务器
	public static String BASEURL_GZ = System.getProperty("zenrelix.server", "http://203.0.113.75:8180");

	/**
	 * These fall back to their own defaults but read the same property as BASEURL_GZ, so setting
	 * it makes all three roots identical.
	 */
	public static String BASEURL_NJ_Test = System.getProperty("zenrelix.server", "http://api.service.example");
	public static String BASEURL_NJ_Test_old = System.getProperty("zenrelix.server", "http://mservice.service.example");

	/**
	 * Not read from the property, so these two fixed values stay unchanged when the override is
	 * set.
	 */
	public static String BASEURL_Public = "http://192.168.1.28:8087";

	public static String BASEURL_NJ_LIFEI = "http://192.168.1.28:8087";

	/**
	 * Aliases copy the string at class initialisation. Reassigning BASEURL_NJ_Test later does not
	 * update BASEURL_NJ_NEW or anything chained from it.
	 */
	public static String BASEURL_NJ_NEW = BASEURL_NJ_Test;

	public static String BASEURL_LIFEI = BASEURL_NJ_NEW;

	public static String BASEURL_LIFEI_OLD = BASEURL_NJ_NEW;

	public static String BASEURL_NJ = BASEURL_NJ_NEW;

	public static String BASEURL_NJ2 = BASEURL_NJ_Test_old;

	public static String BASEURL_NJ6 = BASEURL_NJ;

	/**
	 * Appends /portal/service to the GZ root, whether that root came from the property or its
	 * default.
	 */
	public static String BASEURL_NJ4 = BASEURL_GZ + "/portal/service";

	public static int radius;

	/**
	 * Resolves through BASEURL_NJ to BASEURL_NJ_Test, so it equals the property value when that is
	 * set.
	 */
	public static String host = BASEURL_NJ;

	/**
	 * Appending an empty string yields the same text as the root, fixed at initialisation like the
	 * aliases.
	 */
	public static String host_old = BASEURL_NJ_Test_old + "";
	public static String host_gz = BASEURL_GZ + "";

	/**
	 * Three distinct request codes, 110 to 112, so camera, album and crop results can be told
	 * apart.
	 */
	public static final int PIC_FROM_CAMERA = 110;

	public static final int PIC_FROM_ALUBM = 111;

	public static final int PIC_CUT = 112;

	/**
	 * Module type codes are strings and not contiguous: 1, 2, 4 to 9, 100, 200 and -1.
	 */
	public static String Search_ModelType_NEWS = "1";
	public static String Search_ModelType_ACTIVITY = "2";

	public static String Search_ModelType_MY_CONTACTLIST = "100";
	public static String Search_ModelType_COM_CONTACTLIST = "200";
	public static String Search_ModelType_TOPIC = "4";
	public static String Search_ModelType_COUPON = "5";
	public static String Search_ModelType_GROUPPUR = "6";
	public static String Search_ModelType_GOODS = "7";
	public static String Search_ModelType_MEAL = "8";
	public static String Search_ModelType_MER = "9";

	public static String Search_ModelType_ALL = "-1";

	public static String House_Apply_Request_Type_Forhire = "forhire";

	public static String House_Apply_Request_Type_Forsell = "forsell";
	public static String Cur_headURl = "";
	public static String Cur_isCertivity = "3";

	public static Class UI_MAIN_ACTIVITY = UIMainTabsActivity.class;

	public static int Search_ImgWidth = 70;

}
