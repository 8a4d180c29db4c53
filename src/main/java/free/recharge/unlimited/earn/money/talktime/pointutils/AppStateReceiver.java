/*
 * Reacts to package broadcasts, taking the package name from the intent's data. On install, it
 * matches the package against the campaign saved in the "installing" mode, stores a row keyed
 * cid_type in the install table, and broadcasts the campaign JSON locally. The same install is
 * also checked against the affiliate package list in preferences. On removal, it reads the rows
 * for that package, posts one uninstall report per row and then deletes them. addAdClickCampain
 * writes a second table, keyed per ad package, and tells the server.
 */
package free.recharge.unlimited.earn.money.talktime.pointutils;

import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.support.v4.content.LocalBroadcastManager;

import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpResponseHandler;

import free.recharge.unlimited.earn.money.talktime.database.DataBase;
import free.recharge.unlimited.earn.money.talktime.healper.DataUrls;
import free.recharge.unlimited.earn.money.talktime.healper.URLs;
import free.recharge.unlimited.earn.money.talktime.object.InstallAppRes;
import free.recharge.unlimited.earn.money.talktime.utils.AsyncHttpRequest;
import free.recharge.unlimited.earn.money.talktime.utils.Debug;
import free.recharge.unlimited.earn.money.talktime.utils.Utils;

/**
 * Package added: the saved installing campaign is recorded and relayed as "inst_rec"; a pending
 * affiliate package is relayed to the offers screen. Package removed: recorded campaigns are
 * reported as uninstalled.
 */
public class AppStateReceiver extends BroadcastReceiver {

	private String TAG = getClass().getSimpleName();

	@Override
	public void onReceive(Context context, Intent intent) {
		// Package broadcasts carry the package in their data URI, and without it there is nothing
		// to match.
		if (intent.getData() == null) {
			return;
		}
		// For a URI of the form "package:name", the scheme-specific part is the bare package name.
		String pkg = intent.getData().getSchemeSpecificPart();
		try {
			if (Intent.ACTION_PACKAGE_ADDED.equals(intent.getAction())) {
				InstallAppRes.Data camp = Utils.getOpeningCampBycampMode(context, "installing");
				// Only the campaign currently saved as installing can match; any other install
				// stores nothing.
				if (camp != null && pkg.equals(camp.package_name)) {
					String json = new Gson().toJson(camp, InstallAppRes.Data.class);
					ContentValues values = new ContentValues();
					// The key joins the campaign id and type, so cid 12 of type "app" gives
					// "12_app".
					values.put("sr_no", camp.cid + "_" + camp.campaign_type);
					values.put("packg_name", pkg);
					values.put("uid", Utils.getUid(context));
					values.put("camp_type", camp.campaign_type);
					values.put("install_mode", "installed");
					values.put("cid", camp.cid);
					values.put("full_details", json);
					DataBase db = new DataBase(context).open();
					// With CONFLICT_REPLACE, a row that conflicts on a unique column is deleted
					// and this one is written in its place.
					db.sqLiteDb.insertWithOnConflict(DataBase.INSTALL_APP_TABLE, null, values, SQLiteDatabase.CONFLICT_REPLACE);
					db.close();
					Intent inst = new Intent("inst_rec");
					inst.putExtra("com.traffictraject.inc.INSTALLAPPRES_DATA", json);
					LocalBroadcastManager.getInstance(context).sendBroadcast(inst);
				}
				// Checked separately from the campaign match, so one install can send both
				// broadcasts.
				if (Utils.StringToArray(Utils.getPref(context, "THIRED_PARTY_AD_PACKAGES", "")).contains(pkg)) {
					Intent found = new Intent("com.traffictraject.inc.UPDATE_ACTION_INSENTIVISE");
					found.putExtra("com.traffictraject.inc.FOUND_APPS_DATA", pkg);
					LocalBroadcastManager.getInstance(context).sendBroadcast(found);
				}
			} else if (Intent.ACTION_PACKAGE_REMOVED.equals(intent.getAction()) && !intent.getBooleanExtra(Intent.EXTRA_REPLACING, false)) {
				DataBase db = new DataBase(context).open();
				Cursor cursor = db.sqLiteDb.query(DataBase.INSTALL_APP_TABLE, null, "packg_name=?", new String[]{pkg}, null, null, null);
				while (cursor.moveToNext()) {
					// One asynchronous report is sent per stored row; the rows are deleted below
					// before the responses come back.
					reportUninstalling(context, cursor.getString(cursor.getColumnIndex("cid")), cursor.getString(cursor.getColumnIndex("camp_type")));
				}
				cursor.close();
				db.close();
				// Opens the database again and uses its own try, so a failure there is logged on
				// its own.
				deleteInstalledCamp(context, pkg);
			}
		} catch (Exception e) {
			Debug.PrintException(e);
		}
	}

	public void deleteInstalledCamp(Context context, String packageName) {
		try {
			DataBase db = new DataBase(context).open();
			// "" + turns a null name into the text "null", so the bind argument is never null.
			db.sqLiteDb.delete(DataBase.INSTALL_APP_TABLE, "packg_name=?", new String[]{"" + packageName});
			db.close();
		} catch (Exception e) {
			Debug.PrintException(e);
		}
	}

	public void reportUninstalling(Context context, String cid, String campType) {
		// The response is only logged and the caller gets no result back.
		new AsyncHttpRequest(context).newRequest().post(URLs.getUninstall(context, campType), DataUrls.setCid(context, cid), new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(String response) {
				Debug.e(TAG, "reportUninstalling:" + response);
			}
		});
	}

	/**
	 * Records the ad package installed for the campaign (replace: overwrite an earlier record) and
	 * tells the server; Utils.sendAdClickCampainDetails later claims its credits.
	 */
	public void addAdClickCampain(Context context, InstallAppRes.Data campData, String adPackageName, boolean replace) {
		try {
			ContentValues values = new ContentValues();
			// This key joins the campaign id with the ad package, unlike the cid_type key in the
			// install table, so one campaign can hold one row per ad package.
			values.put("sr_no", campData.cid + "_" + adPackageName);
			values.put("packg_name", campData.package_name);
			values.put("uid", Utils.getUid(context));
			values.put("camp_type", campData.campaign_type);
			values.put("cid", campData.cid);
			values.put("full_details", new Gson().toJson(campData, InstallAppRes.Data.class));
			values.put("ad_click_packg_name", adPackageName);
			DataBase db = new DataBase(context).open();
			// When replace is false, CONFLICT_IGNORE keeps the earlier row and drops this one.
			db.sqLiteDb.insertWithOnConflict(DataBase.INSTALL_ADCLICK_APP_TABLE, null, values, replace ? SQLiteDatabase.CONFLICT_REPLACE : SQLiteDatabase.CONFLICT_IGNORE);
			db.close();
		} catch (Exception e) {
			Debug.PrintException(e);
		}
		// Runs outside the try, so the server is told even when the local insert failed.
		new AsyncHttpRequest(context).newRequest().post(URLs.getAddinstalledadapp(context), DataUrls.setaddinstalledadapp(context, campData, adPackageName), new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(String response) {
				Debug.e(TAG, "addAdClickCampain:" + response);
			}
		});
	}
}
