/* Stand-in for Umeng common SDK request base com.umeng.common.net.s: a request that keeps the address it was made with. */
package com.umeng.common.net;

import org.json.JSONObject;

public abstract class s {
	protected String b_3;

	public s(String address) {
		b_3 = address;
	}

	public abstract JSONObject a();

	public abstract String b();

	/** The address. */
	public String c() {
		return b_3;
	}
}
