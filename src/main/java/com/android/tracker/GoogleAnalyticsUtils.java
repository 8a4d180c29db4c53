/*
 * Static helpers that reach MyApplication through the activity's Application object and forward
 * analytics calls to it. init sets up the tracker and then records the calling activity's simple
 * class name as a screen view. The two send methods pass their arguments through unchanged.
 */
package com.android.tracker;

import android.app.Activity;

import free.recharge.unlimited.earn.money.talktime.MyApplication;

/**
 * Screen and event analytics of the app, sent through MyApplication.
 */
public class GoogleAnalyticsUtils {

	/**
	 * The cast throws ClassCastException unless the app's Application object is a MyApplication.
	 */
	private static MyApplication app(Activity activity) {
		return (MyApplication) activity.getApplication();
	}

	public static void init(Activity activity) {
		app(activity).initGoogleAnalytics();
		app(activity).sendGoogleAnalyticsView(activity.getClass().getSimpleName());
	}

	public static void sendEvent(Activity activity, String category, String screen_name) {
		app(activity).sendGoogleAnalyticsEvent(category, screen_name);
	}

	public static void sendCampainEvent(Activity activity, String category, String camp_action, String camp_id) {
		app(activity).sendGoogleAnalyticsCampainEvent(category, camp_action, camp_id);
	}
}
