/*
 * Process-wide publish/subscribe hub: subscribers register on the single DEFAULT instance, and
 * post delivers an event type and an optional Message to each one still alive. Subscribers are
 * held through weak references, so one that is garbage collected drops out on the next post. All
 * list access is guarded by one lock object. Callbacks run on the posting thread while that lock
 * is held.
 */
package com.britenor.mobile.activity.notice;

import android.os.Message;
import android.util.Log;

import com.britenor.mobile.activity.myapp.APPGlobal;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * 事件发布者
 *
 */

public class Subject {
	
	/**
	 * Entries are compared by object identity, not equals, when checking for the same subscriber.
	 */
	ArrayList<WeakReference<Subscriber>> subscribers;
	
	
	private  Object lock = new  Object();
	
	private Subject() {
		subscribers = new ArrayList<WeakReference<Subscriber>> () ;
	} 
	
	private static final Subject DEFAULT = new Subject();
	
	public static Subject getDefault() {
		return DEFAULT;
	}
	
	/**
	 * 注册订阅Subscribe　
	 */
	public void register(Subscriber subscribe) { 
		synchronized (lock) {
			if (subscribe != null) {
				WeakReference<Subscriber> subscribeReference = new WeakReference<Subscriber>(subscribe);
				// i reaches len only when no entry holds the same object, which is what the check
				// below tests, so a repeat registration is dropped.
				int i = 0, len = subscribers.size();
				for (; i < len; i++) {
					WeakReference<Subscriber> tempSubscribeReference = subscribers.get(i);
					if (tempSubscribeReference != null) {
						Subscriber tempSubscribe = tempSubscribeReference.get();
						if (tempSubscribe == subscribe) {
							if (APPGlobal.DEBUG)
								Log.e("", "the Object's subscriber of this class [" + subscribe.getClass().getSimpleName() + "] has bean register here(repeat register  error).");
							break;
						}

					}
				}
				if (i >= len) {
					subscribers.add(subscribeReference);
				}
				// else : repeat register
			}
		}
    }
	
	
	/**
	 * 从订阅者列表中移除，其实不是必须的，因为他默认是弱引用
	 */
	public void unRegister(Subscriber subscribe) {
		synchronized (lock) {
			if (subscribe != null) {
				int len = subscribers.size();
				for (int i = 0; i < len; i++) {
					WeakReference<Subscriber> subscriberWeakReference = subscribers.get(i);
					if (subscriberWeakReference != null) {
						Subscriber tempSubscribe = subscriberWeakReference.get();
						if (tempSubscribe == subscribe) {
							// Returns straight after removing, so the shortened list is never
							// indexed with the old length.
							subscribers.remove(subscriberWeakReference);
							return;
						}

					}
				}
				if (APPGlobal.DEBUG)
					Log.e("", "the Object's subscriber of the class " + subscribe.getClass().getSimpleName() + " not registered");
			}
		}
	}
	
	
	/**
	 * 数据刷新
	 */
	public void post(int eventType) { 
		post(eventType, null);
	}
	
	/**
	 * 数据刷新
	 */
	public void post(int eventType, Message message) {
		synchronized (lock) {
			int len = subscribers.size();
			for (int i = 0; i < len; i++) {
				WeakReference<Subscriber> subscriberWeakReference = subscribers.get(i);
				if (subscriberWeakReference != null) {
					Subscriber subscribe = subscriberWeakReference.get();
					if (subscribe != null) {
						// Runs while holding lock; a subscriber that posts or registers from this
						// callback re-enters the lock on the same thread instead of blocking.
						subscribe.onSubscribeReceived(eventType, message);
					} else {
						// 移除已被回收的订阅者，并修正下标
						if (subscribers.remove(i) != null) {
							// Stepping back keeps the entry that shifted into slot i from being
							// skipped. With three entries and the first collected, i goes to -1
							// then 0, and len goes to 2.
							len--; i--;
						}
					}
				}
			}
		}
	}
    
    public void removeAll() {
    	synchronized (lock) {
	    	if (subscribers != null) {
	    		subscribers.clear();
	    		// Leaves subscribers null rather than empty; register, unRegister and post read it
	    		// without a null check.
	    		subscribers = null;
	    	}
    	}
    }
}
