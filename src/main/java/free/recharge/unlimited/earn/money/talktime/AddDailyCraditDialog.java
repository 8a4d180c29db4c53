/*
 * Runs a rewarded-video flow beside an AdMob banner. The constructor builds a Unity Ads listener,
 * onCreate initializes Unity Ads with it and wires the two buttons, and the listener's ready
 * callback stores the placement that the watch button later shows. A completed video calls
 * setAddClickComplete, which posts to the daily bonus URL through AddClickCompleteResponseHandler;
 * its onFinish broadcasts user_balance_updated, resets DAILY_LOGINS to "0" and closes the screen.
 * The isLoad flag decides whether the lifecycle methods forward pause, resume and destroy to the
 * banner.
 */
package free.recharge.unlimited.earn.money.talktime;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.tracker.GoogleAnalyticsUtils;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.unity3d.ads.IUnityAdsListener;
import com.unity3d.ads.UnityAds;
import com.unity3d.ads.log.DeviceLog;
import com.unity3d.ads.metadata.PlayerMetaData;
import com.unity3d.ads.misc.Utilities;
import com.unity3d.ads.properties.SdkProperties;

import free.recharge.unlimited.earn.money.talktime.healper.DataUrls;
import free.recharge.unlimited.earn.money.talktime.healper.URLs;
import free.recharge.unlimited.earn.money.talktime.object.Response;
import free.recharge.unlimited.earn.money.talktime.utils.AsyncHttpRequest;
import free.recharge.unlimited.earn.money.talktime.utils.ChangeConstants;
import free.recharge.unlimited.earn.money.talktime.utils.Debug;
import free.recharge.unlimited.earn.money.talktime.utils.Utils;

/**
 * Dialog-style screen offering a rewarded Unity video. When a video completes, the daily bonus
 * request is posted. Declining resets the DAILY_LOGINS preference and closes the screen.
 */
public class AddDailyCraditDialog extends BaseFragmentActivity {

	
	private String TAG = "AddDailyCraditDialog";
	/**
	 * Created in the constructor so it already exists when onCreate passes it to both initialize
	 * calls.
	 */
	private UnityAdsListener unityAdsListener;
	/**
	 * Stays null until onUnityAdsReady reports one of the three accepted zone names; the watch
	 * button checks readiness against whatever value it holds at click time.
	 */
	private String incentivizedPlacementId;
	private AdView mAdView;
	/**
	 * True only between onAdLoaded and a load failure or a new loadGoogleBannerAdd call; the
	 * lifecycle methods touch mAdView only while it is true.
	 */
	private boolean isLoad = false;
	 

	public AddDailyCraditDialog() {
		unityAdsListener = new UnityAdsListener();
		
	}
	

	@Override
	public void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);

		setContentView(R.layout.add_click_dialog);
		getWindow().setBackgroundDrawableResource(android.R.color.transparent);
		getWindow().setLayout(LayoutParams.MATCH_PARENT,    
				LayoutParams.WRAP_CONTENT);


		// The last argument, false, turns test mode off for this session.
		UnityAds.initialize(getActivity(), "YOUR_UNITY_GAME_ID", unityAdsListener, false);
		 

		Button txtWatchVideo = (Button) findViewById(R.id.txtWatchVideo);
		txtWatchVideo.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				 
				// Taps do nothing while the SDK is not initialized; once it is, a placement that
				// is not ready triggers another initialize instead of a video.
				if (SdkProperties.isInitialized()) {
					 
					if (UnityAds.isReady(incentivizedPlacementId)) {
						PlayerMetaData playerMetaData = new PlayerMetaData(getActivity());
						// The player server id is set to Utils.getUid and committed before show,
						// so it applies to this video.
						playerMetaData.setServerId(Utils.getUid(getActivity()));
						playerMetaData.commit();
						UnityAds.show(getActivity(), incentivizedPlacementId);
						// The progress dialog stays up until the bonus request ends, the video
						// is not completed, or onActivityResult dismisses it.
						showAsyncProgressAdLoadDialog();
					}else{
						UnityAds.initialize(getActivity(), "YOUR_UNITY_GAME_ID", unityAdsListener, false);
					}
				}
			}
		});

		TextView txtNoThanks = (TextView) findViewById(R.id.txtNoThanks);
		txtNoThanks.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Declining writes the same "0" that the bonus handler writes on finish, then
				// closes without setting a result.
				Utils.setPref(getActivity(), "DAILY_LOGINS", "0");
				finish();
			} 
		});
		 
		// Offline, no banner is requested, so mAdView stays null and isLoad false and the
		// lifecycle guards skip it.
		if(Utils.isInternetConnected(getActivity())){
			loadGoogleBannerAdd();
		}
	}
	

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Every returning result dismisses the progress dialog; only request code 987 with
		// RESULT_OK is passed on as RESULT_OK and closes this screen.
		dismisAsyncProgressDialog();
		if(requestCode == 987 && resultCode == Activity.RESULT_OK){
			setResult(Activity.RESULT_OK);
			finish();
		}
	}


	/**
	 * Called from the Unity finish callback; offline it only dismisses the dialog, so the screen
	 * stays open and DAILY_LOGINS is left unchanged.
	 */
	public void setAddClickComplete(Context context) {

		Debug.e( TAG, "setAddClickComplete" );

		if (!Utils.isInternetConnected(context)) {
			dismisAsyncProgressDialog();
			return;
		} 

		AsyncHttpRequest request = new AsyncHttpRequest(
				context).newRequest();
		// Both the URL and the posted body are built from the same context, through
		// URLs.getDailyBonus and DataUrls.getFrom.
		request.post(URLs.getDailyBonus(context), DataUrls.getFrom(context),
				new AddClickCompleteResponseHandler());

	}

	public class AddClickCompleteResponseHandler extends AsyncHttpResponseHandler {

		public AddClickCompleteResponseHandler() {
			super();
		}

		@Override
		public void onStart() {
			super.onStart();
			// Closes any dialog left from the video step before opening one for the request.
			dismisAsyncProgressDialog();
			showAsyncProgressAdLoadDialog();
		}

		@Override
		public void onSuccess(String result) {
			super.onSuccess(result);
			try {
				Debug.e(TAG, "AddClickCompleteResponseHandler:" + result);
				// Null or empty bodies are skipped and parse errors are caught and logged; neither
				// case changes what onFinish does afterwards.
				if (result != null && result.length() > 0) {
					Gson gson = new Gson();

					Response response = gson
							.fromJson(result, Response.class);
					if (response != null) {
						int statuscode = response.statuscode;
					}
				}

			} catch (Exception e) {
				Debug.PrintException(e);
			}

		}

		@Override
		public void onFinish() {
			// The handler library calls onFinish after both onSuccess and onFailure, so the
			// broadcast, the DAILY_LOGINS reset and finish happen whatever the server answered.
			super.onFinish();
			try {
				dismisAsyncProgressDialog();
				Intent intent = new Intent(
						"user_balance_updated");
				// LocalBroadcastManager delivers the intent only to receivers inside this app that
				// registered for user_balance_updated.
				LocalBroadcastManager
						.getInstance(getActivity())
						.sendBroadcast(intent);
				Utils.setPref(getActivity(), "DAILY_LOGINS", "0");
				finish();
			} catch (Exception e) {
				Debug.PrintException(e);
			}
		}

		@Override
		public void onFailure(Throwable error, String content) {
			super.onFailure(error, content);
			try {
				// Failure only dismisses and logs; closing the screen is left to onFinish.
				dismisAsyncProgressDialog();
				Debug.e(TAG, "error:" + content);
				 
			} catch (Exception e) {
				Debug.PrintException(e);
			}
		}
	}
	
	@Override
	protected void onResume() {
		try {
			// The banner gets resume, pause and destroy only after it has loaded; a banner that
			// failed to load has already been destroyed and nulled.
			if(mAdView !=null && isLoad){
				mAdView.resume();
			}
		} catch (Exception e) {
			Debug.PrintException(e);
		}
		
		super.onResume();
	}
	

	@Override
	protected void onPause() {
		try {
			if(mAdView !=null && isLoad){
				mAdView.pause();
			}
		} catch (Exception e) {
			Debug.PrintException(e);
		}
		super.onPause();
	}
	
	@Override
	protected void onDestroy() {
		try {
			// Dismissed here as well, because the screen can close while the video or request
			// dialog is still showing.
			dismisAsyncProgressDialog();
			if(mAdView !=null && isLoad){
				mAdView.destroy();
			}
			
		} catch (Exception e) {
			Debug.PrintException(e);
		}
		 
		super.onDestroy();
	}
	 
	    
	/**
	 * Each call creates a new AdView and resets isLoad; the view is added to adLayout only in
	 * onAdLoaded, so nothing shows until an ad arrives.
	 */
	public void loadGoogleBannerAdd()
	{
		
		isLoad = false;
		
		mAdView = new AdView(this);
		 
		mAdView.setAdUnitId("YOUR_ADMOB_BANNER_AD_UNIT_ID");
		mAdView.setAdSize(AdSize.SMART_BANNER);
		mAdView.setAdListener(new AdListener() {
		    @Override
		    public void onAdClosed() {
				super.onAdClosed();
		    }
		    
		    @Override
		    public void onAdFailedToLoad(int errorCode) {
		        super.onAdFailedToLoad(errorCode);
		        try {
					GoogleAnalyticsUtils.sendEvent(getActivity(),
							"Admob Ad", "Banner Failed To ReceiveAd");
					// Clearing the flag and nulling the view keeps onPause, onResume and onDestroy
					// away from a destroyed banner; the emptied container is then hidden.
					isLoad = false;
					if (mAdView != null) {
						mAdView.destroy();
						mAdView = null;
					}
					LinearLayout layAdMoB = (LinearLayout) findViewById(R.id.adLayout);
					layAdMoB.removeAllViews();
					layAdMoB.setVisibility(View.GONE);

				} catch (Exception e) {
					 Debug.PrintException(e);
				}
		    }
		    
		    @Override
		    public void onAdOpened() {
				super.onAdOpened();
				 try {
					 GoogleAnalyticsUtils.sendEvent(getActivity(),
								"Admob Ad", "Banner Ad Clicked");
				} catch (Exception e) {
					 Debug.PrintException(e);
				}
		        
		    }
		    
		    @Override
		    public void onAdLoaded() {
		        super.onAdLoaded();
		        try {
		        	isLoad = true;
					GoogleAnalyticsUtils.sendEvent(getActivity(),
							"Admob Ad", "Banner Ad Displayed");
					LinearLayout layAdMoB = (LinearLayout) findViewById(R.id.adLayout);
					try {
						int currentapiVersion = Build.VERSION.SDK_INT;
						boolean isNexus = Build.MODEL.toLowerCase().contains("nexus");
						// Example: a device on API 21 or higher, or any model whose name contains
						// "nexus" in any letter case, gets a software layer on the container;
						// older devices of other models keep the default layer type.
						if (currentapiVersion >= Build.VERSION_CODES.LOLLIPOP || isNexus) {
							layAdMoB.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
						} 
					} catch (Exception e) {
						 Debug.PrintException(e);
					}
					
					layAdMoB.setVisibility(View.VISIBLE);
					// removeAllViews before addView leaves the container holding only this banner,
					// even if onAdLoaded fires again for the same view.
					layAdMoB.removeAllViews();
					layAdMoB.addView(mAdView);
				} catch (Exception e) {
					 Debug.PrintException(e);
				}
				
		    }
		    
		    @Override
		    public void onAdLeftApplication() {
		        super.onAdLeftApplication();
		    }
		});
		
		// The three device ids from ChangeConstants are registered as test devices, so the SDK
		// serves test ads on them.
		AdRequest myRequest = new AdRequest.Builder().addTestDevice(
				ChangeConstants.TEST_DEVICE_ID_1).addTestDevice(
				ChangeConstants.TEST_DEVICE_ID_2).addTestDevice(
						ChangeConstants.TEST_DEVICE_ID_3).build();
		mAdView.loadAd(myRequest);
	}


		private class UnityAdsListener implements IUnityAdsListener {

		@Override
		public void onUnityAdsReady(final String zoneId) {
			DeviceLog.debug("onUnityAdsReady: " + zoneId);
			// The assignment is posted to the UI thread, the same thread on which the watch
			// button's click handler reads it.
			Utilities.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					// Only three zone names are accepted: "rewardedVideo", for example, becomes
					// the placement, while any other ready zone leaves the previous value
					// unchanged.
					switch (zoneId) {
						case "incentivizedZone":
						case "rewardedVideo":
						case "rewardedVideoZone":
							incentivizedPlacementId = zoneId;
							break;
						default:
							break;
					}
				}
			});
		}

		@Override
		public void onUnityAdsStart(String zoneId) {
			DeviceLog.debug("onUnityAdsStart: " + zoneId);
		}

		@Override
		public void onUnityAdsFinish(String zoneId, UnityAds.FinishState result) {
			DeviceLog.debug("onUnityAdsFinish: " + zoneId + " - " + result);
	 
			// Only a completed video claims the bonus; a skipped or errored one closes the progress
			// dialog so the user can watch again or decline.
			if (result == UnityAds.FinishState.COMPLETED) {
				setAddClickComplete(getActivity());
			} else {
				dismisAsyncProgressDialog();
			}
		}

		@Override
		public void onUnityAdsError(UnityAds.UnityAdsError error, String message) {
			// Errors are only logged, and any progress dialog opened at show time stays up.
			DeviceLog.debug("onUnityAdsError: " + error + " - " + message);
		}
	}
}
