/*
 * Builds the state and city list requests. Each one reads a stored Spinner list from the prefs and
 * takes the ID of its first entry. It then posts that ID, with the login state, to the matching
 * URL. The answer goes to the caller's handler.
 */
package free.recharge.unlimited.earn.money.talktime.utils;

import android.app.Activity;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

import free.recharge.unlimited.earn.money.talktime.healper.DataUrls;
import free.recharge.unlimited.earn.money.talktime.healper.URLs;
import free.recharge.unlimited.earn.money.talktime.object.Spinner;

/**
 * Fetches the state list of the stored country and the city list of the stored state (prefs
 * "country" and "state" hold the chosen Spinner list).
 */
public class ProfileUtils {

	/**
	 * Gives "" when the pref is missing, the JSON cannot be parsed or the list is empty, so the
	 * request is still sent rather than failing.
	 */
	private String firstId(Activity activity, String pref) {
		try {
			ArrayList<Spinner> list = new Gson().fromJson(Utils.getPref(activity, pref, ""),
					new TypeToken<ArrayList<Spinner>>() {
					}.getType());
			if (list != null && !list.isEmpty()) {
				// Only the first entry counts, even when the list holds several.
				return list.get(0).ID;
			}
		} catch (Exception e) {
			Debug.PrintException(e);
		}
		return "";
	}

	public void getStateList(Activity activity, AsyncResponseHandler handler) {
		// The state list reads "country", so that pref must already be stored; getCityList
		// likewise reads "state".
		new AsyncHttpRequest(activity).newRequest().post(URLs.getStateList(activity),
				DataUrls.getStateList(activity, firstId(activity, "country"), Utils.isUserLoggedIn(activity)), handler);
	}

	public void getCityList(Activity activity, AsyncResponseHandler handler) {
		new AsyncHttpRequest(activity).newRequest().post(URLs.getCityList(activity),
				DataUrls.getCityList(activity, firstId(activity, "state"), Utils.isUserLoggedIn(activity)), handler);
	}
}
