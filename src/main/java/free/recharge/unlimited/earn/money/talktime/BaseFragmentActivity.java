/*
 * Base activity for fragment screens. It removes the title bar, starts and ends an analytics
 * session in onStart and onStop, and keeps one tracked progress dialog and one reused toast. It
 * also runs two server calls, one for a request token and one for the user profile. Their handlers
 * store results in preferences and report back through the optional ReqTokenListener and
 * ProfileUpdateListener that subclasses register. Each handler shows the shared dialog only when
 * its show_progress flag is true, and dismisses it on finish or failure.
 */
package free.recharge.unlimited.earn.money.talktime;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.Window;
import android.widget.TextView;
import android.widget.Toast;

import com.flurry.android.FlurryAgent;
import com.google.gson.Gson;

import free.recharge.unlimited.earn.money.talktime.healper.DataUrls;
import free.recharge.unlimited.earn.money.talktime.healper.URLs;
import free.recharge.unlimited.earn.money.talktime.object.Profile;
import free.recharge.unlimited.earn.money.talktime.object.ReqTokenRes;
import free.recharge.unlimited.earn.money.talktime.utils.AndroidMPermission;
import free.recharge.unlimited.earn.money.talktime.utils.AsyncHttpRequest;
import free.recharge.unlimited.earn.money.talktime.utils.AsyncProgressDialog;
import free.recharge.unlimited.earn.money.talktime.utils.AsyncResponseHandler;
import free.recharge.unlimited.earn.money.talktime.utils.Debug;
import free.recharge.unlimited.earn.money.talktime.utils.Utils;

public class BaseFragmentActivity extends FragmentActivity {
	private String TAG = this.getClass().getSimpleName();
	/**
	 * A single Toast reused by showToast, so each new message replaces the current text on the
	 * same toast.
	 */
	Toast toast;
	private ReqTokenListener reqTokenListener;
	private ProfileUpdateListener profileUpdateListener;
	AsyncProgressDialog ad;
	AndroidMPermission mPermission = new AndroidMPermission();

	@Override
	public void onCreate(Bundle b) {
		super.onCreate(b);
		// Remove title bar
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
	}

	@Override
	protected void onStop() {
		try {
			// The session end is wrapped so that an analytics exception cannot stop super.onStop
			// from running.
			FlurryAgent.onEndSession(this);
		} catch (Exception e) {
			Debug.PrintException(e);
		}
		super.onStop();
	}

	@Override
	protected void onStart() {
		try {
			FlurryAgent.onStartSession(this);
		} catch (Exception e) {
			Debug.PrintException(e);
		}
		super.onStart();
	}

	public void setTitleText(TextView txt_title, String title_text) {
		txt_title.setText(title_text);
	}

	public void setTitleText(TextView txt_title, int string_resource) {
		txt_title.setText(string_resource);
	}

	/**
	 * Only one listener is kept: a later call replaces the earlier one, and passing null turns the
	 * callbacks off.
	 */
	public void setReqTokenListener(ReqTokenListener update_listener) {
		reqTokenListener = update_listener;
	}



	public void checkValidToken() {
		if (!Utils.isValidAuthReqToken(getActivity())) {
			return;
		}
	}

	public void setProfileUpdateListener(
			ProfileUpdateListener profile_update_listener) {
		profileUpdateListener = profile_update_listener;
	}
 

	public void showAsyncProgressDialog() {
		try {
			if (ad != null) {
				ad.dismiss();
			}
			ad = AsyncProgressDialog.getInstant(getActivity());
			ad.show(getString(R.string.please_wait));

		} catch (Exception e) {
			Debug.PrintException(e);
		}
	}

	/**
	 * Like showAsyncProgressDialog, but it calls setCancel(true) and shows the Saving text
	 * instead.
	 */
	public void showAsyncProgressAdLoadDialog() {
		try {
			if (ad != null) {
				ad.dismiss();
			}
			ad = AsyncProgressDialog.getInstant(getActivity());
			ad.setCancel(true);
			ad.show(getString(R.string.Saving));

		} catch (Exception e) {
			Debug.PrintException(e);
		}
	}

	public void dismisAsyncProgressDialog() {
		try {
			if (ad != null) {
				ad.dismiss();
			}
		} catch (Exception e) {
			Debug.PrintException(e);
		}
	}

	/**
	 * The Toast is created on the calling thread if it does not yet exist, but the text, duration
	 * and show all run on the UI thread. The initial LENGTH_SHORT is replaced on each call by the
	 * given duration.
	 */
	public void showToast(final String msg, final int duration) {

		if (toast == null) {
			toast = Toast.makeText(getActivity(), "", Toast.LENGTH_SHORT);
		}

		this.runOnUiThread(new Runnable() {
			public void run() {
				toast.setText(msg);
				toast.setDuration(duration);
				toast.show();
			}
		});
	}

	/**
	 * The anonymous subclass only forwards onSuccess(int, String) to the parent. This post sends
	 * no uid data, unlike getProfile.
	 */
	public void getReqToken(boolean show_progress) {
		MyReqTokenResponseHandler reqTokenHandler = new MyReqTokenResponseHandler(
				show_progress) {

			@Override
			public void onSuccess(int statusCode, String content) {
				super.onSuccess(statusCode, content);
			}
		};
		AsyncHttpRequest httpreq = new AsyncHttpRequest(getActivity())
				.newRequest();
		httpreq.post(URLs.getReqToken(getActivity()), reqTokenHandler);
	}

	public class MyReqTokenResponseHandler extends AsyncResponseHandler {
		boolean show_progress = false;

		public MyReqTokenResponseHandler(boolean show_progress) {
			super(BaseFragmentActivity.this.getActivity());
			this.show_progress = show_progress;
		}

		@Override
		public void onStart() {
			super.onStart();
			if (this.show_progress) {
				showAsyncProgressDialog();
			}
		}

		@Override
		public void onSuccess(String response) {
			super.onSuccess(response);
		}

		@Override
		public void onNewRequestToken() {

		}

		@Override
		public void onSuccessResponce(String response) {
			try {
				// The response carries the request token, so it is not logged
				Debug.e(TAG, "getReqToken: response received");
				if (response != null && response.length() > 0) {
					Gson gson = new Gson();
					ReqTokenRes res = gson.fromJson(response,
							ReqTokenRes.class);
					// The token is stored under "request_token" before the listener fires, so
					// onReqToken can read it from preferences. A non-1 status only shows a toast
					// and calls neither listener method.
					if (res.statuscode == 1) {
						Utils.setPref(getActivity(), "request_token",
								res.data.request_token);

						if (reqTokenListener != null) {
							reqTokenListener.onReqToken();
						}
					} else {
						Toast.makeText(getActivity(), "" + res.msg,
								Toast.LENGTH_LONG).show();
					}

				}
			} catch (Exception e) {
				Debug.PrintException(e);
			}
		}

		@Override
		public void onFinish() {
			super.onFinish();
			try {
				if (this.show_progress) {
					dismisAsyncProgressDialog();
				}
			} catch (Exception e) {
				Debug.PrintException(e);
			}
		}

		@Override
		public void onFailure(Throwable error, String content) {
			super.onFailure(error, content);
			try {
				Debug.e(TAG, "error:" + content);
				if (this.show_progress) {
					dismisAsyncProgressDialog();
				}
				// onReqTokenFail is reached only through a request failure, never through a non-1
				// status.
				if (reqTokenListener != null) {
					reqTokenListener.onReqTokenFail();
				}
			} catch (Exception e) {
				Debug.PrintException(e);
			}

		}
	}

	public void getProfile(boolean show_progress) {
		checkValidToken();
		AsyncHttpRequest request = new AsyncHttpRequest(getActivity())
				.newRequest();
		// Posts the uid data to the profile URL, and ProfileResponseHandler handles the reply.
		request.post(URLs.getProfile(this.getActivity()),
				DataUrls.setUid(this.getActivity()),
				new ProfileResponseHandler(show_progress));
	}

	public class ProfileResponseHandler extends AsyncResponseHandler {
		boolean show_progress = false;

		public ProfileResponseHandler(boolean show_progress) {
			super(BaseFragmentActivity.this.getActivity());
			this.show_progress = show_progress;
		}

		@Override
		public void onStart() {
			super.onStart();
			if (this.show_progress) {
				showAsyncProgressDialog();
			}
		}

		@Override
		public void onSuccess(String response) {
			super.onSuccess(response);
		}

		@Override
		public void onNewRequestToken() {

		}

		@Override
		public void onSuccessResponce(String response) {
			try {
				Debug.e(TAG, "78 - UserProfile:" + response);
				if (response != null && response.length() > 0) {
					Gson gson = new Gson();
					Profile res = gson.fromJson(response, Profile.class);
					// On statuscode 1 the raw JSON is cached under "profile_info". The two
					// notification flags become booleans that are true only for the string "1",
					// ignoring case, so "0" or "yes" gives false. A non-empty mobile number is
					// saved under "Verify_Mobile", and an empty one leaves the stored value
					// unchanged.
					if (res.statuscode == 1) {
						Utils.setPref(getActivity(), "profile_info",
								response);

						if (res.data.user.email_notification
								.equalsIgnoreCase("1")) {
							Utils.setPref(getActivity(),
									"setting_email_notify", true);
						} else {
							Utils.setPref(getActivity(),
									"setting_email_notify", false);
						}

						if (res.data.user.push_notification
								.equalsIgnoreCase("1")) {
							Utils.setPref(getActivity(),
									"setting_push_notify", true);
						} else {
							Utils.setPref(getActivity(),
									"setting_push_notify", false);
						}

						if (res.data.user.mobile_no != null
								&& res.data.user.mobile_no.length() != 0) {
							Utils.setPref(getActivity(),
									"Verify_Mobile",
									res.data.user.mobile_no);
						}

						// The listener is told only after every preference above has been written.
						if (profileUpdateListener != null) {
							profileUpdateListener.onProfileUpdate();
						}
					} else {
						showToast(res.msg, Toast.LENGTH_LONG);
					}
				}
			} catch (Exception e) {
				Debug.PrintException(e);
			}
		}

		@Override
		public void onFinish() {
			super.onFinish();
			try {
				if (this.show_progress) {
					dismisAsyncProgressDialog();
				}
			} catch (Exception e) {
				Debug.PrintException(e);
			}

		}

		@Override
		public void onFailure(Throwable error, String content) {
			super.onFailure(error, content);
			try {
				Debug.e(TAG, "error:" + content);
				if (this.show_progress) {
					dismisAsyncProgressDialog();
				}
				if (profileUpdateListener != null) {
					profileUpdateListener.onProfileUpdateFail();
				}
			} catch (Exception e) {
				Debug.PrintException(e);
			}

		}
	}

	/**
	 * Implemented by callers that register through setReqTokenListener; onReqToken runs after the
	 * token is saved.
	 */
	interface ReqTokenListener {
		public void onReqToken();

		public void onReqTokenFail();
	}

	/**
	 * Registered through setProfileUpdateListener. This class calls onProfileUpdate after a
	 * successful profile save and onProfileUpdateFail on request failure.
	 */
	interface ProfileUpdateListener {
		public void onProfileUpdate();

		public void onProfileUpdateFail();

		public void onBalanceUpdate();
	}

	/**
	 * Returns this activity; the inner handlers use it as their Context.
	 */
	public BaseFragmentActivity getActivity() {
		return BaseFragmentActivity.this;
	}

	 
}
