/*
 * Keeps one floating TextView in the top right corner, above other apps. The view is created on
 * the first start command and reused after that. A start carrying "display_count" only sets the
 * view's text. AppOpeningService sends a new count every second and stops this service when it is
 * done, and onDestroy removes the view. Any failure to build or update the view is only logged.
 */
package free.recharge.unlimited.earn.money.talktime.services;

import android.app.Service;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.IBinder;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.TextView;

import free.recharge.unlimited.earn.money.talktime.R;
import free.recharge.unlimited.earn.money.talktime.utils.Debug;

/**
 * A small floating count over the tracked app: the seconds in "display_count" left to open it.
 */
public class ChatHeadService extends Service {

	WindowManager windowManager;
	TextView chatHead;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		try {
			// chatHead doubles as the created flag, so repeated starts neither add a second view
			// nor rebuild the layout.
			if (chatHead == null) {
				windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
				chatHead = new TextView(this);
				chatHead.setBackgroundResource(R.drawable.btn_green_small_sel);
				chatHead.setTextColor(getResources().getColor(R.color.txt_white));
				chatHead.setGravity(Gravity.CENTER);
				chatHead.setPadding(24, 24, 24, 24);
				WindowManager.LayoutParams params = new WindowManager.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT,
						Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY : WindowManager.LayoutParams.TYPE_PHONE,
						WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
				params.gravity = Gravity.TOP | Gravity.RIGHT;
				windowManager.addView(chatHead, params);
			}
			if (intent != null && intent.hasExtra("display_count")) {
				chatHead.setText(intent.getStringExtra("display_count"));
			}
		} catch (Exception e) {
			Debug.PrintException(e);
		}
		// With START_NOT_STICKY, a killed service is not recreated, so the count does not come
		// back by itself.
		return START_NOT_STICKY;
	}

	@Override
	public void onDestroy() {
		try {
			// Guards against a destroy that comes before any start created the view.
			if (chatHead != null) {
				windowManager.removeView(chatHead);
			}
		} catch (Exception e) {
			Debug.PrintException(e);
		}
		super.onDestroy();
	}
}
