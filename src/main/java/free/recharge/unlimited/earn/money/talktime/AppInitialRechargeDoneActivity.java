/*
 * Shows the confirmation screen after a recharge. It reads the ad amount, points and recharged
 * amount from the launching intent, rewrites the recharged figure from the ad amount, and fills in
 * a message and a note image. Amounts of 10 and 20 show a rate-it panel, and other amounts show a
 * +1 button whose URL is set in onResume. A +1 success result, or request code 3245, posts the
 * user id to an update-shared endpoint. A status code of 1 from that endpoint ends the activity
 * with RESULT_OK, while a back press ends it with RESULT_CANCELED.
 */
package free.recharge.unlimited.earn.money.talktime;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.tracker.GoogleAnalyticsUtils;
import com.google.android.gms.plus.PlusOneButton;
import com.google.android.gms.plus.PlusOneButton.OnPlusOneClickListener;
import com.google.gson.Gson;

import free.recharge.unlimited.earn.money.talktime.healper.DataUrls;
import free.recharge.unlimited.earn.money.talktime.healper.URLs;
import free.recharge.unlimited.earn.money.talktime.object.Response;
import free.recharge.unlimited.earn.money.talktime.utils.AsyncHttpRequest;
import free.recharge.unlimited.earn.money.talktime.utils.AsyncProgressDialog;
import free.recharge.unlimited.earn.money.talktime.utils.AsyncResponseHandler;
import free.recharge.unlimited.earn.money.talktime.utils.ChangeConstants;
import free.recharge.unlimited.earn.money.talktime.utils.Constant;
import free.recharge.unlimited.earn.money.talktime.utils.Debug;
import free.recharge.unlimited.earn.money.talktime.utils.Utils;

public class AppInitialRechargeDoneActivity extends Activity {
	private String TAG = getClass().getSimpleName();
	private PlusOneButton mPlusOneStandardButton;
	private LinearLayout layRateIt, layGplus;
	/**
	 * These defaults stay in place when the intent lacks any of the three required extras:
	 * ad_point stays "0" and the rest stay empty, so parsing in init fails and amount stays 0.
	 */
	String ad_point = "0", ad_rs = "", recharged_rs = "", g_share_url = "";
	/**
	 * Parsed from ad_rs in init. It picks the note image, and in onResume any value above 30
	 * selects the getRandomPlayStoreGplusUrl branch.
	 */
	int amount = 0;
	/**
	 * Progress dialog shared by the show and dismiss helpers; any old instance is dismissed before
	 * a new one replaces it.
	 */
	AsyncProgressDialog ad;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature must run before setContentView, because window features cannot be
		// changed once content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dialog_recharge_done_now);
		getWindow().setBackgroundDrawableResource(
				android.R.color.transparent);
		getWindow().setLayout(LayoutParams.FILL_PARENT,
				LayoutParams.FILL_PARENT);
		// Extras must be read before init, because init parses and displays them.
		getIntentData();
		init();
	}

	/**
	 * The three extras ad_point, ad_rs and recharged_rs are read only if all three are present,
	 * and the optional g_share_url is read only in that case.
	 */
	private void getIntentData() {
		if (getIntent().getExtras() != null) {
			if (getIntent().getExtras().containsKey("ad_point")
					&& getIntent().getExtras().containsKey("ad_rs")
					&& getIntent().getExtras().containsKey("recharged_rs")) {
				ad_point = getIntent().getStringExtra("ad_point");
				ad_rs = getIntent().getStringExtra("ad_rs");
				recharged_rs = getIntent().getStringExtra("recharged_rs");
				Debug.e(TAG, "ad_point :" + ad_point);
				Debug.e(TAG, "ad_rs :" + ad_rs);
				Debug.e(TAG, "recharged_rs :" + recharged_rs);

				if (getIntent().getExtras().containsKey("g_share_url")) {
					g_share_url = getIntent().getStringExtra("g_share_url");
				}
			}
		} else {
			// finish() only schedules the close, so onCreate still goes on into init with the
			// default field values.
			finish();
		}
	}

	private void init() {

		try {
			// amount is assigned first, so a later parse failure on recharged_rs still leaves it
			// set. If ad_rs is not a number, the rest of the block is skipped, amount stays 0 and
			// recharged_rs keeps its intent value.
			amount = Integer.parseInt(ad_rs);
			int applied_rs = Integer.parseInt(recharged_rs);
			int actual_rs = Integer.parseInt(ad_rs);
			// The shown recharged figure is replaced by a fixed step below ad_rs: for example
			// ad_rs "50" gives "20" and "500" gives "100". The 680 case tests applied_rs, the
			// recharged_rs value from the intent, and any unmatched amount yields "1000".
			if(actual_rs==10) 
				recharged_rs = "0";
			else if(actual_rs==20) 
				recharged_rs = "10";
			else if(actual_rs==50) 
				recharged_rs = "20";
			else if(actual_rs==100) 
				recharged_rs = "50";
			else if(actual_rs==500) 
				recharged_rs = "100";
			else if(applied_rs==680) 
				recharged_rs = "500";
			else
				recharged_rs = "1000"; 
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}

		TextView txt_initial_recharge_msg = (TextView) findViewById(R.id.txt_initial_recharge_msg);

		// The string resource is filled in the order recharged_rs, ad_point, ad_rs, and the result
		// is rendered as HTML.
		txt_initial_recharge_msg.setText(Html.fromHtml(String.format(
				getString(R.string.recharge_success_msg), recharged_rs,
				ad_point, ad_rs)));

		mPlusOneStandardButton = (PlusOneButton) findViewById(R.id.plus_one_standard_button);
		
		layRateIt = (LinearLayout) findViewById(R.id.layRateIt);
		layGplus = (LinearLayout) findViewById(R.id.layGplus);

		ImageView img_rs_note = (ImageView) findViewById(R.id.img_rs_note);
		// Only 10 and 20 show the rate-it panel and hide +1. The other amounts, including an
		// unmatched amount or 0, show the +1 views, with the 1000 note image as the fallback.
		if (amount == 10) {
			img_rs_note.setImageResource(R.drawable.rs_note_10);
			mPlusOneStandardButton.setVisibility(View.GONE);
			layGplus.setVisibility(View.GONE);
			layRateIt.setVisibility(View.VISIBLE);

		} else if (amount == 20) {
			img_rs_note.setImageResource(R.drawable.rs_note_20);
			mPlusOneStandardButton.setVisibility(View.GONE);
			layGplus.setVisibility(View.GONE);
			layRateIt.setVisibility(View.VISIBLE);

		} else if (amount == 50) {
			img_rs_note.setImageResource(R.drawable.rs_note_50);
			mPlusOneStandardButton.setVisibility(View.VISIBLE);
			layGplus.setVisibility(View.VISIBLE);
			layRateIt.setVisibility(View.GONE);
		} else if (amount == 100) {
			img_rs_note.setImageResource(R.drawable.rs_note_100);
			mPlusOneStandardButton.setVisibility(View.VISIBLE);
			layGplus.setVisibility(View.VISIBLE);
			layRateIt.setVisibility(View.GONE);
		} else if (amount == 500) {
			img_rs_note.setImageResource(R.drawable.rs_note_500);
			mPlusOneStandardButton.setVisibility(View.VISIBLE);
			layGplus.setVisibility(View.VISIBLE);
			layRateIt.setVisibility(View.GONE);
		} else if (amount == 1000) {
			img_rs_note.setImageResource(R.drawable.rs_note_1000);
			mPlusOneStandardButton.setVisibility(View.VISIBLE);
			layGplus.setVisibility(View.VISIBLE);
			layRateIt.setVisibility(View.GONE);
		} else {
			img_rs_note.setImageResource(R.drawable.rs_note_1000);
			mPlusOneStandardButton.setVisibility(View.VISIBLE);
			layGplus.setVisibility(View.VISIBLE);
			layRateIt.setVisibility(View.GONE);
		}

		layRateIt.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				try {
					// Analytics errors are caught so the Play Store link still opens.
					GoogleAnalyticsUtils.sendEvent(getActivity(), "Recharge done", getString(R.string.btn_rate));
				} catch (Exception e) {
					Debug.PrintException(e);
				}
				Utils.openMarketLinkToInstallAppPlayStore(getActivity(),
						getPackageName());
			}
		});

		mPlusOneStandardButton
				.setOnPlusOneClickListener(new OnPlusOneClickListener() {

					@Override
					public void onPlusOneClick(Intent intent) {
						try {
							Debug.e(TAG, "onPlusOneClick");
							try {
								GoogleAnalyticsUtils.sendEvent(getActivity(), "Recharge done", getString(R.string.btn_g_plus));
							} catch (Exception e) {
								Debug.PrintException(e);
							}
							// Only a non-null intent is launched, and it uses
							// PLUS_ONE_REQUEST_CODE so that onActivityResult can recognise its
							// result.
							if (intent != null) {
								startActivityForResult(intent,
										Constant.PLUS_ONE_REQUEST_CODE);
							}
						} catch (Exception e) {
							Debug.PrintException(e);
						}
					}
				});
	}

	@Override
	public void onResume() {
		super.onResume();
		// Refresh the state of the +1 button each time the activity receives
		// focus.
		try {
			// A g_share_url from the intent takes precedence. Otherwise amounts above 30 use
			// getRandomPlayStoreGplusUrl with the remapped recharged_rs (amount 50 passes "20"),
			// and smaller amounts use getPlayStoreGplusUrl.
			if (g_share_url == null || g_share_url.length() == 0) {
				if (amount > 30) {
					mPlusOneStandardButton.initialize(ChangeConstants
							.getRandomPlayStoreGplusUrl(getActivity(),
									recharged_rs),
									Constant.PLUS_ONE_REQUEST_CODE);
				} else {
					mPlusOneStandardButton.initialize(ChangeConstants
							.getPlayStoreGplusUrl(getActivity()),
							Constant.PLUS_ONE_REQUEST_CODE);
				}
			} else {
				mPlusOneStandardButton.initialize(g_share_url,
						Constant.PLUS_ONE_REQUEST_CODE);
			}
		} catch (Exception e) {
			Debug.PrintException(e);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);

		// Check that the response is a good one
		if (requestCode == Constant.PLUS_ONE_REQUEST_CODE) {
			if (resultCode == RESULT_OK) {
				// If the user plussed the item, a success result is returned.

				updateshared();

			}
		} else if (requestCode == 3245) {
			updateshared();
		} else if (requestCode == 987) {
			if (resultCode == RESULT_OK) {
				setResult(RESULT_OK);
				this.finish();
			}
		}
	}
	
	/**
	 * Any earlier dialog is dismissed before it is replaced, so ad only ever refers to the newest
	 * one.
	 */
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
	 * With no connection this only shows a toast and sends nothing. Otherwise it posts the uid
	 * data to the update-shared URL and leaves the outcome to MyUpdateSharedResponseHandler.
	 */
	private void updateshared() {
		if (!Utils.isInternetConnected(getActivity())) {
			Utils.showToast(getActivity(),
					getString(R.string.connection_not_available));
			return;
		}
		MyUpdateSharedResponseHandler updateShared = new MyUpdateSharedResponseHandler(
				getActivity());
		AsyncHttpRequest request = new AsyncHttpRequest(getActivity())
				.newRequest();
		request.post(URLs.getUpdateShared(getActivity()),
				DataUrls.setUid(getActivity()), updateShared);

	}

	/**
	 * Shows the progress dialog on start and hides it on finish or failure. A parsed response with
	 * statuscode 1 closes the activity with RESULT_OK, and any other status shows the server
	 * message in a "Failed" dialog.
	 */
	private class MyUpdateSharedResponseHandler extends AsyncResponseHandler {

		public MyUpdateSharedResponseHandler(Activity activity) {
			super(activity);
		}

		@Override
		public void onStart() {
			super.onStart();
			showAsyncProgressDialog();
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
				// A null or empty response, or JSON that parses to null, is ignored without any
				// message.
				if (response != null && response.length() > 0) {
					Debug.e(TAG, "UpdateSharedResponse:" + response);
					Gson gson = new Gson();
					Response res = gson.fromJson(response, Response.class);
					if (res != null) {
						if (res.statuscode == 1) {
							setResult(RESULT_OK);
							AppInitialRechargeDoneActivity.this.finish();
						} else {
							Utils.showDialog(getActivity(), "Failed", res.msg);
						}
					}
				}
			} catch (Exception e) {
				Debug.PrintException(e);
			}
		}

		@Override
		public void onFinish() {
			super.onFinish();
			dismisAsyncProgressDialog();
		}

		@Override
		public void onFailure(Throwable error, String content) {
			super.onFailure(error, content);
			dismisAsyncProgressDialog();
			try {
				Debug.e(TAG, "error:" + content);

			} catch (Exception e) {
				Debug.PrintException(e);
			}

		}
	}

	@Override
	public void onBackPressed() {
		// Back reports RESULT_CANCELED, so the caller can tell it apart from a completed share,
		// which reports RESULT_OK.
		setResult(Activity.RESULT_CANCELED);
		finish();
	}
	
	public Activity getActivity() {
		return AppInitialRechargeDoneActivity.this;
	}

}
