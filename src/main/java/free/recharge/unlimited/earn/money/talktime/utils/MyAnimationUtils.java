/*
 * Applies the platform's slide-in-left and slide-out-right animations to the next screen change;
 * call it right after startActivity or finish.
 */
package free.recharge.unlimited.earn.money.talktime.utils;

import android.app.Activity;

/**
 * Screen change animations.
 */
public class MyAnimationUtils {

	public static void setActivityAnimation(Activity activity) {
		activity.overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
	}
}
