/* Stand-in for xUtils 2 RequestParams: named query parameters and their charset; a name added again replaces its value. */
package com.lidroid.xutils.http;

import java.util.LinkedHashMap;
import java.util.Map;

public class RequestParams {
	private final String charset;
	private final Map<String, String> queryStringParams = new LinkedHashMap<String, String>();

	public RequestParams() {
		this("UTF-8");
	}

	public RequestParams(String charset) {
		this.charset = charset;
	}

	public void addQueryStringParameter(String name, String value) {
		queryStringParams.put(name, value);
	}

	public String getCharset() {
		return charset;
	}

	public Map<String, String> getQueryStringParams() {
		return queryStringParams;
	}

	@Override
	public String toString() {
		return queryStringParams.toString();
	}
}
