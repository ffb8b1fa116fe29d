package com.ximalaya.subting.android.util;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

/**
 * Plain HTTP requests; call them off the main thread.
 */
public class HttpUtil {

	/**
	 * Connect and read timeouts, each 10 seconds.
	 */
	private static final int TIMEOUT = 10000;

	/** The context may be null. */
	public HttpUtil(Context context) {
	}

	/** GET with the params as the query; the body as a String, or null on failure. */
	public String executeGet(String url, Map<String, String> params) {
		StringBuilder query = new StringBuilder();
		try {
			if (params != null) {
				for (Map.Entry<String, String> param : params.entrySet()) {
					// The first param opens the query with "?" and later ones join with "&"; keys
					// and values are URL-encoded, so {kw: "a b"} gives "?kw=a+b".
					query.append(query.length() == 0 ? "?" : "&")
							.append(URLEncoder.encode(param.getKey(), "UTF-8")).append('=')
							.append(URLEncoder.encode(param.getValue(), "UTF-8"));
				}
			}
			HttpURLConnection connection = (HttpURLConnection) new URL(url + query).openConnection();
			connection.setConnectTimeout(TIMEOUT);
			connection.setReadTimeout(TIMEOUT);
			try (InputStream in = connection.getInputStream()) {
				return FileOption.readStream(in);
			} finally {
				// Disconnects even when reading fails.
				connection.disconnect();
			}
		} catch (Exception e) {
			// Any failure, including an error status thrown from getInputStream, gives null.
			Logger.log("请求失败：" + url + " " + e.getMessage());
			return null;
		}
	}

	/** GET as executeGet; the answer as JSON when its "ret" is 0, else null. */
	public JSONObject executeGetJson(String url, Map<String, String> params) {
		try {
			JSONObject json = JSON.parseObject(executeGet(url, params));
			// ret is read as a string, so both 0 and "0" pass.
			if (json != null && "0".equals(json.getString("ret"))) {
				return json;
			}
		} catch (Exception e) {
			Logger.log("解析json异常：" + e.getMessage() + Logger.getLineInfo());
		}
		return null;
	}
}
