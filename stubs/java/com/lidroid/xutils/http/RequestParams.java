/* Stand-in for xUtils 2 RequestParams: named query-string and body parameters and their charset; a name added again replaces its value. */
package com.lidroid.xutils.http;

import java.util.LinkedHashMap;
import java.util.Map;

public class RequestParams {
	private final String charset;
	/**
	 * xUtils keeps added pairs in a list, so a repeated name is sent twice; this map overwrites it
	 * instead.
	 */
	private final Map<String, String> queryStringParams = new LinkedHashMap<String, String>();
	private final Map<String, String> bodyParams = new LinkedHashMap<String, String>();

	public RequestParams() {
		this("UTF-8");
	}

	public RequestParams(String charset) {
		this.charset = charset;
	}

	public void addQueryStringParameter(String name, String value) {
		queryStringParams.put(name, value);
	}

	public void addBodyParameter(String name, String value) {
		bodyParams.put(name, value);
	}

	public String getCharset() {
		return charset;
	}

	public Map<String, String> getQueryStringParams() {
		return queryStringParams;
	}

	public Map<String, String> getBodyParams() {
		return bodyParams;
	}

	@Override
	public String toString() {
		return queryStringParams.toString();
	}
}
