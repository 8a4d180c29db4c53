/*
 * Subclass of loopj's AsyncHttpClient that keeps the Context it was built with, so that newRequest
 * can create a fresh client for the same Context.
 */
package free.recharge.unlimited.earn.money.talktime.utils;

import android.content.Context;

import com.loopj.android.http.AsyncHttpClient;

/**
 * The app's HTTP client: loopj's AsyncHttpClient tied to the screen that makes the request.
 */
public class AsyncHttpRequest extends AsyncHttpClient {

	Context context;

	public AsyncHttpRequest(Context context) {
		this.context = context;
	}

	/**
	 * Returns a new client, not this one; callers chain it as new
	 * AsyncHttpRequest(ctx).newRequest().
	 */
	public AsyncHttpRequest newRequest() {
		return new AsyncHttpRequest(context);
	}
}
