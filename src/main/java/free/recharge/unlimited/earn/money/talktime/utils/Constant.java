/*
 * Request codes shared between screens and permission helpers, and folders inside the app's
 * directory on external storage.
 */
package free.recharge.unlimited.earn.money.talktime.utils;

import android.os.Environment;

import free.recharge.unlimited.earn.money.talktime.R;

public class Constant {

	/**
	 * These codes differ from AndroidMPermission's 201, so each prompt's answer can be told apart.
	 */
	public static final int LOCATION_PERMISSION = 501;
	public static final int READ_RECEIVE_SMS_PERMISSION = 502;
	public static final int PLUS_ONE_REQUEST_CODE = 503;

	// The app's own folder on the external storage
	static final String APP_DIR = Environment.getExternalStorageDirectory().getAbsolutePath()
			+ "/Android/data/" + R.class.getPackage().getName() + "/files/";
	public static final String ATTACH_DIR = APP_DIR + "attachments/";
	public static final String TMP_DIR = APP_DIR + "tmp/";
}
