package com.sydevan.tv.pay;

import android.app.Activity;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * The screens of one pay flow, so that leaving or finishing the purchase closes them together.
 */
public class PayActivitiesManage {

	private static final List<Activity> activities = new ArrayList<Activity>();

	public static void push(Activity activity) {
		for (Iterator<Activity> it = activities.iterator(); it.hasNext();) {
			if (it.next().isFinishing()) {
				it.remove();
			}
		}
		activities.add(activity);
	}

	public static void finishAllActivity() {
		for (Activity activity : activities) {
			if (!activity.isFinishing()) {
				activity.finish();
			}
		}
		activities.clear();
	}
}
