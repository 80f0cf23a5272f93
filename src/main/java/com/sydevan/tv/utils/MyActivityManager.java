/*
 * Keeps one stack of activities shared by the whole process; getInstance creates the singleton and
 * the stack on first use. The top of the stack is the current activity. Popping either finishes
 * the activity and removes it, or, through popActivityNotFinish, only removes it.
 */
package com.sydevan.tv.utils;

import android.app.Activity;

import java.util.Stack;

public class MyActivityManager {

	private static final String TAG = MyActivityManager.class.getSimpleName();
	private static Stack<Activity> activityStack;
	private static MyActivityManager instance;

	private MyActivityManager() {
		Logger.getLogger().v(" ***** create MyActivityManager ******");
	}

	public static MyActivityManager getInstance() {
		if (instance == null) {
			instance = new MyActivityManager();
			if (activityStack == null) {
				activityStack = new Stack<Activity>();
			}
		}
		return instance;
	}

	/**
	 * 弹出栈顶Activity
	 */
	public void popActivity() {
		// On an empty stack, lastElement throws NoSuchElementException; currentActivity returns
		// null instead.
		Activity activity = activityStack.lastElement();
		popActivity(activity);
	}

	/**
	 * 弹出activity并finish
	 * 
	 * @param activity
	 */
	public void popActivity(Activity activity) {
		Logger.getLogger().e("popActivity:" + activity);
		if (activity != null) {
			activity.finish();
			activityStack.remove(activity);
		}
	}

	/**
	 * 弹出栈中的activity -- 但不finish
	 * @param activity
	 */
	public void popActivityNotFinish(Activity activity) {
		Logger.getLogger().e("popActivityNotFinish:" + activity);
		if (activity != null) {
            activityStack.remove(activity);
        }
	}

	public int getActivitySize() {
		return activityStack.size();
	}

	/**
	 * 获取当前 Activity
	 * **/
	public Activity currentActivity() {
		try {
			return activityStack.lastElement();
		} catch (Exception e) {
		}
		return null;
	}

	/**
	 * 入栈，添加Activity
	 * 
	 * @param activity
	 */
	public void pushActivity(Activity activity) {
		Logger.getLogger().e("pushActivity:" + activity);
		activityStack.add(activity);
	}

	/**
	 * 只保留指定Activity（栈底Activity也保留）
	 * 
	 * @param cls
	 */
	public void popAllActivityExceptOne(Class<?> cls) {
		Logger.getLogger().e("popAllActivityExceptOne:" + cls);
		// Walks from the top down to index 1, so the bottom activity at index 0 is always kept. A
		// null entry stops the walk early. Removing from the top keeps the lower indices valid.
		for (int i = activityStack.size() - 1; i > 0; i--) {
			Activity activity = activityStack.get(i);
			if (activity == null) {
				break;
			}
			if (activity.getClass().equals(cls)) {
				continue;
			}
			popActivity(activity);
		}
	}

	/**
	 * 弹出所有Activity
	 */
	public void popAllActivity() {
		Logger.getLogger().e("popAllActivity");
		// Each pass finishes and removes the top activity. The loop ends when currentActivity
		// returns null, meaning the stack is empty.
		while (true) {
			Activity activity = currentActivity();
			if (activity == null) {
				break;
			}
			popActivity(activity);
		}
	}

}
