/*
 * Wraps ActivityCompat checks and requests for the storage and location permissions. The can...
 * methods test the current grant, and the open... methods show the system prompt. The answer to a
 * prompt returns to the activity's onRequestPermissionsResult with the request code used here.
 */
package free.recharge.unlimited.earn.money.talktime.utils;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;

/**
 * Run-time permission checks and requests (Android M and later).
 */
public class AndroidMPermission {

	/**
	 * Request code for the storage prompt; the location prompt uses Constant.LOCATION_PERMISSION,
	 * so the two answers can be told apart.
	 */
	private static final int READ_WRITE_PERMISSION = 201;

	private boolean has(Activity activity, String permission) {
		return ActivityCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED;
	}

	/**
	 * Storage counts as granted only when both read and write are granted.
	 */
	public boolean canReadWritePermission(Activity activity) {
		return has(activity, Manifest.permission.READ_EXTERNAL_STORAGE)
				&& has(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE);
	}

	public void openReadWritePermissionDialog(Activity activity) {
		ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE,
				Manifest.permission.WRITE_EXTERNAL_STORAGE}, READ_WRITE_PERMISSION);
	}

	/**
	 * Location counts as granted when either fine or coarse is granted, so coarse alone passes.
	 */
	public boolean canLocationPermission(Activity activity) {
		return has(activity, Manifest.permission.ACCESS_FINE_LOCATION)
				|| has(activity, Manifest.permission.ACCESS_COARSE_LOCATION);
	}

	public void openLocationPermissionDialog(Activity activity) {
		ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.ACCESS_FINE_LOCATION,
				Manifest.permission.ACCESS_COARSE_LOCATION}, Constant.LOCATION_PERMISSION);
	}
}
