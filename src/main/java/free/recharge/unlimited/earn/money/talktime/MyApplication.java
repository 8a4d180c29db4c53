/*
 * Holds app-wide state and helpers shared by the screens: it starts Firebase at launch, keeps one
 * reusable Toast, decodes the app key on first use, and triggers media scans that can also delete
 * the scanned entry. Analytics calls go to Flurry, and every call catches and logs its own
 * exceptions. It also caches several lists that screens store with the setters and read back with
 * the getters. The getters return the live lists, so a later setter call changes what earlier
 * callers hold.
 */
package free.recharge.unlimited.earn.money.talktime;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.support.multidex.MultiDex;
import android.support.multidex.MultiDexApplication;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Base64;
import android.widget.Toast;

import com.flurry.android.FlurryAgent;
import com.google.firebase.FirebaseApp;

import free.recharge.unlimited.earn.money.talktime.object.GplusSurfData;
import free.recharge.unlimited.earn.money.talktime.object.InstallAppRes;
import free.recharge.unlimited.earn.money.talktime.object.TwitSurfData;
import free.recharge.unlimited.earn.money.talktime.object.WebHitData;
import free.recharge.unlimited.earn.money.talktime.utils.ChangeConstants;
import free.recharge.unlimited.earn.money.talktime.utils.Debug;
import free.recharge.unlimited.earn.money.talktime.utils.Utils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class MyApplication extends MultiDexApplication {

	private String TAG = getClass().getSimpleName();

	Toast toast;

	byte[] appKey;

	ArrayList<InstallAppRes.Data> install_app_gps_data = new ArrayList<InstallAppRes.Data>();
	ArrayList<InstallAppRes.Data> search_install_app_gps_data = new ArrayList<InstallAppRes.Data>();

	ArrayList<GplusSurfData> gplus_share_data = new ArrayList<>();

	ArrayList<TwitSurfData> twitter_share_data = new ArrayList<>();

	ArrayList<WebHitData> web_hits_data = new ArrayList<>();


	@Override
	public void onCreate() {

		// MultiDex is installed before super.onCreate and Firebase, so classes in secondary dex
		// files can load before they are used.
		MultiDex.install(getApplicationContext());
		super.onCreate();
		FirebaseApp.initializeApp(getApplicationContext());

		// A single Toast is created once and reused by showToast, so a new message replaces the
		// one on screen instead of queueing behind it.
		toast = Toast.makeText(getApplicationContext(), "", Toast.LENGTH_SHORT);

	}

	/**
	 * Decodes the Base64 constant on the first call and caches the bytes, so later calls return
	 * the same array without decoding again.
	 */
	public byte[] getAppKey() {
		if (appKey == null) {
			appKey = Base64.decode(ChangeConstants.myAppKey.getBytes(),
					Base64.DEFAULT);
		}
		return appKey;
	}

	public void refreshdeleteGallery(File file) {

		try {
			MediaScannerConnection.scanFile(getApplicationContext(),
					new String[] { file.getAbsolutePath() }, null,
					new MediaScannerConnection.OnScanCompletedListener() {
						public void onScanCompleted(final String path,
								final Uri uri) {

							Debug.e(TAG, "Gallery Refreshed Successfully");

							try {
								if (path != null) {
									Debug.e(TAG, "Gallery Refreshed path:" + path);
								}
								if (uri != null) {
									Debug.e(TAG, "Gallery Refreshed uri:"
											+ uri);
									// Once the scanner has indexed the file, its media-store entry
									// is deleted through the returned uri. A local broadcast then
									// goes to receivers in this app only.
									getApplicationContext().getContentResolver()
											.delete(uri, null, null);
									LocalBroadcastManager
											.getInstance(getApplicationContext())
											.sendBroadcast(
													new Intent(
															Intent.ACTION_MEDIA_MOUNTED,
															uri));
								}
							} catch (Exception e) {
								Debug.PrintException(e);
							}
						}
					});
		} catch (Exception e) {
			Debug.PrintException(e);
		}

	}

	public void refreshGallery(File file) {

		try {
			MediaScannerConnection.scanFile(getApplicationContext(),
					new String[] { file.getAbsolutePath() }, null,
					new MediaScannerConnection.OnScanCompletedListener() {
						public void onScanCompleted(final String path,
								final Uri uri) {

							Debug.e(TAG, "Gallery Refreshed Successfully");

							try {
								// This variant only logs the scan result and leaves the indexed
								// entry in place.
								if (uri != null)
									Debug.e(TAG, "Gallery Refreshed uri:"
											+ uri);
								if (path != null)
									Debug.e(TAG, "Gallery Refreshed path:"
											+ path);
							} catch (Exception e) {
								Debug.PrintException(e);
							}
						}
					});
		} catch (Exception e) {
			Debug.PrintException(e);
		}

	}

	/**
	 * Show toast message
	 */
	public void showToast(final Activity activity, final String message,
			final int length) {

		// Toast work is posted to the UI thread, so callers on any thread can use this.
		activity.runOnUiThread(new Runnable() {
			public void run() {

				try {

					// The toast can be rebuilt here if it is null, so this works even without the
					// one made in onCreate.
					if (toast == null) {
						toast = Toast.makeText(getApplicationContext(), "",
								Toast.LENGTH_SHORT);
					}

					toast.setText(message);
					toast.setDuration(length);
					toast.show();

				} catch (Exception e) {
					Debug.PrintException(e);
				}

			}
		});

	}

	/**
	 * The duration is picked from the text length: a 41-character message gets LENGTH_LONG, and
	 * one of 40 or fewer gets LENGTH_SHORT. A null message fails at length() before show, so the
	 * exception is logged and nothing is shown.
	 */
	public void showToast(final Activity activity, final String message) {

		activity.runOnUiThread(new Runnable() {
			public void run() {

				try {
					if (toast == null) {
						toast = Toast.makeText(getApplicationContext(), "",
								Toast.LENGTH_SHORT);
					}

					toast.setText(message);
					int length = Toast.LENGTH_SHORT;
					if (message.length() > 40) {
						length = Toast.LENGTH_LONG;
					}

					toast.setDuration(length);
					toast.show();

				} catch (Exception e) {
					Debug.PrintException(e);
				}

			}
		});
	}

	@TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
	public void initGoogleAnalytics() {
		try {

			 // Flurry is set up here, with its own logging off and uncaught exceptions captured,
			 // using the id in the ga_trackingId string resource.
			 FlurryAgent.setLogEnabled(false);
			
			 FlurryAgent.setCaptureUncaughtExceptions(true);
			 FlurryAgent.init(getApplicationContext(),getApplicationContext().getString(R.string.ga_trackingId));

		} catch (Exception e) {
			Debug.PrintException(e);
		}
	}

	public void sendGoogleAnalyticsCampainEvent(String category, String camp_action,
										String camp_id){

		try {
			Map<String,String> map = new HashMap<>(3);

			// Concatenating with "" turns a null argument into the text "null". For example, a
			// null camp_id is logged as "null" and is not skipped.
			map.put("camp_action", "" + camp_action);
			map.put("camp_id", "" + camp_id);
			map.put("user_id", ""+ Utils.getUid(getApplicationContext()));

			FlurryAgent.logEvent(""+category, map);
		} catch (Exception e) {
			Debug.PrintException(e);
		}
	}

	public void sendGoogleAnalyticsEvent(String category, String screen_name){

		try {
			Map<String,String> map = new HashMap<>(1);

			map.put("app_screen", screen_name);

			FlurryAgent.logEvent(category, map);
		} catch (Exception e) {
			Debug.PrintException(e);
		}
	}

	public void sendGoogleAnalyticsView(String screen_name){
		try {
			FlurryAgent.logEvent(screen_name);
		} catch (Exception e){
			Debug.PrintException(e);
		}
	}

	public void sendGoogleAnalyticsException(Thread t, Throwable e) {
		try {
			// The error id and name come from the calling thread, not from the t parameter.
			FlurryAgent.onError(""+Thread.currentThread().getId(), Thread.currentThread().getName(),e);
		} catch (Exception ex) {
			Debug.PrintException(ex);
		}

	}



	public void setInstallAppData(int requestType,
			ArrayList<InstallAppRes.Data> data) {
		// Only PLAY_STORE and the value 3 store data. Any other type is ignored, while
		// getInstallAppData falls back to the PLAY_STORE list for it.
		if (requestType == InstallAppActivity.PLAY_STORE) {
			// Each setter clears and then copies. Passing the list a getter returned therefore
			// empties it, and passing null throws from addAll after the clear.
			install_app_gps_data.clear();
			install_app_gps_data.addAll(data);
		} else if (requestType == 3) {
			search_install_app_gps_data.clear();
			search_install_app_gps_data.addAll(data);
		}
	}

	public ArrayList<InstallAppRes.Data> getInstallAppData(int requestType) {
		if (requestType == InstallAppActivity.PLAY_STORE) {
			return install_app_gps_data;
		} else if (requestType == 3) {
			return search_install_app_gps_data;
		} else {
			return install_app_gps_data;
		}
	}

	public void setGplusShareAppData(ArrayList<GplusSurfData> data) {
		gplus_share_data.clear();
		gplus_share_data.addAll(data);
	}

	public ArrayList<GplusSurfData> getGplusShareAppData() {
		return gplus_share_data;
	}

	public void setTwitShareAppData(ArrayList<TwitSurfData> data) {
		twitter_share_data.clear();
		twitter_share_data.addAll(data);
	}

	public ArrayList<TwitSurfData> getTwitShareAppData() {
		return twitter_share_data;
	}

	public void setWebHitsAppData(ArrayList<WebHitData> data) {
		web_hits_data.clear();
		web_hits_data.addAll(data);
	}

	public ArrayList<WebHitData> getWebHitsAppData() {
		return web_hits_data;
	}

}
