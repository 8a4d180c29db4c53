/*
 * Static helpers on one private preference file that holds login, profile, settings and campaign
 * state, plus screen, device, store and formatting helpers. Profile values come from the stored
 * "profile_info" first and from "login_info" after that. Campaign tracking also runs through the
 * prefs. setPref with data stores the package to watch and its JSON, and AppOpeningService reads
 * them. saveInstallingCamp and delAppOpenPref record the finished open, which isOpeningCampPending
 * then reports. Ad-click packages are kept in a DataBase table and reported by
 * sendAdClickCampainDetails.
 */
package free.recharge.unlimited.earn.money.talktime.utils;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AppOpsManager;
import android.app.Dialog;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.content.res.Configuration;
import android.database.Cursor;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.animation.AlphaAnimation;
import android.view.animation.LayoutAnimationController;
import android.view.inputmethod.InputMethodManager;
import android.webkit.MimeTypeMap;
import android.widget.Button;
import android.widget.TextView;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import org.apache.http.client.entity.UrlEncodedFormEntity;

import free.recharge.unlimited.earn.money.talktime.AppCraditActivity;
import free.recharge.unlimited.earn.money.talktime.MyApplication;
import free.recharge.unlimited.earn.money.talktime.R;
import free.recharge.unlimited.earn.money.talktime.database.DataBase;
import free.recharge.unlimited.earn.money.talktime.gpstraker.FusedLocationTracker;
import free.recharge.unlimited.earn.money.talktime.healper.DataUrls;
import free.recharge.unlimited.earn.money.talktime.healper.URLs;
import free.recharge.unlimited.earn.money.talktime.object.AdClickUpdate;
import free.recharge.unlimited.earn.money.talktime.object.InstallAppRes;
import free.recharge.unlimited.earn.money.talktime.object.LoginRes;
import free.recharge.unlimited.earn.money.talktime.object.Profile;

import java.io.File;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Locale;
import java.util.TimeZone;
import java.util.UUID;

public class Utils {

	/**
	 * Also used as the notification channel id.
	 */
	private static final String TAG = "Utils";
	// The campaign whose first open is being done; its "_pending" flag turns true once the open is complete
	private static final String OPENING_CAMP = "complete_firest_open";

	// ---------------------------------- prefs ----------------------------------
	private static SharedPreferences prefs(Context ctx) {
		// Every pref helper goes through this one file, named after the package plus "_prefs".
		// apply writes to disk in the background, but reads in this process see the new value at
		// once.
		return ctx.getSharedPreferences(ctx.getPackageName() + "_prefs", Context.MODE_PRIVATE);
	}

	public static void setPref(Context ctx, String key, String value) {
		prefs(ctx).edit().putString(key, value).apply();
	}

	public static void setPref(Context ctx, String key, int value) {
		prefs(ctx).edit().putInt(key, value).apply();
	}

	public static void setPref(Context ctx, String key, boolean value) {
		prefs(ctx).edit().putBoolean(key, value).apply();
	}

	/**
	 * Stores the package to track under key and its campaign under key + "_data"; with isOpening the
	 * campaign also becomes the opening campaign, not yet pending.
	 */
	public static void setPref(Context ctx, String key, String value, InstallAppRes.Data data, boolean isOpening) {
		// Both keys go into one edit, so the package and its data are written together; the
		// opening record is a second edit.
		String json = new Gson().toJson(data);
		prefs(ctx).edit().putString(key, value).putString(key + "_data", json).apply();
		if (isOpening) {
			// A false pending flag marks the open as started but not done; saveInstallingCamp
			// later sets it to true.
			prefs(ctx).edit().putString("camp_" + OPENING_CAMP, json).putBoolean(OPENING_CAMP + "_pending", false).apply();
		}
	}

	public static String getPref(Context ctx, String key, String def) {
		return prefs(ctx).getString(key, def);
	}

	public static int getPref(Context ctx, String key, int def) {
		return prefs(ctx).getInt(key, def);
	}

	public static boolean getPref(Context ctx, String key, boolean def) {
		return prefs(ctx).getBoolean(key, def);
	}

	public static void delPref(Context ctx, String key) {
		prefs(ctx).edit().remove(key).apply();
	}

	// ---------------------------------- login state ----------------------------------
	public static String getUid(Context ctx) {
		return getPref(ctx, "user_id", "");
	}

	public static boolean isUserLoggedIn(Context ctx) {
		// Being logged in needs both a user id and an auth token; either one alone counts as
		// logged out.
		return getUid(ctx).length() > 0 && getPref(ctx, "auth_token", "").length() > 0;
	}

	public static boolean isRequestTokenSet(Context ctx) {
		return getPref(ctx, "request_token", "").length() > 0;
	}

	public static boolean isValidAuthReqToken(Context ctx) {
		// Either a session or a request token is enough for authenticated calls.
		return isUserLoggedIn(ctx) || isRequestTokenSet(ctx);
	}

	/**
	 * True once the user's name is on the stored profile, or on the login answer before a profile is stored.
	 */
	public static boolean isUsernameSet(Context ctx) {
		// The profile wins whenever one is stored, even when the login answer has a name and the
		// profile does not.
		Profile.User user = getProfileUser(ctx);
		if (user != null) {
			return !TextUtils.isEmpty(user.first_name);
		}
		LoginRes.Data login = getLoginUser(ctx);
		return login != null && !TextUtils.isEmpty(login.first_name);
	}

	public static void onLogoutOperation(Context ctx) {
		// Clears the session and the cached user, but leaves settings, campaign state and the
		// request token in place.
		prefs(ctx).edit().remove("auth_token").remove("login_info").remove("user_id").remove("profile_info").apply();
	}

	private static Profile.User getProfileUser(Context ctx) {
		// Gson gives null for the empty default, so a missing profile returns null here instead of
		// throwing.
		Profile profile = new Gson().fromJson(getPref(ctx, "profile_info", ""), Profile.class);
		return profile != null && profile.data != null ? profile.data.user : null;
	}

	public static LoginRes.Data getLoginUser(Context ctx) {
		LoginRes login = new Gson().fromJson(getPref(ctx, "login_info", ""), LoginRes.class);
		return login != null ? login.user_info : null;
	}

	// ---------------------------------- balance and profile ----------------------------------
	public static String getCash(Context ctx) {
		Profile.User user = getProfileUser(ctx);
		if (user != null) {
			// With level info present, the recharged amount stands in for cash; with neither
			// source stored, the result is "0".
			return user.recharge_level_info != null ? user.recharge_level_info.recharged_amount : user.cash;
		}
		LoginRes.Data login = getLoginUser(ctx);
		return login != null ? login.cash : "0";
	}

	public static String getCredit(Context ctx) {
		Profile.User user = getProfileUser(ctx);
		if (user != null) {
			return user.credit;
		}
		LoginRes.Data login = getLoginUser(ctx);
		return login != null ? login.credit : "0";
	}

	public static Profile.Membership getMemberShip(Context ctx) {
		Profile.User user = getProfileUser(ctx);
		return user != null ? user.membership : null;
	}

	public static int getAutoSurfLimit(Context ctx) {
		try {
			// A missing membership, a missing limit or text that is not a number all give 10; "25"
			// gives 25.
			return Integer.parseInt(getMemberShip(ctx).auto_surf_limit);
		} catch (Exception e) {
			return 10;
		}
	}

	public static String getAavatar(Context ctx) {
		Profile.User user = getProfileUser(ctx);
		return user != null ? user.avatar : "";
	}

	public static boolean getEmailNotificationState(Context ctx) {
		return getPref(ctx, "setting_email_notify", true);
	}

	public static boolean getPushNotificationState(Context ctx) {
		return getPref(ctx, "setting_push_notify", true);
	}

	public static ArrayList<String> asList(String ids) {
		// split keeps empty items in the middle: "a,,b" gives three entries with an empty one in
		// between, unlike StringToArray.
		return new ArrayList<String>(Arrays.asList(ids.split(",")));
	}

	public static boolean validateFirstName(String name) {
		// Only letters and spaces pass once the string is trimmed; digits, accented letters and a
		// blank name fail.
		return name.trim().matches("[a-zA-Z ]+");
	}

	public static boolean validateLastName(String name) {
		return name.trim().matches("[a-zA-Z ]+");
	}

	// ---------------------------------- navigation ----------------------------------
	public static void startActivity(Activity activity, Intent intent) {
		activity.startActivity(intent);
	}

	public static void startActivityForResult(Activity activity, Intent intent, int requestCode) {
		activity.startActivityForResult(intent, requestCode);
	}

	public static void finish(Activity activity) {
		activity.finish();
	}

	public static void finishWithResult(Activity activity, int resultCode) {
		// The result is set before finish, so the calling screen's onActivityResult receives it.
		activity.setResult(resultCode);
		activity.finish();
	}

	public static void finishWithResultIntent(Activity activity, int resultCode, Intent intent) {
		activity.setResult(resultCode, intent);
		activity.finish();
	}

	// ---------------------------------- messages ----------------------------------
	public static void showToast(Activity activity, String message) {
		((MyApplication) activity.getApplicationContext()).showToast(activity, message);
	}

	public static void showDialog(Activity activity, String title, String message) {
		// The default listener dismisses the dialog that it finds in the button's tag.
		showDialog(activity, title, message, activity.getString(android.R.string.ok), null, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				((Dialog) v.getTag()).dismiss();
			}
		}, null);
	}

	/**
	 * Each button carries the dialog as its tag; a null negative text hides that button.
	 */
	public static void showDialog(Activity activity, String title, String message, String positive, String negative,
								  View.OnClickListener positiveListener, View.OnClickListener negativeListener) {
		Dialog dialog = new Dialog(activity);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.custom_alert_dialog);
		Window window = dialog.getWindow();
		window.setBackgroundDrawableResource(android.R.color.transparent);
		((TextView) window.findViewById(R.id.dialogtitle)).setText(title);
		((TextView) window.findViewById(R.id.tvMessage)).setText(message);
		Button btnPositive = (Button) window.findViewById(R.id.dialog_positive);
		Button btnNegative = (Button) window.findViewById(R.id.dialog_negative);
		btnPositive.setVisibility(View.VISIBLE);
		btnPositive.setText(positive);
		// The tag lets one shared listener find and dismiss the right dialog.
		btnPositive.setTag(dialog);
		btnPositive.setOnClickListener(positiveListener);
		btnNegative.setVisibility(negative == null ? View.GONE : View.VISIBLE);
		btnNegative.setText(negative);
		btnNegative.setTag(dialog);
		btnNegative.setOnClickListener(negativeListener);
		dialog.show();
	}

	public static Context GetDialogContext(Activity activity) {
		return activity;
	}

	public static void generateNotification(Context ctx, String title, String message) {
		NotificationManager manager = (NotificationManager) ctx.getSystemService(Context.NOTIFICATION_SERVICE);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			// Creating a channel that already exists changes nothing, so every call can do it;
			// from O on, a notification needs a channel to be shown.
			manager.createNotificationChannel(new NotificationChannel(TAG, ctx.getString(R.string.app_name), NotificationManager.IMPORTANCE_DEFAULT));
		}
		Intent intent = ctx.getPackageManager().getLaunchIntentForPackage(ctx.getPackageName());
		NotificationCompat.Builder builder = new NotificationCompat.Builder(ctx, TAG)
				.setSmallIcon(android.R.drawable.stat_notify_more).setContentTitle(title).setContentText(message)
				.setAutoCancel(true)
				.setContentIntent(PendingIntent.getActivity(ctx, 0, intent, PendingIntent.FLAG_IMMUTABLE));
		// The current time in milliseconds, cut to an int, is the id, so each notification gets
		// its own slot instead of replacing the last one.
		manager.notify((int) System.currentTimeMillis(), builder.build());
	}

	public static void sendMail(Activity activity, String email) {
		try {
			activity.startActivity(new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + email)));
		} catch (ActivityNotFoundException e) {
			Debug.PrintException(e);
		}
	}

	public static void hideKeyBoard(Activity activity, View view) {
		InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
	}

	public static LayoutAnimationController getRowFadeSpeedAnimation(Activity activity) {
		AlphaAnimation fade = new AlphaAnimation(0f, 1f);
		fade.setDuration(250);
		return new LayoutAnimationController(fade, 0.2f);
	}

	public static ImageLoader initImageLoader(Context ctx) {
		ImageLoader imageLoader = ImageLoader.getInstance();
		// ImageLoader is one instance for the whole process; only the first call configures it,
		// and later calls get it as it is.
		if (!imageLoader.isInited()) {
			DisplayImageOptions options = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true).build();
			imageLoader.init(new ImageLoaderConfiguration.Builder(ctx.getApplicationContext())
					.defaultDisplayImageOptions(options).build());
		}
		return imageLoader;
	}

	// ---------------------------------- device and app ----------------------------------
	/**
	 * ANDROID_ID; a device without one gets a random id kept in the prefs.
	 */
	public static String getDeviceId(Context ctx) {
		String id = Settings.Secure.getString(ctx.getContentResolver(), Settings.Secure.ANDROID_ID);
		// ANDROID_ID can be empty; in that case a random id is made once, stored in the prefs and
		// reused afterwards.
		if (TextUtils.isEmpty(id)) {
			id = getPref(ctx, "device_uuid", "");
			if (id.length() == 0) {
				// Takes the first 16 of the 32 hex digits of a UUID without dashes.
				id = UUID.randomUUID().toString().replace("-", "").substring(0, 16);
				setPref(ctx, "device_uuid", id);
			}
		}
		return id;
	}

	public static String getOsVersion(Context ctx) {
		return Build.VERSION.RELEASE;
	}

	public static int getOsAPILevel(Context ctx) {
		return Build.VERSION.SDK_INT;
	}

	public static String getPhoneBrand(Context ctx) {
		return Build.BRAND;
	}

	public static int getAppVersionCode(Context ctx) {
		try {
			return ctx.getPackageManager().getPackageInfo(ctx.getPackageName(), 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			Debug.PrintException(e);
			return 0;
		}
	}

	public static boolean isTablet(Context ctx) {
		// Masks out the screen-size bits, so both large and xlarge screens count as tablets.
		return (ctx.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK)
				>= Configuration.SCREENLAYOUT_SIZE_LARGE;
	}

	public static int getDeviceWidth(Context ctx) {
		return ctx.getResources().getDisplayMetrics().widthPixels;
	}

	public static int getDeviceHeight(Context ctx) {
		return ctx.getResources().getDisplayMetrics().heightPixels;
	}

	public static int getDeviceDensityDpi(Context ctx) {
		return ctx.getResources().getDisplayMetrics().densityDpi;
	}

	public static String getResolution(Context ctx) {
		DisplayMetrics metrics = ctx.getResources().getDisplayMetrics();
		return metrics.widthPixels + "x" + metrics.heightPixels;
	}

	public static boolean isInternetConnected(Context ctx) {
		NetworkInfo info = ((ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
		// A network can be active without being connected yet, so both are checked.
		return info != null && info.isConnected();
	}

	public static boolean isLocationProviderEnabled(Context ctx) {
		LocationManager lm = (LocationManager) ctx.getSystemService(Context.LOCATION_SERVICE);
		// Either the GPS provider or the network provider being on is enough.
		return lm.isProviderEnabled(LocationManager.GPS_PROVIDER) || lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
	}

	public static boolean isGooglePlayServicesAvailable(Context ctx) {
		return GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(ctx) == ConnectionResult.SUCCESS;
	}

	public static boolean isAppInstalled(Context ctx, String packageName) {
		try {
			// getPackageInfo throws for a package that is not installed, and that exception maps
			// to false.
			ctx.getPackageManager().getPackageInfo(packageName, 0);
			return true;
		} catch (Exception e) {
			return false;
		}
	}

	public static boolean isMyServiceRunning(Context ctx, Class<?> serviceClass) {
		ActivityManager manager = (ActivityManager) ctx.getSystemService(Context.ACTIVITY_SERVICE);
		// MAX_VALUE asks for every running service, and the service's class name is compared with
		// the name of the given class.
		for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
			if (serviceClass.getName().equals(service.service.getClassName())) {
				return true;
			}
		}
		return false;
	}

	public static boolean checkusageAccess(Activity activity) {
		AppOpsManager appOps = (AppOpsManager) activity.getSystemService(Context.APP_OPS_SERVICE);
		// Tests the usage-stats app-op for this app's uid. Only MODE_ALLOWED counts, so the
		// default mode reads as not granted. AppOpeningService needs this access to read
		// foreground events.
		return appOps.checkOpNoThrow(AppOpsManager.OPSTR_GET_USAGE_STATS, android.os.Process.myUid(),
				activity.getPackageName()) == AppOpsManager.MODE_ALLOWED;
	}

	public static void stopChangingCalLocationService(Context ctx) {
		ctx.stopService(new Intent(ctx, FusedLocationTracker.class));
	}

	public static void getFBHashKey(Activity activity) {
		try {
			Signature[] signatures = activity.getPackageManager().getPackageInfo(activity.getPackageName(),
					PackageManager.GET_SIGNATURES).signatures;
			for (Signature signature : signatures) {
				// Logs the Base64 of a SHA digest of each signing certificate.
				MessageDigest md = MessageDigest.getInstance("SHA");
				md.update(signature.toByteArray());
				Debug.e("KeyHash:", Base64.encodeToString(md.digest(), Base64.DEFAULT));
			}
		} catch (Exception e) {
			Debug.PrintException(e);
		}
	}

	// ---------------------------------- store and apps ----------------------------------
	public static void openApp(Activity activity, String packageName) {
		Intent intent = activity.getPackageManager().getLaunchIntentForPackage(packageName);
		// A package with no launch entry does nothing.
		if (intent != null) {
			activity.startActivity(intent);
		}
	}

	public static void openMarketLinkToInstallAppPlayStore(Activity activity, String packageName) {
		try {
			// The market scheme opens the store app; when nothing handles it, the web page is
			// opened instead.
			activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
		} catch (ActivityNotFoundException e) {
			activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + packageName)));
		}
	}

	public static void openMarketLinkToInstallFacebook(Activity activity, String packageName) {
		openMarketLinkToInstallAppPlayStore(activity, packageName);
	}

	public static void openMarketLinkToSearchAppPlayStore(Activity activity, String keyword) {
		try {
			// The keyword is URL-encoded before it goes into either link.
			activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://search?q=" + Uri.encode(keyword))));
		} catch (ActivityNotFoundException e) {
			activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/search?c=apps&q=" + Uri.encode(keyword))));
		}
	}

	public static boolean isPlayStoreCamp(String camp_type) {
		// Campaign types ending in "_gps" count as store campaigns; null counts as not.
		return camp_type != null && camp_type.endsWith("_gps");
	}

	// ---------------------------------- campaign state ----------------------------------
	public static void saveInstallingCamp(Context ctx, InstallAppRes.Data data, String campMode) {
		// Stored under "camp_" plus campMode; for the opening mode, the open is also marked as
		// complete.
		setPref(ctx, "camp_" + campMode, new Gson().toJson(data));
		if (OPENING_CAMP.equals(campMode)) {
			setPref(ctx, OPENING_CAMP + "_pending", true);
		}
	}

	public static InstallAppRes.Data getOpeningCampBycampMode(Context ctx, String campMode) {
		// Returns null when nothing is stored under that mode.
		return new Gson().fromJson(getPref(ctx, "camp_" + campMode, ""), InstallAppRes.Data.class);
	}

	public static boolean isOpeningCampExists(Context ctx) {
		return getOpeningCampBycampMode(ctx, OPENING_CAMP) != null;
	}

	public static boolean isOpeningCampPending(Context ctx) {
		// Needs both the flag and a stored campaign; a campaign saved by setPref with isOpening
		// still has the flag set to false.
		return getPref(ctx, OPENING_CAMP + "_pending", false) && isOpeningCampExists(ctx);
	}

	public static void removeOpeningCampExists(Context ctx) {
		// The record and its flag are removed in one edit, so neither is left without the other.
		prefs(ctx).edit().remove("camp_" + OPENING_CAMP).remove(OPENING_CAMP + "_pending").apply();
	}

	public static boolean isSameCampain(InstallAppRes.Data stored, InstallAppRes.Data data) {
		// cid is compared ignoring case and must not be null; package names must match exactly,
		// with two nulls counting as equal.
		return stored != null && data != null && stored.cid != null && stored.cid.equalsIgnoreCase(data.cid)
				&& TextUtils.equals(stored.package_name, data.package_name);
	}

	public static void delAppOpenPref(Context ctx) {
		// Clears the keys that AppOpeningService reads, so a restarted service finds nothing and
		// stops.
		prefs(ctx).edit().remove("app_open_package").remove("app_open_package_data").apply();
	}

	/**
	 * Null or text that is not a number counts as 0.
	 */
	private static int toInt(String value) {
		try {
			return Integer.parseInt(value);
		} catch (Exception e) {
			return 0;
		}
	}

	public static String getCampPoint(Context ctx, InstallAppRes.Data data) {
		// A campaign with no cost shows "+ 0".
		return "+ " + (data.cost != null ? toInt(data.cost.credit_cost) : 0);
	}

	/**
	 * The points of one of the campaign's daily opens.
	 */
	public static String getCampPointDone(Context ctx, InstallAppRes.Data data) {
		int credit = data.cost != null ? toInt(data.cost.credit_cost) : 0;
		// Example: credit_cost "90" and days_to_open "3" give "+ 30". A missing or zero day count
		// divides by 1, giving "+ 90". Integer division drops the remainder, so 100 over 3 gives
		// "+ 33".
		return "+ " + credit / Math.max(1, toInt(data.days_to_open));
	}

	public static String getCampAddPoint(Context ctx, InstallAppRes.Data data) {
		return "+ " + toInt(data.ad_click);
	}

	public static boolean isAdPackageExists(Context ctx, InstallAppRes.Data data) {
		// The DataBase is opened on each call and closed in finally, even when the query throws.
		DataBase db = new DataBase(ctx).open();
		try {
			Cursor cursor = db.sqLiteDb.query(DataBase.INSTALL_ADCLICK_APP_TABLE, null, "cid=? AND ad_click_packg_name=?",
					new String[]{"" + data.cid, "" + data.ad_package_name}, null, null, null);
			boolean exists = cursor.getCount() > 0;
			cursor.close();
			return exists;
		} finally {
			db.close();
		}
	}

	/**
	 * Sends the installed ad-click packages; credits earned for them open AppCraditActivity.
	 */
	public static void sendAdClickCampainDetails(final Activity activity) {
		ArrayList<String> packages = new ArrayList<String>();
		DataBase db = new DataBase(activity).open();
		try {
			// The distinct flag makes each package name come back once, even when several
			// campaigns stored it.
			Cursor cursor = db.sqLiteDb.query(true, DataBase.INSTALL_ADCLICK_APP_TABLE, new String[]{"ad_click_packg_name"},
					null, null, null, null, null, null);
			while (cursor.moveToNext()) {
				if (isAppInstalled(activity, cursor.getString(0))) {
					packages.add(cursor.getString(0));
				}
			}
			cursor.close();
		} finally {
			db.close();
		}
		// When no listed package is installed, no request is sent.
		if (packages.isEmpty()) {
			return;
		}
		try {
			// The packages go as one comma-joined field, form-encoded in UTF-8.
			new AsyncHttpRequest(activity).newRequest().post(activity, URLs.getUpdateinstalledadapp(activity),
					new UrlEncodedFormEntity(DataUrls.setupdateinstalledadapp(activity, AdArrayToString(packages)), "UTF-8"),
					"application/x-www-form-urlencoded", new AsyncResponseHandler(activity) {
						@Override
						public void onSuccessResponce(String response) {
							try {
								AdClickUpdate res = new Gson().fromJson(response, AdClickUpdate.class);
								// Credits count only with statuscode 1 and at least one completed
								// campaign. Each package in the comma-separated
								// completed_app_names is deleted from the table, so it is not
								// reported again.
								if (res.statuscode == 1 && res.data != null && res.data.number_of_completed_campaigns > 0) {
									DataBase db = new DataBase(activity).open();
									for (String pkg : StringToArray(res.data.completed_app_names)) {
										db.sqLiteDb.delete(DataBase.INSTALL_ADCLICK_APP_TABLE, "ad_click_packg_name=?", new String[]{pkg});
									}
									db.close();
									// AppCraditActivity receives the points and the package names
									// as text.
									Intent intent = new Intent(activity, AppCraditActivity.class);
									intent.putExtra("ad_point", "" + res.data.credit_cost);
									intent.putExtra("ad_package_name", "" + res.data.completed_app_names);
									activity.startActivity(intent);
								}
							} catch (Exception e) {
								Debug.PrintException(e);
							}
						}

						@Override
						public void onNewRequestToken() {
						}
					});
		} catch (Exception e) {
			Debug.PrintException(e);
		}
	}

	public static boolean canShowAd(Context ctx) {
		// Ads show only when the "THIRED_PARTY_ADS" flag is "1" and the counter is a multiple of
		// 3. With incrementAdCounter called after each chance, counters 0, 3 and 6 show, so every
		// third chance does.
		return getPref(ctx, "THIRED_PARTY_ADS", "0").equals("1") && getPref(ctx, "ad_counter", 0) % 3 == 0;
	}

	public static void incrementAdCounter(Context ctx) {
		setPref(ctx, "ad_counter", getPref(ctx, "ad_counter", 0) + 1);
	}

	// ---------------------------------- lists, files and time ----------------------------------
	public static ArrayList<String> StringToArray(String text) {
		ArrayList<String> list = new ArrayList<String>();
		if (text != null) {
			// Items are trimmed and blanks are dropped: " a, ,b " gives [a, b], and null gives an
			// empty list.
			for (String item : text.split(",")) {
				if (item.trim().length() > 0) {
					list.add(item.trim());
				}
			}
		}
		return list;
	}

	public static String AdArrayToString(ArrayList<String> list) {
		return TextUtils.join(",", list);
	}

	public static void clearTemp() {
		// listFiles returns null when the folder is missing. Only files directly inside are
		// removed, because delete fails on a folder that is not empty.
		File[] files = new File(Constant.TMP_DIR).listFiles();
		if (files != null) {
			for (File file : files) {
				file.delete();
			}
		}
	}

	public static String getMimeType(Context ctx, String path) {
		// The extension is the text after the last dot, lower-cased. A path with no dot is used
		// whole, and an unknown extension gives null.
		String extension = path.substring(path.lastIndexOf('.') + 1).toLowerCase(Locale.US);
		return MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
	}

	public static void refreshGallery(Activity activity, File file) {
		((MyApplication) activity.getApplicationContext()).refreshGallery(file);
	}

	public static String parseTimeUTCtoDefault(String time, String inFormat, String outFormat) {
		try {
			SimpleDateFormat in = new SimpleDateFormat(inFormat, Locale.US);
			// The input is read as UTC and formatted in the device's default time zone; a parse
			// error returns the input unchanged.
			in.setTimeZone(TimeZone.getTimeZone("UTC"));
			return new SimpleDateFormat(outFormat, Locale.US).format(in.parse(time));
		} catch (Exception e) {
			Debug.PrintException(e);
			return time;
		}
	}
}
