/*
 * Builds the HTTP login request that the message logic sends and parses its reply. The action set
 * on the manager picks both the endpoint in getUrl and the body in getBody. For action 0, getBody
 * reads the username and password from the send data map and turns them into an XML document that
 * also carries this device's first non-loopback address. Replies pass through handleData to the
 * XML parser.
 */
package com.easy.logic.message;

import com.easy.component.net.http.HttpManager;
import com.easy.component.net.http.Request;
import com.easy.model.UserInfoModel;

import java.io.StringReader;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.xml.sax.InputSource;

/**
 * @explain 消息联络数据管理器
 */
public class MessageManager extends HttpManager {

	/** 逻辑类打印TAG */
	private static final String TAG = "MessageManager";

	@Override
	public String getUrl() {
		String url = "";

		// Only action 0 has an endpoint; any other action leaves the URL as the empty string.
		switch (getAction()) {
		case 0:
			url = "http://203.0.113.10:2172/tellin/login.do";
			break;

		default:
			break;
		}

		return url;
	}

	@Override
	public String getBody() {

		String sendBody = "";
		// This is the map passed to send, and its "username" and "password" entries are cast to
		// String, so a value of another type throws ClassCastException.
		Map<String, Object> map = getSendData();

		switch (getAction()) {

		case 0:
			sendBody = getLoginRequestParameter((String) map.get("username"), (String) map.get("password"));
			break;

		default:
			break;
		}
		// Any other action sends an empty body.
		return sendBody;
	}

	@Override
	public Request.ContentType getContentType() {
		return Request.ContentType.JSON;
	}

	@Override
	public List<NameValuePair> getRequestProperties() {
		return null;
	}

	@Override
	public Object handleData(String data) {
		String responseStr = data;
		// 对应用的数据进行解析
		return parseXMLresult(responseStr);
	}

	/**
	 * @explain 组织登录请求参数xml
	 * @return : String
	 */
	private String getLoginRequestParameter(String username, String password) {
		// The user name is placed as element text and the password inside a CDATA section. All
		// other fields are fixed values, apart from requestip.
		StringBuffer xml = new StringBuffer();

		xml.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
		xml.append("<root>");

		xml.append("<user>" + username + "</user>");
		xml.append("<random>aaaaa</random>");
		xml.append("<secinfo><![CDATA[" + password + "]]></secinfo>");
		xml.append("<version>2.0</version>");
		xml.append("<clienttype>2</clienttype>");
		xml.append("<pintype>0</pintype>");
		xml.append("<usertype>0</usertype>");
		xml.append("<requestip>" + getLocalIpAddress() + "</requestip>");
		xml.append("<devtype>22xxx</devtype>");

		xml.append("</root>");
		return xml.toString();
	}

	/**
	 * 获取Android的ip地址
	 * 
	 * @return
	 */
	public String getLocalIpAddress() {
		try {
			// Walks every interface and each of its addresses in enumeration order and returns the
			// first one that is not loopback, which may be IPv4 or IPv6. It returns null when no
			// such address exists or listing the interfaces throws SocketException.
			for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces(); en.hasMoreElements();) {
				NetworkInterface intf = en.nextElement();
				for (Enumeration<InetAddress> enumIpAddr = intf.getInetAddresses(); enumIpAddr.hasMoreElements();) {
					InetAddress inetAddress = enumIpAddr.nextElement();
					if (!inetAddress.isLoopbackAddress()) {
						return (inetAddress.getHostAddress().toString());
					}
				}
			}
		}
		catch (SocketException ex) {
			ex.printStackTrace();

		}
		return null;
	}

	/**
	 * @explain 登录XML数据的解析。
	 * @return : UserInfoModel
	 */
	private UserInfoModel parseXMLresult(String result) {

		// 创建一个新的字符串
		StringReader read = new StringReader(result);

		// 创建新的输入源sax解析器将使用InputSource对象来确定如何读取XML输入
		InputSource source = new InputSource(read);

		return null;
	}

}
