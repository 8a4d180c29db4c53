/*
 * Keeps one push token in preferences, where an empty value means no token yet. initGCM registers
 * only while the preference is empty and sends the new token when a user is logged in. updateRegId
 * posts a token through the profile-update request, using the stored token, or a fresh
 * registration, when given null.
 */
package free.recharge.unlimited.earn.money.talktime.gcm;

import android.app.Activity;

import free.recharge.unlimited.earn.money.talktime.healper.DataUrls;
import free.recharge.unlimited.earn.money.talktime.healper.URLs;
import free.recharge.unlimited.earn.money.talktime.utils.AsyncHttpRequest;
import free.recharge.unlimited.earn.money.talktime.utils.AsyncResponseHandler;
import free.recharge.unlimited.earn.money.talktime.utils.Debug;
import free.recharge.unlimited.earn.money.talktime.utils.Utils;
import push.PushService;

/**
 * Push registration: gets a token from the push service, keeps it (pref "registration_id") and
 * sends it to the server as the device token.
 */
public class GCMUtilities {

	private static final String TAG = "GCMUtilities";
	/**
	 * getRegistrationId returns "" when this preference is missing, and that empty value means not
	 * registered.
	 */
	private static final String PROPERTY_REG_ID = "registration_id";

	Activity activity;

	public GCMUtilities(Activity activity) {
		this.activity = activity;
	}

	public String getRegistrationId() {
		return Utils.getPref(activity, PROPERTY_REG_ID, "");
	}

	private String register() {
		// Whatever the push service returns is stored, so a later initGCM skips registration as
		// long as the stored value is not empty.
		String regId = PushService.register(activity);
		Utils.setPref(activity, PROPERTY_REG_ID, regId);
		return regId;
	}

	/**
	 * Registers once; a new token is sent to the server when the user is logged in.
	 */
	public void initGCM() {
		try {
			// A stored token is never re-sent from here; only its absence triggers registration.
			if (getRegistrationId().length() <= 0) {
				String regId = register();
				// When logged out, the token is only stored; a later updateRegId(null) sends the
				// stored one.
				if (Utils.isUserLoggedIn(activity)) {
					updateRegId(regId);
				}
			}
		} catch (Exception e) {
			Debug.PrintException(e);
		}
	}

	/**
	 * Sends regId, or the stored token when null, to the server.
	 */
	public void updateRegId(String regId) {
		if (regId == null) {
			// Prefers the stored token and registers only when none is stored, so this path can
			// also create the first token.
			regId = getRegistrationId().length() > 0 ? getRegistrationId() : register();
		}
		new AsyncHttpRequest(activity).newRequest().post(URLs.getProfile_update(activity),
				DataUrls.updateDeviceToken(activity, regId), new AsyncResponseHandler(activity) {
					@Override
					public void onSuccessResponce(String response) {
						// The response is only logged; a failed update leaves the stored token
						// untouched.
						Debug.e(TAG, "updateRegId:" + response);
					}

					@Override
					public void onNewRequestToken() {
					}
				});
	}
}
