/*
 * Keeps the constructor string, returning it from b(), an inherited field from c(), and no JSON
 * from a().
 */
package com.umeng.fb.a;

import com.umeng.common.net.s;

import org.json.JSONObject;

public class a extends s {

	public String d;

	public a(String d) {
		super(d);
		this.d = d;
	}

	@Override
	public String b() {
		return d;
	}
	
	@Override
	public String c() {
		return b_3;
	}
	
	@Override
	public JSONObject a() {
		// Callers of a() always receive null here.
		return null;
	}
}
