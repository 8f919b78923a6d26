/*
 * Groups a model's name, image, summary and content as public strings that callers assign
 * directly.
 */
package com.zenrelix.model;

public class QiPa {

	public String modelName;
	public String modelImg;
	public String summary;// 摘要
	public String content;// 内容
}
