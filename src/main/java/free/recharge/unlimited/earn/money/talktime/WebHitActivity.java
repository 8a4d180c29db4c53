/*
 * Shows paid web campaigns one at a time in a WebView, counts down each campaign's visit duration
 * once its first page has loaded, then reports the visit as done (or skipped) to the server and
 * moves to the next one. The queue app_data is filled from JSON passed in the launching intent,
 * from the application object, or from a server POST. checkAppStoreData always takes index 0, so a
 * successful done or skip response calling removeApps is what advances the queue. A
 * "web_hit_counter" preference counts finished and skipped visits, and once it reaches the
 * auto-surf limit the flipper shows the no-campaign page instead of fetching more.
 */
package free.recharge.unlimited.earn.money.talktime;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v4.content.LocalBroadcastManager;
import android.text.format.DateUtils;
import android.view.View;
import android.view.Window;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.android.tracker.GoogleAnalyticsUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.nostra13.universalimageloader.core.ImageLoader;

import free.recharge.unlimited.earn.money.talktime.dialog.CustomReportDialogFragment;
import free.recharge.unlimited.earn.money.talktime.healper.DataUrls;
import free.recharge.unlimited.earn.money.talktime.healper.URLs;
import free.recharge.unlimited.earn.money.talktime.object.Response;
import free.recharge.unlimited.earn.money.talktime.object.WebHitData;
import free.recharge.unlimited.earn.money.talktime.object.WebHitRes;
import free.recharge.unlimited.earn.money.talktime.utils.AsyncHttpRequest;
import free.recharge.unlimited.earn.money.talktime.utils.AsyncResponseHandler;
import free.recharge.unlimited.earn.money.talktime.utils.Debug;
import free.recharge.unlimited.earn.money.talktime.utils.Utils;

import java.util.ArrayList;

public class WebHitActivity extends SlidingBaseFragmentActivity {
	private String TAG = this.getClass().getSimpleName();
	ImageLoader imageLoader;// bitmap from server
	ViewFlipper vfWebHits;
	TextView tvWebHitUrl, tvWebHitCr, tvWebHitTime, tvWebHitPause;
	ImageView imgWebHitPause;
	Button btnWebHitNew;
	
	WebView webViewToHit;
	
	String title;
	public int position = 0;
	/**
	 * Campaign currently being shown; the done and skip handlers remove this entry from app_data
	 * before picking the next one.
	 */
	WebHitData resAppdata;

	ArrayList<WebHitData> app_data = new ArrayList<WebHitData>();
	/**
	 * Child indices of vfWebHits: 0 is the page shown when no campaign is available, 1 is the
	 * WebView page.
	 */
	public int NO_WEB_HIT = 0, WEBVIEW_TO_SURF = 1;
	MyCountDownTimer myCountDownTimer;
	
	/**
	 * Becomes true when the current campaign's first page finishes loading, so later redirects and
	 * link clicks neither reset the URL and time labels nor restart the timer; it is reset to
	 * false in fillWebHitsData and skipWebHit.
	 */
	public boolean isCampStart = false;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.web_hits);
		
		initIntentParams();
		initSlidingMenu();
		initMenuButton(false);
		initBottomDrawer();
		
		init();
		if (Utils.isInternetConnected(getActivity())) {
			loadGoogleBannerAdd();// initialize google banner add
		}
	}

	/**
	 * Matches on both cid and campaign_type, ignoring case, and removes only the first match; if
	 * nothing matches the list is left unchanged.
	 */
	public void removeApps(WebHitData mWebHitData) {
		for (int idx = 0; idx < app_data.size(); idx++) {
			if (mWebHitData.cid.equalsIgnoreCase(app_data.get(idx).cid) && mWebHitData.campaign_type.equalsIgnoreCase(app_data.get(idx).campaign_type)) {
				app_data.remove(idx);
				break;
			}
		}
	}

	/**
	 * With an empty queue, either shows the break page or fetches a new list, depending on the
	 * counter; for example, with a limit of 10 and a counter of 10 it shows the break page, and
	 * with a counter of 9 it calls getWebHit. With a non-empty queue it shows entry 0.
	 */
	public void checkAppStoreData() {
		if (app_data.size() <= 0) {
			if (Utils.getPref(getActivity(), "web_hit_counter", 0) >= Utils.getAutoSurfLimit(getActivity())) {
				youMightNeedBreak();
			} else {
				getWebHit();
			}
		} else {
			resAppdata = null;
			position = 0;
			resAppdata = getWebHitsDataByPosition(position, app_data);
			// initPreCamp returns false only when the picked entry is null, and in that case the
			// method runs again.
			if (!initPreCamp()) {
				checkAppStoreData();
			} else {
				vfWebHits.setDisplayedChild(WEBVIEW_TO_SURF);
				fillWebHitsData(resAppdata);
			}
		}
	}

	private void fillWebHitsData(WebHitData mWebHitData) {
		vfWebHits.setDisplayedChild(WEBVIEW_TO_SURF);
		// The tag carries the campaign so the skip button, the WebViewClient, the timer's onFinish
		// and the report button can all read it later.
		webViewToHit.setTag(mWebHitData);
		findViewById(R.id.btnHeaderReport).setTag(mWebHitData);
		// The length check keeps Integer.valueOf away from an empty string, which would throw. For
		// example, "5" shows 5 credits, while "0" or "" falls back to cash_cost; a non-numeric
		// value still throws NumberFormatException.
		if (mWebHitData.cost.credit_cost.length() > 0 && Integer.valueOf(mWebHitData.cost.credit_cost) > 0) {
			tvWebHitCr.setText(mWebHitData.cost.credit_cost);
		} else {
			tvWebHitCr.setText(mWebHitData.cost.cash_cost);
		}
		// Cleared before loadUrl so that the coming onPageStarted and onPageFinished treat this
		// load as a new campaign and start a fresh timer.
		isCampStart = false;
		webViewToHit.loadUrl(mWebHitData.website_url);
	}

	private boolean initPreCamp() {
		if (resAppdata != null) {
			Debug.e(TAG, "resAppdata # " + resAppdata.cid);
			return true;
		} else {
			return false;
		}

	}

	/**
	 * Runs before init(), so resAppdata set here decides, in init's initPreCamp check, whether the
	 * chosen campaign is shown directly. Without extras nothing changes; any parse failure is only
	 * logged.
	 */
	private void initIntentParams() {
		try {
			if (getIntent().getExtras() != null) {
				if (getIntent().getExtras().containsKey("position")) {
					// Selects which entry of the passed JSON list is shown first; it defaults to 0
					// when absent.
					position = getIntent().getIntExtra("position", 0);
				} else {
					position = 0;
				}
				if (getIntent().getExtras().containsKey("app_data")) {
					String web_app_data = getIntent().getStringExtra("app_data");
					app_data.clear();
					app_data.addAll(new Gson().fromJson(web_app_data, new TypeToken<ArrayList<WebHitData>>() {
					}.getType()));
					resAppdata = getWebHitsDataByPosition(position, app_data);
				} else {
					app_data.clear();
					app_data.addAll(getWebHitsData(getActivity()));
				}
			}
		} catch (Exception e) {
			Debug.PrintException(e);
		}
	}

	/**
	 * Throws away the current queue and resets the visit counter to zero before fetching, so a
	 * fresh list starts a new counting cycle.
	 */
	private void refreshDashboard() {
		loadGoogleAdInterstitialAd(false);
		resAppdata = null;
		position = 0;
		app_data.clear();
		Utils.delPref(getActivity(), "web_hit_counter");
		getWebHit();
	}

	private WebHitData getWebHitsDataByPosition(int position, ArrayList<WebHitData> mAppData) {
		// Returns null instead of throwing when the index is out of range, e.g. position 3 with a
		// list of 2 entries.
		return (position < mAppData.size()) ? mAppData.get(position) : null;
	}

	/**
	 * Returns a new list copied from the application object; if the cast or the copy throws, the
	 * error is logged and an empty list is returned.
	 */
	public ArrayList<WebHitData> getWebHitsData(Context mContext) {
		ArrayList<WebHitData> app_data = new ArrayList<WebHitData>();
		try {
			MyApplication Mapp = (MyApplication) mContext.getApplicationContext();
			app_data.clear();
			app_data.addAll(Mapp.getWebHitsAppData());
		} catch (Exception e) {
			Debug.PrintException(e);
		}
		return app_data;
	}

	/**
	 * This method used to Initialize all Components
	 */
	private void init() {
		// Views are looked up before initWebViewToHit and the first fillWebHitsData, because both
		// read these fields; the WebViewClient must be set before the first loadUrl so that load
		// starts the timer.
		setTitleText((TextView) findViewById(R.id.tvTitleText), R.string.title_web_hits);

		hideProgress();
		imageLoader = Utils.initImageLoader(getActivity());

		vfWebHits = (ViewFlipper) findViewById(R.id.vfWebHits);
		tvWebHitUrl = (TextView) findViewById(R.id.tvWebHitUrl);
		tvWebHitCr = (TextView) findViewById(R.id.tvWebHitCr);
		tvWebHitTime = (TextView) findViewById(R.id.tvWebHitTime);
		tvWebHitPause = (TextView) findViewById(R.id.tvWebHitPause);
		imgWebHitPause = (ImageView) findViewById(R.id.imgWebHitPause);
		findViewById(R.id.btnHeaderReport).setOnClickListener(webHitsReportClickListener);

		btnWebHitNew = (Button) findViewById(R.id.btnWebHitNew);
		btnWebHitNew.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				refreshDashboard();
			}
		});
	
		/**
		 * Skip button: asks for confirmation, then skips the current campaign
		 */
        LinearLayout llWebHitSkip = (LinearLayout) findViewById(R.id.llWebHitSkip);        
        llWebHitSkip.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {				
				// The campaign is read from the WebView tag, so the skip button does nothing until
				// fillWebHitsData has run.
				final WebHitData resApp_data = (WebHitData) webViewToHit.getTag();
				if (resApp_data != null) {
					Utils.showDialog(getActivity(), getString(R.string.are_you_sure), getString(R.string.skip_campain), getString(R.string.btn_skip), getString(R.string.btn_cancel), new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							((Dialog) v.getTag()).dismiss();

							try {
								// SKIP to GOOGLE ANALYTICS event -- START
								GoogleAnalyticsUtils.sendCampainEvent(getActivity(), resApp_data.campaign_type, getString(R.string.btn_skip), resApp_data.cid);
								// END --
							} catch (Exception e) {
								Debug.PrintException(e);
							}
							// A skip counts toward the same auto-surf limit as a completed visit.
							int web_hit_counter = Utils.getPref(getActivity(), "web_hit_counter", 0);
							Utils.setPref(getActivity(), "web_hit_counter", ++web_hit_counter);
							skipWebHit(true, resApp_data);
						}
					}, new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							((Dialog) v.getTag()).dismiss();
						}
					});
				}
			}
		});
		/**
		 * Pause/continue button: toggles the countdown timer
		 */
        LinearLayout llWebHitContinue = (LinearLayout) findViewById(R.id.llWebHitContinue);
        llWebHitContinue.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The timer only exists after the first page has finished loading, so pressing the
				// button before that does nothing.
				if (myCountDownTimer != null) {
					if (myCountDownTimer.isPause()) {
						myCountDownTimer.resume();
					} else {
						myCountDownTimer.pause();
					}
				}
			}
		});
        
		initWebViewToHit();
		
		
		// When the intent supplied a valid entry it is loaded right away; otherwise
		// checkAppStoreData either shows entry 0 of the queue or fetches from the server.
		if (!initPreCamp()) {
			checkAppStoreData();
		} else {
			vfWebHits.setDisplayedChild(WEBVIEW_TO_SURF);
			if (resAppdata != null) {
				fillWebHitsData(resAppdata);
			}
		}
	}

	private void initWebViewToHit() {
		
		webViewToHit = (WebView) findViewById(R.id.webViewToHit);
		webViewToHit.getSettings().setJavaScriptEnabled(true);
		webViewToHit.getSettings().setPluginState(WebSettings.PluginState.ON);
		webViewToHit.getSettings().setAllowFileAccess(false);
		
		webViewToHit.setWebViewClient(new WebViewClient() {
        	@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
        		super.onPageStarted(view, url, favicon);
        		Debug.e("onPageStarted", url + "");
        		
        		// onPageStarted fires for every navigation, including redirects, so only the load
        		// before the campaign starts updates the labels and shows the spinner.
        		if (!isCampStart) {
        			showProgress();
        			tvWebHitTime.setText("00:00");
    				tvWebHitUrl.setText(url);        			
        		}
    		}
			@Override
			public void onPageFinished(WebView view, String url) {
				Debug.e("onPageFinished", url + "");
				// Only the first finished load of a campaign starts the countdown. For example, a
				// visit_duration of "30" shows 00:30 and starts a 30000 ms timer that ticks every
				// 1000 ms; a non-numeric value makes Long.valueOf throw.
				if (!isCampStart) {
					hideProgress();
					isCampStart = true;
					
					// Cancels any earlier timer so that two countdowns never report the same
					// campaign.
					if (myCountDownTimer != null) {
						myCountDownTimer.cancel();
               	   }
					// Start the visit countdown once the first page has loaded
					WebHitData resApp_data = (WebHitData) webViewToHit.getTag();
					if (resApp_data != null) {
						tvWebHitTime.setText(DateUtils.formatElapsedTime(Long.valueOf(resApp_data.visit_duration)));
               	        myCountDownTimer = new MyCountDownTimer(1000 * Long.valueOf(resApp_data.visit_duration), 1000);
               	        myCountDownTimer.start();
					}
				}
			}
			@Override
			public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
				try {
            		// Hides the spinner so a load error does not leave it covering the page.
            		hideProgress();
            	} catch (Exception e) {
					Debug.PrintException(e);
				}
				super.onReceivedError(view, errorCode, description, failingUrl);
			}
        });
	}

	/**
	 * This method used-to Make-Web-service-call.
	 */
	private void getWebHit() {
		// Connectivity is checked again after checkValidToken before the POST is built; the result
		// comes back in WebHitResponseHandler.
		if (!Utils.isInternetConnected(getActivity())) {
			Utils.showToast(getActivity(), getString(R.string.connection_not_available));
		} else {
			checkValidToken();
			if (!Utils.isInternetConnected(getActivity())) {
				Utils.showToast(getActivity(), getString(R.string.connection_not_available));
			} else {
				AsyncHttpRequest request = new AsyncHttpRequest(getActivity());
				request.newRequest().post(URLs.getCampToSurf(getActivity(), "web_hits"), new WebHitResponseHandler());
			}
		}
	}

	/**
	 * This inner-class used-to handling-Web-server-response.
	 */
	public class WebHitResponseHandler extends AsyncResponseHandler {
		public WebHitResponseHandler() {
			super(WebHitActivity.this.getActivity());
		}

		@Override
		public void onNewRequestToken() {
		}

		@Override
		public void onStart() {
			super.onStart();
			showAsyncProgressDialogNoCancel();
		}

		@Override
		public void onSuccess(String response) {
			super.onSuccess(response);
		}

		/**
		 * A status of 1 with a non-empty data list replaces the whole queue and shows its first
		 * entry; any other status or an empty list toasts the server message and shows the break
		 * page. An empty response changes nothing.
		 */
		@Override
		public void onSuccessResponce(String response) {
			try {
				Debug.e(TAG, "WebHitResponse:" + response);
				if (response != null && response.length() > 0) {
					Gson gson = new Gson();
					WebHitRes mReswebHitRes = gson.fromJson(response, WebHitRes.class);
					if (mReswebHitRes != null && mReswebHitRes.statuscode == 1 && !mReswebHitRes.data.isEmpty()) {
						app_data.clear();
						for (int data_idx = 0; data_idx < mReswebHitRes.data.size(); data_idx++) {
							app_data.add(mReswebHitRes.data.get(data_idx));// add all items in list
						}
						
						checkAppStoreData();
					} else {
						if (mReswebHitRes != null && mReswebHitRes.msg != null) {
							Utils.showToast(getActivity(), mReswebHitRes.msg);
						}
						youMightNeedBreak();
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
				// Stop progress spinner
				dismisAsyncProgressDialog();
			} catch (Exception e) {
				Debug.PrintException(e);
			}
		}

		@Override
		public void onFailure(Throwable e, String response) {
			super.onFailure(e, response);
			try {
				// Response failed :(
				Debug.e(TAG, "error:" + response);
				dismisAsyncProgressDialog();
			} catch (Exception ex) {
				Debug.PrintException(ex);
			}
		}
	}

	/**
	 * This method used-to Make-Web-service-call.
	 */
	private void skipWebHit(boolean showProgress, WebHitData resApp_data) {
		// The timer is cancelled before the request so the skipped campaign cannot also reach
		// onFinish and be reported as done.
		hideProgress();
		isCampStart = false;
		if (myCountDownTimer != null) {
			myCountDownTimer.cancel();
       	}
		
		if (!Utils.isInternetConnected(getActivity())) {
			Utils.showToast(getActivity(), getString(R.string.connection_not_available));
		} else {
			checkValidToken();
			AsyncHttpRequest request = new AsyncHttpRequest(getActivity());
			// The showProgress flag only controls whether the handler's onStart shows the blocking
			// progress dialog.
			request.newRequest().post(URLs.setAppToSkip(getActivity(), resApp_data.campaign_type), DataUrls.setCid(getActivity(), "" + resApp_data.cid), new AppWebHitSkipResponseHandler(resApp_data, showProgress));
		}
	}

	/**
	 * This inner-class used-to handling-Web-server-response.
	 */
	public class AppWebHitSkipResponseHandler extends AsyncResponseHandler {
		boolean showProgress = true;
		WebHitData resApp_data;

		public AppWebHitSkipResponseHandler(WebHitData data, boolean showProgress) {
			super(WebHitActivity.this.getActivity());
			this.resApp_data = data;
			this.showProgress = showProgress;
		}

		@Override
		public void onNewRequestToken() {
		}

		@Override
		public void onStart() {
			super.onStart();
			if (showProgress) {
				showAsyncProgressDialogNoCancel();
			}
		}

		@Override
		public void onSuccess(String response) {
			super.onSuccess(response);
		}

		@Override
		public void onSuccessResponce(String response) {
			try {
				Debug.e(TAG, "AppWebHitSkipResponse:" + response);
				if (response != null && response.length() > 0) {
					Response mResResponse = new Gson().fromJson(response, Response.class);
					if (mResResponse != null) {
						// On success the current campaign leaves the queue and the next one loads;
						// any other status opens the refresh dialog, whose dismissal refetches the
						// whole list.
						if (mResResponse.statuscode == 1) {
							if (resAppdata != null) {
								removeApps(resAppdata);
							}
							checkAppStoreData();
						} else {
							showRefreshDialog(getActivity());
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
			try {
				// Stop progress spinner
				dismisAsyncProgressDialog();
			} catch (Exception e) {
				Debug.PrintException(e);
			}
		}

		@Override
		public void onFailure(Throwable e, String response) {
			super.onFailure(e, response);
			try {
				// Response failed :(
				Debug.e(TAG, "error:" + response);
				dismisAsyncProgressDialog();
			} catch (Exception ex) {
				Debug.PrintException(ex);
			}
		}
	}

	private void setWebHitDone(Activity context, WebHitData resApp_data) {
		if (!Utils.isInternetConnected(getActivity())) {
			Utils.showToast(getActivity(), getString(R.string.connection_not_available));
		} else {
			checkValidToken();
			AsyncHttpRequest request = new AsyncHttpRequest(context);
			// Called from the timer's onFinish with the campaign taken from the WebView tag; the
			// server reply is handled by WebHitDoneResponseHandler.
			request.newRequest().post(URLs.setWebHit(getActivity(), resApp_data.campaign_type), DataUrls.setWebHitDone(getActivity(), "" + resApp_data.cid), new WebHitDoneResponseHandler(context, resApp_data));
		}
	}

	/**
	 * This inner-class used-to handling-Web-server-response.
	 */
	public class WebHitDoneResponseHandler extends AsyncResponseHandler {
		Context context;
		WebHitData resApp_data = null;
		public WebHitDoneResponseHandler(Activity context, WebHitData resApp_data) {
			super(context);
			this.context = context;
			this.resApp_data = resApp_data;
		}

		@Override
		public void onNewRequestToken() {
		}

		@Override
		public void onStart() {
			super.onStart();
			showAsyncProgressDialogNoCancel();
		}

		@Override
		public void onSuccess(String response) {
			super.onSuccess(response);
		}

		@Override
		public void onSuccessResponce(String response) {
			try {
				Debug.e(TAG, "WebHitDoneResponse:" + response);
				if (response != null && response.length() > 0) {
					Gson gson = new Gson();
					Response mResResponse = gson.fromJson(response, Response.class);
					if (mResResponse != null) {
						if (mResResponse.statuscode == 1) {
							if (mResResponse.msg != null) {
								Utils.showToast(getActivity(), mResResponse.msg);								
							}
							
							// Local broadcast so that other screens listening for
							// "user_balance_updated" reload the balance after a credited visit.
							Intent localIntent = new Intent("user_balance_updated");
							LocalBroadcastManager.getInstance(context).sendBroadcast(localIntent);
							
							// Removes the finished campaign and loads the next one, or fetches or
							// shows the break page when the queue is now empty.
							if (resAppdata != null) {
								removeApps(resAppdata);
							}
							checkAppStoreData();
						} else {
							showRefreshDialog(getActivity());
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
			try {
				// Stop progress spinner
				dismisAsyncProgressDialog();
			} catch (Exception e) {
				Debug.PrintException(e);
			}
		}

		@Override
		public void onFailure(Throwable e, String response) {
			super.onFailure(e, response);
			try {
				// Response failed :(
				Debug.e(TAG, "error:" + response);
				dismisAsyncProgressDialog();
			} catch (Exception ex) {
				Debug.PrintException(ex);
			}
		}
	}
	
	private void youMightNeedBreak() {
		// Resets the counter so the next fetch starts a new cycle, and cancels the timer so no
		// pending campaign is reported while the empty page is shown.
		Utils.delPref(getActivity(), "web_hit_counter");
		if (myCountDownTimer != null) {
			myCountDownTimer.cancel();
       	}
		vfWebHits.setDisplayedChild(NO_WEB_HIT);
		
		hideProgress();
	}
	
	@Override
	public void onBackPressed() {
		try {
			// The counter is cleared whenever the screen is left, so the auto-surf limit applies
			// only within one visit to this screen.
			Utils.delPref(getActivity(), "web_hit_counter");
			if (myCountDownTimer != null) {
				// pause() also switches the button label and icon back to "continue"; cancel stops
				// any further onTick or onFinish.
				myCountDownTimer.pause();
				myCountDownTimer.cancel();
			}
		} catch (Exception e) {
			Debug.PrintException(e);
		}
		super.onBackPressed();
	}

	@Override
	protected void onDestroy() {
		try {
			Utils.delPref(getActivity(), "web_hit_counter");
			if (myCountDownTimer != null) {
				myCountDownTimer.pause();
				myCountDownTimer.cancel();
			}
			if (webViewToHit != null) {
				// Releases the WebView after the timer is stopped, so a late onFinish does not
				// read the tag of a destroyed view.
				webViewToHit.destroy();
			}
		} catch (Exception e) {
			Debug.PrintException(e);
		}
		super.onDestroy();
	}
	
	/**
	 * CountDownTimer cannot be paused, so this subclass records the remaining time in onTick and,
	 * on resume, starts a replacement timer. For example, a 30 s timer last ticking at 18000 ms
	 * restarts with 18000 ms, which may repeat up to one second. The replacement is stored in the
	 * outer myCountDownTimer field, so the pause button always toggles the live instance.
	 */
	class MyCountDownTimer extends CountDownTimer {

		private boolean isPause = false;
		private long millisInFuture;

		public MyCountDownTimer(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
			this.millisInFuture = millisInFuture;
			tvWebHitPause.setText(R.string.btn_pause);
			imgWebHitPause.setImageResource(R.drawable.btn_pause);
		}

		@Override
		public void onFinish() {
			// Marks the end of the visit, counts it toward the limit and reports it; the next
			// campaign is loaded only after the server confirms.
			tvWebHitTime.setText("Done!");
			int web_hit_counter = Utils.getPref(getActivity(), "web_hit_counter", 0);
			Utils.setPref(getActivity(), "web_hit_counter", ++web_hit_counter);
			WebHitData resApp_data = (WebHitData) webViewToHit.getTag();
			setWebHitDone(getActivity(), resApp_data);
		}

		@Override
		public void onTick(long millisUntilFinished) {
			// Stored so that resume() can restart from the last reported remaining time rather
			// than from the full duration.
			millisInFuture = millisUntilFinished;
			tvWebHitTime.setText(DateUtils.formatElapsedTime(millisUntilFinished / 1000));
		}
		public void pause() { 
			tvWebHitPause.setText(R.string.btn_continue); 
			imgWebHitPause.setImageResource(R.drawable.btn_play); 
			isPause = true;
			// cancel() stops this instance for good; resume() therefore builds a new timer instead
			// of restarting this one.
			this.cancel();
		}

		// CountDownTimer cannot be restarted, so a new one is created with the remaining time
		public void resume() {
			tvWebHitPause.setText(R.string.btn_pause); 
			imgWebHitPause.setImageResource(R.drawable.btn_pause); 
			isPause = false;
			myCountDownTimer = new MyCountDownTimer(millisInFuture, 1000);
			myCountDownTimer.start();
		}
		public boolean isPause() {
			return isPause;
		}
	}
	private Dialog refereshDialog;
	public void showRefreshDialog(Context mContext) {
		// Any open dialog is dismissed first so only one is shown; that dismissal also runs its
		// listener, which triggers a refresh.
		if (refereshDialog != null) {
			refereshDialog.dismiss();
			refereshDialog = null;
		}
		refereshDialog = new Dialog(mContext);
		Window window = refereshDialog.getWindow();
		refereshDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		refereshDialog.setContentView(R.layout.custom_refresh_dialog);
		window.setBackgroundDrawableResource(android.R.color.transparent);
		// Touching outside does not close the dialog, but the back key still does, and like the OK
		// button it ends in refreshDashboard through the dismiss listener.
		refereshDialog.setCanceledOnTouchOutside(false);
		
		TextView dialogtitle = (TextView) window.findViewById(R.id.dialogtitle);
		dialogtitle.setText(getString(R.string.title_session_refreshed));
		TextView tvMessage = (TextView) window.findViewById(R.id.tvMessage);
		tvMessage.setText(getString(R.string.msg_session_refreshed));

		Button dialog_positive = (Button) window.findViewById(R.id.dialog_positive);
		dialog_positive.setVisibility(View.GONE);
		Button dialog_negative = (Button) window.findViewById(R.id.dialog_negative);
		dialog_negative.setBackgroundResource(R.drawable.btn_green_small_sel);
		dialog_negative.setText(mContext.getText(R.string.btn_ok));
		dialog_negative.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				refereshDialog.dismiss();
			}
		});
		// Every way of closing the dialog reloads the campaign list from scratch and resets the
		// visit counter.
		refereshDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				refreshDashboard();
			}
		});
		refereshDialog.show();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
        // When a screen started with request code 987 returns RESULT_OK, this activity passes
        // RESULT_OK on to its caller and closes.
        if (requestCode == 987 && resultCode == Activity.RESULT_OK) {
        	setResult(Activity.RESULT_OK);
			finish();
        }
    }

	CustomReportDialogFragment report_dialog;
	private View.OnClickListener webHitsReportClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Reads the campaign that fillWebHitsData put on the report button; before any
			// campaign is shown the tag is null and nothing opens.
			WebHitData data = (WebHitData) v.getTag();
			if (data != null) {
				// The campaign is also passed as JSON so the dialog can hand it back in
				// onReportUpdate.
				report_dialog = new CustomReportDialogFragment(getActivity(), customReportDialogListener, data.cid, data.campaign_type, new Gson().toJson(data, WebHitData.class));
				report_dialog.show(getSupportFragmentManager(), "");
			}
		}
	};

	CustomReportDialogFragment.CustomReportDialogListener customReportDialogListener = new CustomReportDialogFragment.CustomReportDialogListener() {
		@Override
		public void onReportUpdate(String app_type, String app_data) {
			// Only a non-empty "web_hits" report is handled: the reported campaign is matched by
			// cid and type, removed from the queue, and the next campaign is shown or fetched.
			if (app_data != null && app_data.length() > 0 && app_type != null && app_type.length() > 0) {
				Debug.e(TAG, "customReportDialogListener:" + app_data);
				if (app_type.equalsIgnoreCase("web_hits")) {
					WebHitData data = new Gson().fromJson(app_data, WebHitData.class);
					if (data != null) {
						removeApps(data);
						checkAppStoreData();
					}
				}
			}
		}
	};

}
