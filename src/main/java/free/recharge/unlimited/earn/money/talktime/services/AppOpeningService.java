/*
 * A started service that polls the system usage-event log once a second to find the package in the
 * foreground, and counts the seconds that the stored campaign package stays there. onStartCommand
 * reloads the campaign from the prefs and arms watchRunnable. Each run reads the events since
 * lastEventTime and updates foregroundPackage. It then either refreshes the ChatHeadService
 * countdown or, once time_to_open is reached, calls completeFirstOpen. completeFirstOpen records
 * the campaign through Utils, clears the tracking prefs, broadcasts the result and stops the
 * service. onDestroy then removes the pending tick and the overlay.
 */
package free.recharge.unlimited.earn.money.talktime.services;

import android.app.Service;
import android.app.usage.UsageEvents;
import android.app.usage.UsageStatsManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.support.v4.content.LocalBroadcastManager;

import com.google.gson.Gson;

import free.recharge.unlimited.earn.money.talktime.InstallAppActivity;
import free.recharge.unlimited.earn.money.talktime.object.InstallAppRes;
import free.recharge.unlimited.earn.money.talktime.utils.Debug;
import free.recharge.unlimited.earn.money.talktime.utils.Utils;

/**
 * Tracks the campaign stored under "app_open_package": once its app has been in the foreground for
 * time_to_open seconds, the campaign is stored as the completed first open and the screens are told.
 */
public class AppOpeningService extends Service {

	private String TAG = getClass().getSimpleName();
	Handler handler = new Handler();
	/**
	 * Campaign parsed from "app_open_package_data"; null means there is nothing to track, and the
	 * next tick stops the service.
	 */
	InstallAppRes.Data openingAppData;
	/**
	 * The last package seen moving to the foreground, cleared only when that same package moves to
	 * the background. It is kept across ticks because one query window may hold no events at all.
	 */
	String foregroundPackage;
	/**
	 * lastEventTime is where the next query window starts, in milliseconds; openSeconds counts the
	 * ticks that found the campaign app in front.
	 */
	long lastEventTime, openSeconds;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// Every start, including an "isUpdate" one, reloads the campaign and restarts the count
		// from zero.
		openingAppData = new Gson().fromJson(Utils.getPref(this, "app_open_package_data", ""), InstallAppRes.Data.class);
		openSeconds = 0;
		// Only a plain start, or a sticky restart with a null intent, re-arms polling.
		// removeCallbacks first keeps a repeated start from running two loops at once. An update
		// start leaves the running loop as it is.
		if (intent == null || !intent.getBooleanExtra("isUpdate", false)) {
			// Starting the window one second back lets the first tick see foreground moves from
			// just before the start.
			lastEventTime = System.currentTimeMillis() - 1000;
			handler.removeCallbacks(watchRunnable);
			handler.postDelayed(watchRunnable, 1000);
		}
		// START_STICKY makes the system recreate the service after killing it, with a null intent
		// that the check above treats as a plain start.
		return START_STICKY;
	}

	Runnable watchRunnable = new Runnable() {
		@Override
		public void run() {
			try {
				// Gson gives null for the empty default, so a cleared or missing pref also ends up
				// here.
				if (openingAppData == null) {
					stopSelf();
					return;
				}
				long now = System.currentTimeMillis();
				// The next window starts at this same now + 1, so windows follow each other
				// without a gap or an overlap.
				UsageEvents events = ((UsageStatsManager) getSystemService(Context.USAGE_STATS_SERVICE)).queryEvents(lastEventTime, now + 1);
				UsageEvents.Event event = new UsageEvents.Event();
				// Events are replayed in order, so the last foreground move wins; a background
				// move of some other package leaves foregroundPackage as it is.
				while (events.getNextEvent(event)) {
					if (event.getEventType() == UsageEvents.Event.MOVE_TO_FOREGROUND) {
						foregroundPackage = event.getPackageName();
					} else if (event.getEventType() == UsageEvents.Event.MOVE_TO_BACKGROUND && event.getPackageName().equals(foregroundPackage)) {
						foregroundPackage = null;
					}
				}
				lastEventTime = now + 1;
				// Example with time_to_open 30: ticks 1 to 29 show 29 down to 1 on the overlay,
				// and tick 30 completes without showing 0. Seconds spent out of the foreground are
				// not counted, but they do not reset the count either.
				if (openingAppData.package_name.equals(foregroundPackage)) {
					openSeconds++;
					if (openSeconds >= openingAppData.time_to_open) {
						completeFirstOpen();
						return;
					}
					// Every counted tick restarts ChatHeadService with the seconds left; that
					// service builds its view once and afterwards only changes the text.
					Intent chatHead = new Intent(getApplicationContext(), ChatHeadService.class);
					chatHead.putExtra("display_count", "" + (openingAppData.time_to_open - openSeconds));
					startService(chatHead);
				}
			} catch (Exception e) {
				Debug.PrintException(e);
			}
			// Reached on every path except the two returns, so the loop runs until the campaign is
			// missing or complete.
			handler.postDelayed(this, 1000);
		}
	};

	private void completeFirstOpen() {
		Debug.e(TAG, "completeFirstOpen:" + openingAppData.package_name);
		// Stores the campaign as the opening campaign and sets its pending flag to true.
		Utils.saveInstallingCamp(this, openingAppData, "complete_firest_open");
		// With the tracking prefs gone, a later sticky restart loads no campaign and stops at
		// once.
		Utils.delAppOpenPref(this);
		String json = new Gson().toJson(openingAppData, InstallAppRes.Data.class);
		Bundle extras = new Bundle();
		extras.putString("com.traffictraject.inc.CAMPAIGN_TYPE", "open_apps_cmp_refresh");
		extras.putString("com.traffictraject.inc.REFRESH_CAMPAIGN_DATA", json);
		extras.putString("com.traffictraject.inc.COMPLETE_CAMPAIGN_COMPLETE_FIREST_OPEN", "complete_firest_open");
		// Campaign types starting with "search" are reported with store code 3, and all others
		// with InstallAppActivity.PLAY_STORE.
		extras.putInt("com.traffictraject.inc.COMPLETE_CAMPAIGN_APPSTORE", openingAppData.campaign_type.startsWith("search") ? 3 : InstallAppActivity.PLAY_STORE);
		extras.putString("com.traffictraject.inc.INSTALLAPPRES_DATA", json);
		Intent intent = new Intent("com.traffictraject.inc.UPDATE_ACTION");
		intent.putExtras(extras);
		// LocalBroadcastManager delivers only to receivers registered in this process; the same
		// JSON travels in two extras.
		LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
		stopSelf();
	}

	@Override
	public void onDestroy() {
		handler.removeCallbacks(watchRunnable);
		// Stopping ChatHeadService makes its onDestroy remove the floating view.
		stopService(new Intent(getApplicationContext(), ChatHeadService.class));
		super.onDestroy();
	}
}
