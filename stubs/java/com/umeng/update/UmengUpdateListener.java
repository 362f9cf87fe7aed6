/* Stand-in for Umeng update SDK UmengUpdateListener: the answer of an update check (status 0 = has update, 1 = none). */
package com.umeng.update;

public interface UmengUpdateListener {
	void onUpdateReturned(int updateStatus, UpdateResponse updateInfo);
}
