/*
 * Sends one Request over HttpURLConnection and returns a Response that holds a ResponseCode and
 * the body text. connect sets the timeouts, method and headers. For POST it then writes either a
 * multipart form, when form params or files are set, or the string body in the request's content
 * type. It reads the success or error stream, maps the status through toResponseCode, and
 * disconnects in a finally block. IOException and RuntimeException are not thrown to the caller;
 * they become Timeout, NetworkError or Failed codes.
 */
package com.easy.component.net.http;

import com.easy.component.net.http.Request.RequestMethod;
import com.easy.component.net.http.Response.ResponseCode;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.apache.http.NameValuePair;

/** 发送HttpManager组装的请求：方法、请求头、JSON正文或带文件的表单；把结果映射为ResponseCode，返回正文文本 */
public class HttpConnector {

	/**
	 * Connect and read timeout in milliseconds (20 s). Exceeding either raises
	 * SocketTimeoutException, which connect reports as ResponseCode.Timeout.
	 */
	private static final int TIMEOUT = 20000;

	/**
	 * For any IOException or RuntimeException the returned Response carries a code instead of an
	 * exception. Data stays null when the failure happens before the body is read.
	 */
	public static Response connect(Request request) {
		Response response = new Response();
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(request.getUrl()).openConnection();
			conn.setConnectTimeout(TIMEOUT);
			conn.setReadTimeout(TIMEOUT);
			conn.setRequestMethod(request.getRequestMethod().name());
			List<NameValuePair> properties = request.getRequestProperties();
			if (properties != null) {
				for (NameValuePair pair : properties) {
					conn.setRequestProperty(pair.getName(), pair.getValue());
				}
			}
			if (request.getRequestMethod() == RequestMethod.POST) {
				conn.setDoOutput(true);
				// Either form field being non-null switches to multipart. The body string and
				// contentType are then ignored.
				if (request.getFormParams() != null || request.getFormFiles() != null) {
					writeMultipart(conn, request.getFormParams(), request.getFormFiles());
				} else {
					conn.setRequestProperty("Content-Type", request.getContentType().getMime());
					// A null body is sent as zero bytes. Fixed-length mode needs the exact byte
					// count before the stream opens, so the body is encoded first.
					byte[] body = request.getBody() == null ? new byte[0] : request.getBody().getBytes("UTF-8");
					conn.setFixedLengthStreamingMode(body.length);
					OutputStream out = conn.getOutputStream();
					out.write(body);
					out.close();
				}
			}
			// For a GET this call is what sends the request. It returns the status, e.g. 404,
			// which maps to NotFound, and the error stream below then supplies the body.
			int status = conn.getResponseCode();
			response.setResponseCode(toResponseCode(status));
			// Statuses of 400 and above are read from getErrorStream, which can return null, hence
			// the null check before decoding.
			InputStream in = status < 400 ? conn.getInputStream() : conn.getErrorStream();
			response.setData(in == null ? null : new String(readAll(in), "UTF-8"));
		} catch (SocketTimeoutException e) {
			response.setResponseCode(ResponseCode.Timeout);
		} catch (IOException e) {
			response.setResponseCode(ResponseCode.NetworkError);
		} catch (RuntimeException e) {
			// Catches unchecked failures, such as a null request method, so callers still receive
			// a Response with a code.
			response.setResponseCode(ResponseCode.Failed);
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
		return response;
	}

	/**
	 * Any 2xx is Succeed, and 408 and 504 both count as Timeout. Every other status falls to
	 * Failed; e.g. 201 gives Succeed while 302 or 500 give Failed.
	 */
	static ResponseCode toResponseCode(int status) {
		if (status >= 200 && status < 300) {
			return ResponseCode.Succeed;
		}
		switch (status) {
		case 400:
			return ResponseCode.BadRequest;
		case 401:
			return ResponseCode.UnAuthorized;
		case 403:
			return ResponseCode.Forbidden;
		case 404:
			return ResponseCode.NotFound;
		case 408:
		case 504:
			return ResponseCode.Timeout;
		case 409:
			return ResponseCode.Conflict;
		default:
			return ResponseCode.Failed;
		}
	}

	/** multipart/form-data：每个表单参数一个文本段，每个存在的文件一个文件段 */
	private static void writeMultipart(HttpURLConnection conn, Map<String, String> params,
			List<Map<String, File>> files) throws IOException {
		// A random UUID in the boundary makes it unlikely that the boundary appears inside a field
		// value or file bytes.
		String boundary = "----" + UUID.randomUUID().toString();
		conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
		DataOutputStream out = new DataOutputStream(conn.getOutputStream());
		if (params != null) {
			for (Map.Entry<String, String> param : params.entrySet()) {
				// Each text part is a delimiter line, a disposition with the field name, a UTF-8
				// text content type and a blank line, then the value. A null value is sent as
				// empty.
				out.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + param.getKey()
						+ "\"\r\nContent-Type: text/plain; charset=UTF-8\r\n\r\n").getBytes("UTF-8"));
				out.write((param.getValue() == null ? "" : param.getValue()).getBytes("UTF-8"));
				out.write("\r\n".getBytes("UTF-8"));
			}
		}
		if (files != null) {
			for (Map<String, File> fileMap : files) {
				for (Map.Entry<String, File> file : fileMap.entrySet()) {
					// isFile is false for missing paths and directories, so those entries are
					// never opened.
					if (!file.getValue().isFile()) {
						continue; // a row without a picture names no file (a list item's "")
					}
					out.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + file.getKey()
							+ "\"; filename=\"" + file.getValue().getName()
							+ "\"\r\nContent-Type: application/octet-stream\r\n\r\n").getBytes("UTF-8"));
					// readAll loads the whole file into memory and closes this stream when it is
					// done.
					FileInputStream in = new FileInputStream(file.getValue());
					out.write(readAll(in));
					out.write("\r\n".getBytes("UTF-8"));
				}
			}
		}
		// The closing delimiter with trailing dashes marks the end of the last part.
		out.write(("--" + boundary + "--\r\n").getBytes("UTF-8"));
		out.close();
	}

	/**
	 * Copies in 8 KB chunks until read returns -1. The stream is closed in finally, even if
	 * reading fails.
	 */
	private static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream buffer = new ByteArrayOutputStream();
		byte[] chunk = new byte[8192];
		int n;
		try {
			while ((n = in.read(chunk)) != -1) {
				buffer.write(chunk, 0, n);
			}
		} finally {
			in.close();
		}
		return buffer.toByteArray();
	}
}
