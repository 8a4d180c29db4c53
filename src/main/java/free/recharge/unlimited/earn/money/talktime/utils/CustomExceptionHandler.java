/*
 * An uncaught-exception handler that reports a crash twice: to analytics through MyApplication,
 * and as a form post to the crash URL. It then passes the exception on to the handler that was the
 * default when it was built. The post runs on a thread of its own, and the crashing thread waits
 * up to ten seconds for it. Installing the handler as the default is up to the caller.
 */
package free.recharge.unlimited.earn.money.talktime.utils;

import android.app.Activity;
import android.content.Context;
import android.os.Build;

import org.apache.http.client.utils.URLEncodedUtils;

import java.io.OutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.net.HttpURLConnection;
import java.net.URL;

import free.recharge.unlimited.earn.money.talktime.MyApplication;
import free.recharge.unlimited.earn.money.talktime.R;
import free.recharge.unlimited.earn.money.talktime.healper.DataUrls;
import free.recharge.unlimited.earn.money.talktime.healper.URLs;

/**
 * Reports an uncaught exception to analytics and to the crash address, then hands it on to the
 * handler that was the default before.
 */
public class CustomExceptionHandler implements Thread.UncaughtExceptionHandler {

	Context context;
	/**
	 * The handler to chain to after reporting.
	 */
	Thread.UncaughtExceptionHandler defaultHandler;

	public CustomExceptionHandler(Activity activity) {
		context = activity.getApplicationContext();
		defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
		// When one of these handlers is already the default, because an earlier screen built one,
		// the handler it wraps is taken instead. That way building one per activity never chains
		// through an earlier instance, and the crash is reported once.
		if (defaultHandler instanceof CustomExceptionHandler) {
			defaultHandler = ((CustomExceptionHandler) defaultHandler).defaultHandler;
		}
	}

	@Override
	public void uncaughtException(Thread t, Throwable e) {
		try {
			((MyApplication) context).sendGoogleAnalyticsException(t, e);
			StringWriter trace = new StringWriter();
			e.printStackTrace(new PrintWriter(trace));
			// The form holds the app name, device id, maker and model, the full stack trace, the
			// version name, the OS release and the API level, encoded in UTF-8.
			final String body = URLEncodedUtils.format(DataUrls.setCrashReport(context,
					context.getString(R.string.app_name), Utils.getDeviceId(context), Build.MANUFACTURER + " " + Build.MODEL,
					trace.toString(), context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName,
					Build.VERSION.RELEASE, "" + Build.VERSION.SDK_INT), "UTF-8");
			// The post runs on a thread of its own because network calls are refused on the main
			// thread, where many crashes happen.
			Thread post = new Thread(new Runnable() {
				public void run() {
					try {
						HttpURLConnection con = (HttpURLConnection) new URL(URLs.getCrashUrl(context)).openConnection();
						con.setDoOutput(true);
						// Five-second connect and read limits keep the post within the ten-second
						// wait.
						con.setConnectTimeout(5000);
						con.setReadTimeout(5000);
						con.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
						OutputStream out = con.getOutputStream();
						out.write(body.getBytes("UTF-8"));
						out.close();
						// Reading the response code makes the request actually complete before the
						// connection is closed.
						con.getResponseCode();
						con.disconnect();
					} catch (Exception ex) {
						Debug.PrintException(ex);
					}
				}
			});
			post.start();
			// join bounds the wait: after ten seconds the crash goes on whether or not the post
			// has finished.
			post.join(10000);
		} catch (Exception ex) {
			Debug.PrintException(ex);
		}
		// Runs even when reporting failed, so the crash still reaches the earlier handler.
		if (defaultHandler != null) {
			defaultHandler.uncaughtException(t, e);
		}
	}
}
