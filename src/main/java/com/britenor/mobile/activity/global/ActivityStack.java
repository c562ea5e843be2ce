/*
 * Keeps a process-wide record of open activities as weak references on a stack, with the newest at
 * the top, so screens can be counted, looked up and finished by instance or by exact class.
 * Callers push each activity, and the pop methods both remove entries and call finish on the live
 * ones. Weak references let a destroyed activity be collected; cleared entries stay in the stack,
 * are skipped by lookups, and leave only when a pop removes them. The stack is static and nothing
 * here synchronizes access to it.
 */
package com.britenor.mobile.activity.global;

import android.app.Activity;

import com.britenor.mobile.activity.myapp.APPGlobal;
import com.lidroid.xutils.util.LogUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

public class ActivityStack {

	/**
	 * Shared by every instance; index 0 is the bottom and the last element is the top.
	 */
	private static Stack<WeakReference<Activity>> activityStack;

	private static ActivityStack instance;

	/**
	 * Replaces the static stack, so it is meant to run once, through get().
	 */
	private ActivityStack() {

		activityStack = new Stack<WeakReference<Activity>>();
	}

	/**
	 * 单一实例
	 */
	public static ActivityStack get() {

		// Lazy creation with no synchronization.
		if (instance == null) {
			instance = new ActivityStack();
		}

		return instance;
	}

	/**
	 * 通过class有多少个实例
	 * 
	 * @param baseActivityClass
	 */
	public int getCountByClass(Class baseActivityClass) {
		return has(baseActivityClass);
	}

	/**
	 * 是否存在实例，并记录个数
	 * 
	 * @param baseActivityClass
	 */
	public int has(Class baseActivityClass) {

		int count = 0;

		Activity act;
		WeakReference<Activity> tmp = null;
		for (int i = 0; i < activityStack.size(); i++) {

			tmp = activityStack.get(i);
			if (tmp == null) {
				continue;
			}

			act = tmp.get();
			if (act == null) {
				continue;
			}

			// Exact runtime class match, so subclasses are not counted; for example a stack of A,
			// B, A gives 2 for A.
			if (baseActivityClass.equals(act.getClass())) {

				count++;
			}
		}
		if (APPGlobal.DEBUG) {
			LogUtils.e("hasActivity " + baseActivityClass + " and the cout is "
					+ count);
		}
		return count;
	}

	/**
	 * 是否存在实例
	 * 
	 * @param baseActivity
	 */
	public boolean has(Activity baseActivity) {

		Activity act;
		WeakReference<Activity> tmp = null;
		for (int i = 0; i < activityStack.size(); i++) {

			tmp = activityStack.get(i);
			if (tmp == null) {
				continue;
			}

			act = tmp.get();
			if (act == null) {
				continue;
			}

			// Identity comparison, not equals.
			if (act == baseActivity) {
				if (APPGlobal.DEBUG) {
					LogUtils.e("hasActivity instance" + baseActivity);
				}
				return true;
			}
		}
		if (APPGlobal.DEBUG) {
			LogUtils.e("hasActivity NO instance" + baseActivity);
		}
		return false;
	}

	/**
	 * 弹出指定的Activity
	 * 
	 * @param activity
	 */
	public void pop(Activity activity) {

		if (activity != null) {
			WeakReference<Activity> tmp = null;
			for (int i = 0; i < activityStack.size(); i++) {
				tmp = activityStack.get(i);
				if (tmp == null) {
					continue;
				}
				// Only the first, bottom-most entry holding this instance is removed.
				if (tmp.get() != activity) {
					continue;
				}

				activityStack.remove(tmp);

				if (APPGlobal.DEBUG) {
					LogUtils.e("popActivity activity" + activity);
				}
				break;
			}
			// The activity is finished even when no entry for it was found.
			activity.finish();

		}
	}

	/**
	 * 删除该类Activity
	 * 
	 * @param clazz
	 */
	public boolean popByClass(Class clazz) {

		if (clazz != null) {
			Activity act;
			WeakReference<Activity> tmp = null;
			for (int i = 0; i < activityStack.size(); i++) {
				tmp = activityStack.get(i);
				if (tmp == null) {
					continue;
				}

				act = tmp.get();
				if (act == null) {
					continue;
				}

				// Only the bottom-most live match is removed and finished before returning true.
				if (act.getClass().equals(clazz)) {
					activityStack.remove(tmp);
					if (APPGlobal.DEBUG) {
						LogUtils.e("popActivity activity by Class " + clazz);
					}
					act.finish();
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * 将指定Activity之前的Activity排出堆栈
	 * 
	 * @param clazz
	 */
	public boolean popUntilByClass(Class clazz) {

		if (clazz != null) {
			Activity act;
			WeakReference<Activity> tmp = null;
			// Walks from the top down, removing and finishing each live activity in turn.
			for (int i = activityStack.size() - 1; i >= 0; --i) {

				tmp = activityStack.get(i);
				if (tmp == null) {
					continue;
				}

				act = tmp.get();
				if (act == null) {
					continue;
				}

				activityStack.remove(tmp);
				act.finish();

				if (APPGlobal.DEBUG) {
					LogUtils.e("popActivity activity by Class " + clazz);
				}
				// The matching activity has already been finished by this point; with no match,
				// every live entry is finished and false is returned.
				if (act.getClass().equals(clazz)) {
					return true;
				}

			}
		}
		return false;
	}

	public void popCurrent() {
		if (!activityStack.isEmpty()) {
			// The top entry is removed even when its activity was collected, in which case nothing
			// is finished.
			WeakReference<Activity> curWeakReference = activityStack.pop();
			if (curWeakReference == null) {
				return;
			}
			Activity curActivity = curWeakReference.get();
			if (curActivity == null) {
				return;
			}
			curActivity.finish();
		}
	};

	/**
	 * 弹出指定class之前的所有Activity
	 * 
	 * @param clazz
	 */
	public void popUntil(Class clazz) {
		if (activityStack.isEmpty()) {
			return;
		}
		// Ensures an instance exists, so the loop stops at it instead of emptying the stack.
		if (has(clazz) <= 0) {
			return;
		}
		Activity activity;
		WeakReference<Activity> weakReference;
		int size = activityStack.size();
		while (--size >= 0) {
			weakReference = activityStack.peek();
			if (weakReference == null) {
				continue;
			}
			activity = weakReference.get();
			// Stops at the top-most instance of the class, which stays; for example A, B, C with B
			// finishes C and leaves A, B.
			if (activity != null && activity.getClass() == clazz) {
				break;
			}
			activityStack.pop();
			if (activity != null) {
				activity.finish();
			}
		}
	}

	/**
	 * 当前Activity
	 * 
	 * @return the Activity
	 * */
	public Activity current() {
		Activity activity = null;
		WeakReference<Activity> tmp;
		// Returns null when the stack is empty or the top entry's activity was collected.
		if (!activityStack.empty()) {
			tmp = activityStack.lastElement();
			if (tmp == null) {
				return activity;
			}

			if (APPGlobal.DEBUG) {
				LogUtils.e("currentActivity " + tmp.get());
			}
			activity = tmp.get();

		}

		return activity;
	}

	/**
	 * 获取第一个Activity By Class
	 * 
	 * @param clazz
	 */
	public Activity getActivityByClass(Class clazz) {

		Activity activity = null;
		Activity act;
		WeakReference<Activity> tmp = null;
		for (int i = 0; i < activityStack.size(); i++) {

			tmp = activityStack.get(i);
			if (tmp == null) {
				continue;
			}

			activity = tmp.get();
			if (activity == null) {
				continue;
			}

			act = activity;
			// Scans from the bottom, so the oldest instance of the exact class is returned.
			if (clazz.equals(act.getClass())) {
				return activity;
			}
		}
		return null;
	}

	/**
	 * 获取所有Activity By Class列表
	 * 
	 * @param clazz
	 */
	public List<Activity> getActivitiesByClass(Class clazz) {
		List<Activity> activities = new ArrayList<Activity>();
		Activity act;
		WeakReference<Activity> tmp = null;
		for (int i = 0; i < activityStack.size(); i++) {
			tmp = activityStack.get(i);
			if (tmp == null) {
				continue;
			}
			act = tmp.get();
			if (act == null) {
				continue;
			}

			if (clazz.equals(act.getClass())) {

				activities.add(act);
			}
		}
		return activities;
	}

	/**
	 * 入栈
	 */
	public boolean push(Activity activity) {

		if (activityStack == null) {
			activityStack = new Stack<WeakReference<Activity>>();
		}

		// Rejects an instance already held, so each live activity appears at most once.
		if (has(activity)) {
			if (APPGlobal.DEBUG) {
				LogUtils.e("pushActivity failed " + activity);
			}
			return false;
		}

		WeakReference<Activity> tmp = new WeakReference<Activity>(activity);
		if (tmp != null) {

			activityStack.add(tmp);

			if (APPGlobal.DEBUG) {
				LogUtils.e("pushActivity success " + activity);
			}
			return true;
		} else {
			if (APPGlobal.DEBUG) {
				LogUtils.e("pushActivity failed " + activity);
			}
			return false;
		}
	}

	/**
	 * 清除栈少所有的Activity
	 */
	public void popAll() {
		// A null exception matches no activity, so every live one is finished.
		popAllExceptInstance(null);
	}

	public void popAllExceptClass(Class cls) {
		activityStack.iterator();
		WeakReference<Activity> weakReference = null;
		int size = activityStack.size();
		WeakReference<Activity> leaftWeakReference = null;
		Activity activity;
		// Pops every entry from the top down, finishing each live activity whose class is not cls;
		// afterwards only the last popped entry that was cleared or of class cls is pushed back.
		while (--size >= 0) {
			weakReference = activityStack.peek();
			if (weakReference == null) {
				continue;
			}
			activity = weakReference.get();
			activityStack.pop();
			if (activity == null || activity.getClass() == cls) {
				leaftWeakReference = weakReference;
				continue;
			}
			activity.finish();
		}
		if (leaftWeakReference != null) {
			activityStack.push(leaftWeakReference);
		}
	}

	/**
	 * 清除栈少所有的Activity
	 */
	public void popAllExceptInstance(Activity leftActivity) {
		activityStack.iterator();
		WeakReference<Activity> weakReference;
		int size = activityStack.size();
		Activity activity;
		while (--size >= 0) {
			if (activityStack.isEmpty()) {
				break;
			}
			// Going from the top index down means removing at size never shifts the entries still
			// to be visited.
			weakReference = activityStack.get(size);
			if (weakReference == null) {
				continue;
			}
			activity = weakReference.get();
			// Cleared entries are left in the stack.
			if (activity == null) {
				continue;
			}
			// An entry holding leftActivity keeps its position.
			if (activity != leftActivity) {
				activityStack.remove(size);
				activity.finish();
				if (APPGlobal.DEBUG) {
					LogUtils.e("Subject popActivity success " + activity);
				}
			}
		}
	}

	public int getSizeUseful() {
		int sizeUseful = 0;
		WeakReference<Activity> weakReference;
		if (activityStack != null) {
			for (int i = 0; i < activityStack.size(); i++) {
				weakReference = activityStack.get(i);
				if (weakReference == null) {
					continue;
				}
				// Counts only entries whose activity has not been collected.
				if (weakReference.get() == null) {
					continue;
				}
				++sizeUseful;
			}
		}
		return sizeUseful;
	}

	public int getSizeUnUseful() {
		// For example 5 entries with 2 collected gives 3 useful and 2 here.
		int sizeUnUseful = activityStack.size() - getSizeUseful();
		return sizeUnUseful;
	}
}
