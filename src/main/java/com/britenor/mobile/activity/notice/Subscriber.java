/*
 * Receives each event type and optional Message that Subject posts.
 */
package com.britenor.mobile.activity.notice;

import android.os.Message;

/**
 * 事件订阅者接口
 *
 */

public interface Subscriber {
    
	public void onSubscribeReceived(int eventType, Message message);
}
