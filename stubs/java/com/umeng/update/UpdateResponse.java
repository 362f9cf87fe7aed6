/* Stand-in for Umeng update SDK UpdateResponse: whether a newer version is out, and its version code. */
package com.umeng.update;

public class UpdateResponse {
	public boolean hasUpdate;
	public String version;
}
