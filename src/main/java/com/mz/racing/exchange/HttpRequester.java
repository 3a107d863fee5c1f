/*
 * Fetches a URL's body as a string with one blocking GET, using 10 s connect and read timeouts and
 * decoding with HttpUtil.DEFAULT_ENCODING. Android does not allow network calls like this on the
 * main thread.
 */
package com.mz.racing.exchange;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class HttpRequester {
	private static final int TIMEOUT = 10 * 1000;

	/**
	 * GET 请求, 返回响应内容; 网络错误或非 200 响应时返回 null
	 */
	public String requestByGet(String url) {
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setRequestMethod("GET");
			conn.setConnectTimeout(TIMEOUT);
			conn.setReadTimeout(TIMEOUT);
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return null;
			}
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[1024];
			int len;
			// Reads 1 KB at a time until end of stream, holding the whole body in memory.
			while ((len = in.read(buf)) != -1) {
				out.write(buf, 0, len);
			}
			in.close();
			return out.toString(HttpUtil.DEFAULT_ENCODING);
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		} finally {
			if (conn != null) {
				// Runs on every path, including the early null return for a non-200 response.
				conn.disconnect();
			}
		}
	}
}
