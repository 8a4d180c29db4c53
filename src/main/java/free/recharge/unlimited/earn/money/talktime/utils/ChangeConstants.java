/*
 * Builds the app's share and store texts from its own package name and string resources. These are
 * the store details link, that link with a recharge referrer, and referral texts filled with the
 * app name and a key. It also opens a share chooser and holds an app key and test device ids for
 * other code.
 */
package free.recharge.unlimited.earn.money.talktime.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import free.recharge.unlimited.earn.money.talktime.R;

public class ChangeConstants {

	// Base64 text; Algorithm.unhide does not depend on its value
	public static final String myAppKey = "VGNca0FbzHHNzINLOKs=";

	public static final String TEST_DEVICE_ID_1 = "6F30C9EB7F4E19863B8D37C304DDC883";
	public static final String TEST_DEVICE_ID_2 = "1BD2CAD1E67629203FE0B27D9371ADAB";
	public static final String TEST_DEVICE_ID_3 = "A00FFCB190FA3D22400B31F2C7A18CBC";

	public static String getShareAppLinK(Context ctx) {
		// The link ends with "?id=" and the package name, so callers can add more query parameters
		// after "&".
		return "https://play.google.com/store/apps/details?id=" + ctx.getPackageName();
	}

	public static String getPlayStoreGplusUrl(Context ctx) {
		return getShareAppLinK(ctx);
	}

	/**
	 * recharged_rs is appended as it is; "50" gives a link ending in "&referrer=recharge_50".
	 */
	public static String getRandomPlayStoreGplusUrl(Context ctx, String recharged_rs) {
		return getShareAppLinK(ctx) + "&referrer=recharge_" + recharged_rs;
	}

	public static String getReferralAppText(Context ctx, String key) {
		// The format string receives the app name as its first argument and key as its second.
		return ctx.getString(R.string.referral_app_text, ctx.getString(R.string.app_name), key);
	}

	public static String getReferralAppTweetText(Context ctx, String key) {
		return ctx.getString(R.string.referral_app_tweet_text, ctx.getString(R.string.app_name), key);
	}

	public static void openMarketLink(Activity activity) {
		// Opens this app's own store page: the market scheme first, and the web page when no app
		// handles that scheme.
		Utils.openMarketLinkToInstallAppPlayStore(activity, activity.getPackageName());
	}

	public static void shareAppUrl(Activity activity) {
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		// The share text is the message, a line break, and then the details link.
		intent.putExtra(Intent.EXTRA_TEXT, activity.getString(R.string.share_app_text,
				activity.getString(R.string.app_name)) + "\n" + getShareAppLinK(activity));
		// The chooser lists every app that accepts plain text.
		activity.startActivity(Intent.createChooser(intent, activity.getString(R.string.share_app_title)));
	}
}
