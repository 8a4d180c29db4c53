/*
 * Base of the app's loopj response handlers. The constructor adds each instance to a static set,
 * and onFinish removes it. onSuccess hands the body to the subclass. Subclasses implement both
 * abstract methods, but only onSuccessResponce is called from here.
 */
package free.recharge.unlimited.earn.money.talktime.utils;

import android.app.Activity;

import com.loopj.android.http.AsyncHttpResponseHandler;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * Base of every server call: the body of a successful answer goes to onSuccessResponce.
 */
public abstract class AsyncResponseHandler extends AsyncHttpResponseHandler {

	// loopj reaches a handler from the main thread only through a weak reference: each one is held
	// here until its request has finished, or a collected handler would drop the answer.
	private static final Set<AsyncResponseHandler> RUNNING = Collections.synchronizedSet(new HashSet<AsyncResponseHandler>());

	/**
	 * The screen that made the request, for subclasses to use.
	 */
	protected Activity activity;

	public AsyncResponseHandler(Activity activity) {
		this.activity = activity;
		// Added before the request is sent, so the handler stays reachable for the whole request.
		RUNNING.add(this);
	}

	@Override
	public void onFinish() {
		super.onFinish();
		// Removed in onFinish, which loopj calls after both success and failure, so the set does
		// not grow with finished requests.
		RUNNING.remove(this);
	}

	@Override
	public void onSuccess(String content) {
		super.onSuccess(content);
		// Runs after the base class, with the body as the text that loopj decoded.
		onSuccessResponce(content);
	}

	public abstract void onSuccessResponce(String response);

	public abstract void onNewRequestToken();
}
