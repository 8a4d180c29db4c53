/*
 * A static flag with a main-thread timer: startExitDelay opens a window in which canExit returns
 * true, and the posted reset closes it.
 */
package free.recharge.unlimited.earn.money.talktime.utils;

import android.os.Handler;
import android.os.Looper;

/**
 * Back twice to leave: exit is allowed only within the delay after the first press.
 */
public class ExitStrategy {

	private static boolean canExit = false;
	/**
	 * Uses the main looper, so reset runs on the UI thread whichever thread started the delay.
	 */
	private static final Handler handler = new Handler(Looper.getMainLooper());

	private static final Runnable reset = new Runnable() {
		public void run() {
			canExit = false;
		}
	};

	public static boolean canExit() {
		return canExit;
	}

	public static void startExitDelay(long delay) {
		canExit = true;
		// A second call inside the window restarts the timer, so an older reset cannot close the
		// window early.
		handler.removeCallbacks(reset);
		handler.postDelayed(reset, delay);
	}
}
