package free.recharge.unlimited.earn.money.talktime.utils;

import android.app.Activity;

import com.loopj.android.http.AsyncHttpResponseHandler;

/**
 * Base of every server call: the body of a successful answer goes to onSuccessResponce.
 */
public abstract class AsyncResponseHandler extends AsyncHttpResponseHandler {

	protected Activity activity;

	public AsyncResponseHandler(Activity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(String content) {
		super.onSuccess(content);
		onSuccessResponce(content);
	}

	public abstract void onSuccessResponce(String response);

	public abstract void onNewRequestToken();
}
