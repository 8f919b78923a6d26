package com.zenrelix.view;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * Renders text as HTML in a WebView so CSS text-align:justify can justify it.
 */
public class AlignTextView extends WebView{


	private String textColor = "gray";
	private String backColor = "white";
	
	public AlignTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		
	}
	
	

	/**
	 * textColor and backColor are read only here, so setTextColor and setBackGround take effect at
	 * the next setText.
	 */
	public String toHTMLStr(String str) {
		String str1 ="<html> <head> <meta http-equiv=\"Content-Type\" content=\"text/html; charset=utf-8\" /> </head><body style=\"text-align:justify;color:" + textColor + ";background-color:"
				+ backColor + ";\">";
		String str2 = " </body></html>";
		str = str1 + str + str2;
		return str;
	}

	public void setTextColor(String color) {
		this.textColor = color;
	}
	private String textSize;
	public String setTextSize(String vaule){
		return null;
	}

	public void setBackGround(String color) {
		this.backColor = color;
	}

	/**
	 * Newlines become <br> and spaces become &nbsp so HTML does not collapse them. Null shows an
	 * empty page. The string is inserted without escaping, so any markup in it is interpreted.
	 */
	public void setText(String str) {
		if (str != null) {
			str = str.replaceAll("\n", "<br>");
			str = str.replaceAll(" ", "&nbsp");
		} else {
			str = "";
		}
		str = this.toHTMLStr(str);
		this.loadDataWithBaseURL(null, str, "text/html", "utf-8", null);
	}
	
}
