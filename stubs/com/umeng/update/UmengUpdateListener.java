// Plain stand-in for the Umeng update SDK's com.umeng.update.UmengUpdateListener (not served). It only lets
// the code run.
package com.umeng.update;

public interface UmengUpdateListener {

	void onUpdateReturned(int updateStatus, UpdateResponse updateInfo);
}
