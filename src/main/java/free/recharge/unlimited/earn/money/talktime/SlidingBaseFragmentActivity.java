/*
 * Base activity for screens with a left sliding menu: it starts and ends a Flurry analytics
 * session on each start and stop, keeps one shared progress dialog, fills the bottom cash and
 * point strip, and loads banner, large banner and interstitial ads. Profile and balance data come
 * from POST requests whose response handlers parse the JSON with Gson, cache it in preferences and
 * then call the optional ProfileUpdateListener. A local broadcast with action
 * "user_balance_updated" starts a silent balance fetch; the receiver for it is registered in
 * onCreate and unregistered in onDestroy. After a successful balance fetch the cached profile JSON
 * is rewritten and the strip is redrawn.
 */
package free.recharge.unlimited.earn.money.talktime;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.LocalBroadcastManager;
import android.text.Html;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.slidingmenu.lib.SlidingMenu;
import com.android.slidingmenu.lib.app.SlidingFragmentActivity;
import com.android.tracker.GoogleAnalyticsUtils;
import com.flurry.android.FlurryAgent;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.gson.Gson;

import free.recharge.unlimited.earn.money.talktime.fragment.MenuFragment;
import free.recharge.unlimited.earn.money.talktime.healper.DataUrls;
import free.recharge.unlimited.earn.money.talktime.healper.URLs;
import free.recharge.unlimited.earn.money.talktime.object.Profile;
import free.recharge.unlimited.earn.money.talktime.object.UserBalance;
import free.recharge.unlimited.earn.money.talktime.utils.AndroidMPermission;
import free.recharge.unlimited.earn.money.talktime.utils.AsyncHttpRequest;
import free.recharge.unlimited.earn.money.talktime.utils.AsyncProgressDialog;
import free.recharge.unlimited.earn.money.talktime.utils.AsyncResponseHandler;
import free.recharge.unlimited.earn.money.talktime.utils.ChangeConstants;
import free.recharge.unlimited.earn.money.talktime.utils.Debug;
import free.recharge.unlimited.earn.money.talktime.utils.MyAnimationUtils;
import free.recharge.unlimited.earn.money.talktime.utils.Utils;

public class SlidingBaseFragmentActivity extends SlidingFragmentActivity {
    /**
     * The one progress dialog this activity holds. Each show method dismisses and drops the
     * current one before making a new one, and dismisAsyncProgressDialog nulls it, so these
     * methods never leave two dialogs from this field open at once.
     */
    AsyncProgressDialog ad;
    private String TAG = getClass().getSimpleName();
    AndroidMPermission mPermission = new AndroidMPermission();
    /**
     * One Toast made in onCreate and reused by showToast, which only changes its text and duration
     * before showing it again.
     */
    Toast toast;
    private AdView mAdmobLargeBannerAdview;
    private AdView mAdView;
    /**
     * True only after the small banner's onAdLoaded and until the next load or a failure. onResume
     * and onPause check it so they only touch a banner that has loaded.
     */
    private boolean isLoad = false;
    /**
     * Same rule as isLoad, for the large banner held in mAdmobLargeBannerAdview.
     */
    private boolean isNativeAdLoad = false;
    /**
     * Registered in onCreate and unregistered in onDestroy. Both use this same instance, which the
     * unregister call needs.
     */
    private UserBalanceReciever userBalanceReciever;
    private InterstitialAd mInterstitialAd;
    /**
     * Optional. While it is null the response handlers skip their callbacks, and setting it again
     * replaces the earlier listener.
     */
    private ProfileUpdateListener profileUpdateListener;

    /**
     * The session is started before super.onStart. Any exception from the analytics call is only
     * logged, so a failure there does not stop the activity from starting.
     */
    @Override
    protected void onStart() {
        try {
            FlurryAgent.onStartSession(this);
        } catch (Exception e) {
            Debug.PrintException(e);
        }
        super.onStart();
    }

    /**
     * Ends the session opened in onStart. Exceptions are logged for the same reason.
     */
    @Override
    protected void onStop() {
        try {
            FlurryAgent.onEndSession(this);
        } catch (Exception e) {
            Debug.PrintException(e);
        }
        super.onStop();
    }

    /**
     * requestWindowFeature has to run before any content view is set, so subclasses should call
     * setContentView only after this super call.
     */
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Made with empty text only so that showToast has an instance to reuse.
        toast = Toast.makeText(getActivity(), "", Toast.LENGTH_LONG);
        userBalanceReciever = new UserBalanceReciever();
        // The action string must match exactly what senders broadcast through
        // LocalBroadcastManager, or getUserBalance is never triggered.
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(userBalanceReciever, new IntentFilter("user_balance_updated"));
    }

    /**
     * Shows the dialog with the "please wait" text. Any exception, for example from showing while
     * the activity is finishing, is logged and not thrown.
     */
    public void showAsyncProgressDialog() {
        try {
            if (ad != null) {
                ad.dismiss();
                ad = null;
            }
            ad = AsyncProgressDialog.getInstant(getActivity());
            ad.show(getString(R.string.please_wait));
        } catch (Exception e) {
            Debug.PrintException(e);
        }
    }

    public void showAsyncProgressDialogNoCancel() {
        try {
            if (ad != null) {
                ad.dismiss();
                ad = null;
            }
            ad = AsyncProgressDialog.getInstant(getActivity());
            // Only difference from showAsyncProgressDialog: setCancel(false) is set on the new
            // instance before it is shown.
            ad.setCancel(false);
            ad.show(getString(R.string.please_wait));
        } catch (Exception e) {
            Debug.PrintException(e);
        }
    }

    /**
     * Same replace-then-show steps, with the "Saving" text.
     */
    public void showAsyncProgressSavingDialog() {
        try {
            if (ad != null) {
                ad.dismiss();
                ad = null;
            }
            ad = AsyncProgressDialog.getInstant(getActivity());
            ad.show(getString(R.string.Saving));
        } catch (Exception e) {
            Debug.PrintException(e);
        }
    }

    /**
     * Does nothing when no dialog is held, so handlers may call it on every finish and failure
     * path without checking first.
     */
    public void dismisAsyncProgressDialog() {
        try {
            if (ad != null) {
                ad.dismiss();
                ad = null;
            }
        } catch (Exception e) {
            Debug.PrintException(e);
        }
    }

    public void checkValidToken() {
        if (!Utils.isValidAuthReqToken(getActivity())) {
            return;
        }
    }

    /**
     * Only delegates to refreshCashNPoint.
     */
    public void initBottomDrawer() {
        refreshCashNPoint();
    }

    private void finishThisActivity() {
        if (!(getActivity() instanceof DashboardActivity) && !(getActivity() instanceof LoginSignUpActivity)) {
            getActivity().setResult(RESULT_OK);
            Utils.finish(getActivity());
        }
    }

    /**
     * Does nothing for the listed activity types. Any other subclass must have tvCampCash,
     * tvCampPoint and layBottomStrip in its layout; otherwise findViewById returns null, and the
     * resulting exception is caught and logged, so the strip stays unset.
     */
    public void refreshCashNPoint() {
        try {
            if (!(getActivity() instanceof BalanceActivity) && !(getActivity() instanceof SettingsActivity) && !(getActivity() instanceof ProfileDetailsActivity) && !(getActivity() instanceof SupportTicketsActivity) && !(getActivity() instanceof SupportActivity) && !(getActivity() instanceof SupportReplyActivity) && !(getActivity() instanceof ContactUsActivity) && !(getActivity() instanceof CropActivity) && !(getActivity() instanceof LoginSignUpActivity)) {
                TextView tvCampCash = (TextView) findViewById(R.id.tvCampCash);
                // "&#8377;" is the HTML entity for the rupee sign. Html.fromHtml turns it into the
                // symbol before the cash amount.
                tvCampCash.setText(Html.fromHtml("&#8377;" + Utils.getCash(getActivity())));
                TextView tvCampPoint = (TextView) findViewById(R.id.tvCampPoint);
                tvCampPoint.setText(Utils.getCredit(getActivity()));
                LinearLayout linearLayout = (LinearLayout) findViewById(R.id.layBottomStrip);
                // Each refresh sets a new listener that replaces the old one, so repeated
                // refreshes never stack click handlers.
                linearLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(getActivity(), BalanceActivity.class);
                        // BalanceActivity is started for a result with request code 987, so a
                        // subclass that handles onActivityResult can tell this return apart.
                        startActivityForResult(intent, 987);
                    }
                });
            }
        } catch (Exception e) {
            Debug.PrintException(e);
        }
    }

    /**
     * Sets the behind view to the menu_frame layout, then puts a MenuFragment into it.
     * TOUCHMODE_MARGIN means a drag opens the menu only when it starts at the screen edge. The
     * 0.25 values set how far the behind view scrolls and how much it fades while the menu slides.
     */
    public void initSlidingMenu() {
        SlidingMenu sm = getSlidingMenu();
        setBehindContentView(R.layout.menu_frame);
        sm.setSlidingEnabled(true);
        sm.setTouchModeAbove(SlidingMenu.TOUCHMODE_MARGIN);
        sm.setMode(SlidingMenu.LEFT);
        sm.setBehindOffsetRes(R.dimen.slidingmenu_offset);
        sm.setShadowWidthRes(R.dimen.shadow_width);
        sm.setShadowDrawable(R.drawable.slide_shadow);
        sm.setBehindScrollScale(0.25f);
        sm.setFadeDegree(0.25f);
        // The fragment is tagged "menu" so it can be found again by tag. commit is asynchronous,
        // so the fragment is attached later, not by the time this method returns.
        getSupportFragmentManager().beginTransaction().replace(R.id.menu_frame, new MenuFragment(), "menu").commit();
    }

    /**
     * Sliding is turned on first and then turned off again in the false branch. With true the menu
     * button and divider appear and a tap opens the menu; with false both are hidden and swiping
     * cannot open the menu either.
     */
    public void initMenuButton(boolean isInitilized) {
        getSlidingMenu().setSlidingEnabled(true);
        ImageView imgMenu = (ImageView) findViewById(R.id.btnMenu);
        ImageView imgMenuDevider = (ImageView) findViewById(R.id.imgMenuDevider);
        if (isInitilized) {
            imgMenu.setVisibility(View.VISIBLE);
            imgMenuDevider.setVisibility(View.VISIBLE);
            imgMenu.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A tap while the menu is already open does nothing. It does not close the
                    // menu.
                    if (!getSlidingMenu().isMenuShowing()) {
                        getSlidingMenu().showMenu();

                    }
                }
            });
        } else {
            imgMenu.setVisibility(View.GONE);
            imgMenuDevider.setVisibility(View.GONE);
            getSlidingMenu().setSlidingEnabled(false);
        }

    }

    /**
     * The header refresh icon works as the spinner: it is made visible and the rotate animation is
     * started on it. hideProgress clears that animation and hides the icon.
     */
    public void showProgress() {
        try {
            Animation animation = AnimationUtils.loadAnimation(getActivity(), R.anim.rotate);
            ImageView btnHeaderRefresh = (ImageView) findViewById(R.id.btnHeaderRefresh);
            btnHeaderRefresh.setVisibility(View.VISIBLE);
            btnHeaderRefresh.startAnimation(animation);
        } catch (Exception e) {
            Debug.PrintException(e);
        }
    }

    /**
     * Only hides the button and divider. Unlike initMenuButton(false), it leaves sliding enabled,
     * so a swipe from the edge can still open the menu.
     */
    public void hideMenu() {
        try {
            ImageView btnMenu = (ImageView) findViewById(R.id.btnMenu);
            btnMenu.clearAnimation();
            btnMenu.setVisibility(View.GONE);
            ImageView imgMenuDevider = (ImageView) findViewById(R.id.imgMenuDevider);
            imgMenuDevider.clearAnimation();
            imgMenuDevider.setVisibility(View.GONE);
        } catch (Exception e) {
            Debug.PrintException(e);

        }
    }

    public void hideProgress() {
        try {
            ImageView iv = (ImageView) findViewById(R.id.btnHeaderRefresh);
            iv.clearAnimation();
            iv.setVisibility(View.GONE);
        } catch (Exception e) {
            Debug.PrintException(e);
        }
    }

    public void setTitleText(TextView textView, String title) {
        textView.setText(title);
    }

    /**
     * Here stringID is a string resource id, so TextView looks up the text itself.
     */
    public void setTitleText(TextView textView, int stringID) {
        textView.setText(stringID);
    }

    /**
     * Returning false keeps the system options menu from appearing, so the menu key only toggles
     * the sliding menu. The toggle is posted to a Handler so it runs after this callback returns,
     * and only while sliding is enabled.
     */
    public boolean onPrepareOptionsMenu(Menu menu) {
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                if (getSlidingMenu().isSlidingEnabled()) {
                    getSlidingMenu().toggle();

                }
            }
        });
        return false;
    }

    /**
     * super.onKeyDown always runs first. A long press of MENU is then reported as handled whatever
     * super returned; every other key keeps super's result.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean onKeyDown = super.onKeyDown(keyCode, event);
        if (keyCode == KeyEvent.KEYCODE_MENU && event.isLongPress()) {
            // menu pressed
            return true;
        }
        return onKeyDown;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Runs after super.onBackPressed, which may already have finished the activity, so the
        // transition animation applies to that exit.
        MyAnimationUtils.setActivityAnimation(getActivity());
    }

    public void setProfileUpdateListener(ProfileUpdateListener profileUpdateListener) {
        this.profileUpdateListener = profileUpdateListener;
    }

    /**
     * POSTs the uid form data to the profile URL. ProfileResponseHandler shows the dialog when the
     * request starts and dismisses it on finish or failure, but only when showProgress is true.
     */
    public void getProfile(boolean showProgress) {
        checkValidToken();
        new AsyncHttpRequest(getActivity()).newRequest()
                .post(URLs.getProfile(getActivity()), DataUrls.setUid(getActivity()), new ProfileResponseHandler(showProgress));
    }

    /**
     * Returns at once when no user is logged in, so the receiver's broadcast sends no request
     * while logged out.
     */
    public void getUserBalance(boolean showProgress) {
        if (!Utils.isUserLoggedIn(getActivity())) {
            return;
        }
        new AsyncHttpRequest(getActivity()).newRequest()
                .post(URLs.getGet_balance(getActivity()), DataUrls.setUid(getActivity()), new BalanceResponseHandler(showProgress));
    }

    /**
     * Can be called from any thread, because the toast update is posted to the UI thread. A new
     * message replaces whatever text the shared toast showed before.
     */
    public void showToast(final String msg, final int duration) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                toast.setText(msg);
                toast.setDuration(duration);
                toast.show();
            }
        });
    }

    /**
     * Only banners that have loaded are resumed. A view still loading, or one that was destroyed
     * and set to null after a failure, is skipped.
     */
    @Override
    protected void onResume() {
        try {
            if (mAdmobLargeBannerAdview != null && isNativeAdLoad) {
                mAdmobLargeBannerAdview.resume();
            }
            if (mAdView != null && isLoad) {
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
            if (mAdmobLargeBannerAdview != null && isNativeAdLoad) {
                mAdmobLargeBannerAdview.pause();
            }
            if (mAdView != null && isLoad) {
                mAdView.pause();
            }
        } catch (Exception e) {
            Debug.PrintException(e);
        }
        super.onPause();
    }

    /**
     * Closes any open dialog, unregisters the receiver registered in onCreate, and destroys both
     * banner views whether or not they ever loaded. All of this runs before super.onDestroy.
     */
    @Override
    protected void onDestroy() {
        try {
            dismisAsyncProgressDialog();
            LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(userBalanceReciever);
            if (mAdmobLargeBannerAdview != null) {
                mAdmobLargeBannerAdview.destroy();
            }
            if (mAdView != null) {
                mAdView.destroy();
            }
        } catch (Exception e) {
            Debug.PrintException(e);
        }
        super.onDestroy();
    }

    /**
     * Each call makes a new smart banner view and stores it in mAdView. The view is added to
     * adLayout only in onAdLoaded; on failure it is destroyed and the container is emptied and
     * hidden, so no blank space is left.
     */
    public void loadGoogleBannerAdd() {
        // The flag is reset so resume and pause leave the new view alone until onAdLoaded sets it;
        // destroy always releases it.
        isLoad = false;
        mAdView = new AdView(this);
        mAdView.setAdUnitId("ca-app-pub-0000000000000000/0000000001");
        mAdView.setAdSize(AdSize.SMART_BANNER);
        mAdView.setAdListener(new AdListener() {

            @Override
            public void onAdClosed() {

                super.onAdClosed();

            }

            @Override
            public void onAdFailedToLoad(int error) {
                super.onAdFailedToLoad(error);
                try {
                    GoogleAnalyticsUtils.sendEvent(getActivity(), "Admob Ad", "Banner Failed To ReceiveAd");
                    isLoad = false;
                    // The field is checked for null because this failure path nulls it once the
                    // view is destroyed.
                    if (mAdView != null) {
                        mAdView.destroy();
                        mAdView = null;

                    }
                    LinearLayout llAdContainer = (LinearLayout) findViewById(R.id.adLayout);
                    llAdContainer.removeAllViews();
                    llAdContainer.setVisibility(View.GONE);
                } catch (Exception e) {
                    Debug.PrintException(e);
                }
            }

            @Override
            public void onAdLeftApplication() {
                super.onAdLeftApplication();
                // Code to be executed when the user has left the app.
            }

            @Override
            public void onAdOpened() {
                super.onAdOpened();
                try {
                    GoogleAnalyticsUtils.sendEvent(getActivity(), "Admob Ad", "Banner Ad Clicked");
                } catch (Exception e) {
                    Debug.PrintException(e);
                }
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                try {
                    isLoad = true;
                    GoogleAnalyticsUtils.sendEvent(getActivity(), "Admob Ad", "Banner Ad Displayed");
                    LinearLayout llAdContainer = (LinearLayout) findViewById(R.id.adLayout);
                    // Software rendering on Lollipop and later, and on Nexus devices
                    try {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                            llAdContainer.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
                        } else if (Build.MODEL.toLowerCase().contains("nexus")) {
                            llAdContainer.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
                        }
                    } catch (Exception e) {
                        Debug.PrintException(e);
                    }
                    // removeAllViews runs before addView so a view from an earlier load is
                    // dropped, and only the current mAdView is shown.
                    llAdContainer.setVisibility(View.VISIBLE);
                    llAdContainer.removeAllViews();
                    llAdContainer.addView(mAdView);

                } catch (Exception e) {
                    Debug.PrintException(e);
                }
            }
        });

        // Devices whose ids match the three test constants get test ads for this request; other
        // devices get normal ads.
        mAdView.loadAd(new AdRequest.Builder()
                .addTestDevice(ChangeConstants.TEST_DEVICE_ID_1)
                .addTestDevice(ChangeConstants.TEST_DEVICE_ID_2)
                .addTestDevice(ChangeConstants.TEST_DEVICE_ID_3)
                .build());
    }

    /**
     * Loads a LARGE_BANNER AdView into fl_adplaceholder. Its load, failure and cleanup steps match
     * the small banner, with isNativeAdLoad as its flag.
     */
    public void loadNativeAd() {
        // Same flag rule as isLoad: resume and pause touch this view only after onAdLoaded.
        isNativeAdLoad = false;
        mAdmobLargeBannerAdview = new AdView(this);
        mAdmobLargeBannerAdview.setAdUnitId("ca-app-pub-0000000000000000/0000000002");
        mAdmobLargeBannerAdview.setAdSize(AdSize.LARGE_BANNER);
        mAdmobLargeBannerAdview.loadAd(new AdRequest.Builder()
                .addTestDevice(ChangeConstants.TEST_DEVICE_ID_1)
                .addTestDevice(ChangeConstants.TEST_DEVICE_ID_2)
                .addTestDevice(ChangeConstants.TEST_DEVICE_ID_3)
                .build());
        mAdmobLargeBannerAdview.setAdListener(new AdListener() {

            @Override
            public void onAdFailedToLoad(int error) {
                super.onAdFailedToLoad(error);
                // The numeric error code is logged as received so load failures can be told apart.
                Debug.e(TAG, "onAdFailedToLoad : " + error);
                try {
                    isNativeAdLoad = false;
                    // Setting the field to null makes the later onResume, onPause and onDestroy
                    // checks skip this failed view.
                    if (mAdmobLargeBannerAdview != null) {
                        mAdmobLargeBannerAdview.destroy();
                        mAdmobLargeBannerAdview = null;
                    }
                    GoogleAnalyticsUtils.sendEvent(getActivity(), "Admob Ad", "Large Banner Failed To ReceiveAd");
                    FrameLayout layout = (FrameLayout) findViewById(R.id.fl_adplaceholder);
                    layout.removeAllViews();
                    layout.setVisibility(View.GONE);
                } catch (Exception e) {
                    Debug.PrintException(e);
                }
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                Debug.e(TAG, "onAdLoaded : ");
                try {
                    isNativeAdLoad = true;
                    GoogleAnalyticsUtils.sendEvent(getActivity(), "Admob Ad", "Large Banner Install Ad Displayed");
                    FrameLayout layout = (FrameLayout) findViewById(R.id.fl_adplaceholder);
                    // The placeholder is cleared first so only the current large banner sits
                    // inside it.
                    layout.removeAllViews();
                    layout.setVisibility(View.VISIBLE);
                    layout.addView(mAdmobLargeBannerAdview);

                } catch (Exception e) {
                    Debug.PrintException(e);
                }
            }

            @Override
            public void onAdClosed() {
                super.onAdClosed();
            }
        });
    }

    /**
     * When showProgress is true the dialog is shown before the request. Every listener path except
     * onAdOpened dismisses it again, so it closes whether the ad loads, fails, leaves the app or
     * is closed. A loaded ad is shown at once.
     */
    public void loadGoogleAdInterstitialAd(final boolean showProgress) {
        if (showProgress) {
            showAsyncProgressDialog();
        }
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId("ca-app-pub-0000000000000000/0000000003");
        AdRequest interstitialRequest = new AdRequest.Builder()
                .addTestDevice(ChangeConstants.TEST_DEVICE_ID_1)
                .addTestDevice(ChangeConstants.TEST_DEVICE_ID_2)
                .addTestDevice(ChangeConstants.TEST_DEVICE_ID_3)
                .build();
        mInterstitialAd.loadAd(interstitialRequest);
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdOpened() {
                super.onAdOpened();
                try {
                    GoogleAnalyticsUtils.sendEvent(getActivity(), "Admob Ad", "Interstitial Ad Clicked");
                    Debug.e(TAG, "Interstitial Ad Clicked");
                } catch (Exception e) {
                    Debug.PrintException(e);
                }
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                try {
                    if (showProgress) {
                        dismisAsyncProgressDialog();
                    }
                    // show is called only after isLoaded confirms that an ad is ready.
                    if (mInterstitialAd.isLoaded()) {
                        try {
                            GoogleAnalyticsUtils.sendEvent(getActivity(), "Admob Ad", "Interstitial Ad Displayed");
                        } catch (Exception e) {
                            Debug.PrintException(e);
                        }
                        mInterstitialAd.show();
                    }
                } catch (Exception e) {
                    Debug.PrintException(e);
                }
            }

            @Override
            public void onAdFailedToLoad(int error) {
                super.onAdFailedToLoad(error);
                try {
                    if (showProgress) {
                        dismisAsyncProgressDialog();
                    }
                    GoogleAnalyticsUtils.sendEvent(getActivity(), "Admob Ad", "Interstitial Failed To ReceiveAd");
                } catch (Exception e) {
                    Debug.PrintException(e);
                }
            }

            @Override
            public void onAdLeftApplication() {
                super.onAdLeftApplication();
                if (showProgress) {
                    dismisAsyncProgressDialog();
                }
            }

            @Override
            public void onAdClosed() {
                super.onAdClosed();
                if (showProgress) {
                    dismisAsyncProgressDialog();
                }
            }
        });
    }

    /**
     * Returns this, so anonymous listeners and inner handlers can reach the activity as a Context
     * without writing the outer class name.
     */
    public SlidingBaseFragmentActivity getActivity() {
        return this;
    }

    /**
     * Any local broadcast that matches the action registered in onCreate starts a balance fetch
     * with no dialog.
     */
    private class UserBalanceReciever extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            getUserBalance(false);
        }
    }

    /**
     * Handles the profile request started by getProfile. The showProgress flag controls whether
     * the dialog is shown on start and dismissed on finish or failure.
     */
    public class ProfileResponseHandler extends AsyncResponseHandler {
        boolean showProgress = false;

        public ProfileResponseHandler(boolean showProgress) {
            super(getActivity());
            this.showProgress = showProgress;
        }

        @Override
        public void onStart() {
            super.onStart();
            if (showProgress) {
                showAsyncProgressDialog();
            }
        }

        @Override
        public void onSuccess(String response) {
            super.onSuccess(response);

        }

        /**
         * A response is parsed only when it is non-empty. With statuscode 1 the raw JSON is cached
         * under "profile_info", the two notification flags are stored as booleans, and the
         * listener is told. Any other code shows the server's msg in a toast. A missing nested
         * field throws, and the exception is caught and logged, so the listener is not called.
         */
        @Override
        public void onSuccessResponce(String response) {
            try {
                Debug.e(TAG, "789 UserProfile:" + response);
                if (response != null && response.length() > 0) {
                    Gson gson = new Gson();
                    Profile profile = gson.fromJson(response, Profile.class);
                    if (profile.statuscode == 1) {
                        Utils.setPref(getActivity(), "profile_info", response);
                        // Only the exact string "1", with any case, counts as on. For example "1"
                        // stores true, while "0" or "" stores false.
                        if (profile.data.user.email_notification.equalsIgnoreCase("1")) {
                            Utils.setPref(getActivity(), "setting_email_notify", true);
                        } else {
                            Utils.setPref(getActivity(), "setting_email_notify", false);
                        }
                        if (profile.data.user.push_notification.equalsIgnoreCase("1")) {
                            Utils.setPref(getActivity(), "setting_push_notify", true);
                        } else {
                            Utils.setPref(getActivity(), "setting_push_notify", false);
                        }
                        if (profileUpdateListener != null) {
                            profileUpdateListener.onProfileUpdate();
                        }
                    } else {
                        showToast(profile.msg, Toast.LENGTH_LONG);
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
                if (showProgress) {
                    dismisAsyncProgressDialog();
                }
            } catch (Exception e) {
                Debug.PrintException(e);
            }
        }

        /**
         * The dialog is dismissed here as well as in onFinish. This is harmless, because
         * dismisAsyncProgressDialog does nothing when no dialog is held.
         */
        @Override
        public void onFailure(Throwable e, String error) {
            super.onFailure(e, error);
            try {
                if (showProgress) {
                    dismisAsyncProgressDialog();
                }
                Debug.e(TAG, "error:" + error);
            } catch (Exception e1) {
                Debug.PrintException(e1);
            }
        }

        @Override
        public void onNewRequestToken() {

        }
    }

    /**
     * Handles the balance request from getUserBalance. It follows the same dialog rules as
     * ProfileResponseHandler.
     */
    public class BalanceResponseHandler extends AsyncResponseHandler {
        boolean showProgress;

        public BalanceResponseHandler(boolean showProgress) {
            super(getActivity());
            this.showProgress = showProgress;
        }

        @Override
        public void onStart() {
            super.onStart();
            if (showProgress) {
                showAsyncProgressDialog();
            }
        }

        @Override
        public void onSuccess(String response) {
            super.onSuccess(response);

        }

        /**
         * With statuscode 1, ad_app_credit is saved when it is present. The cached profile is
         * updated only if one is stored and its own statuscode is 1, and in that case the strip is
         * redrawn. The listener's onBalanceUpdate runs even when no profile is cached. Any other
         * code shows the server's msg in a toast.
         */
        @Override
        public void onSuccessResponce(String response) {
            try {
                Debug.e("user balance", response);
                if (response != null && response.length() > 0) {
                    Gson gson = new Gson();
                    UserBalance balance = gson.fromJson(response, UserBalance.class);
                    if (balance.statuscode == 1) {
                        String previous_profile_info = Utils.getPref(getActivity(), "profile_info", "");
                        // An empty or missing ad_app_credit leaves the earlier saved value in
                        // place rather than clearing it.
                        if (balance.data != null && balance.data.ad_app_credit != null && balance.data.ad_app_credit.length() > 0) {
                            Utils.setPref(getActivity(), "ad_app_credit", balance.data.ad_app_credit);
                        }
                        if (previous_profile_info != null && previous_profile_info.length() > 0) {
                            Profile profile = gson.fromJson(previous_profile_info, Profile.class);
                            if (profile.statuscode == 1) {
                                // Only recharged_amount and credit are copied from the balance
                                // into the cached profile; every other profile field keeps its
                                // cached value.
                                profile.data.user.recharge_level_info.recharged_amount = balance.data.recharged_amount;
                                profile.data.user.credit = balance.data.credit;
                                // The merged profile is serialized again with Gson, so the cache
                                // keeps only the fields declared in Profile and its nested
                                // classes.
                                String user_profile = gson.toJson(profile, Profile.class);
                                Utils.setPref(getActivity(), "profile_info", user_profile);
                                refreshCashNPoint();
                            }

                        }
                        if (profileUpdateListener != null) {
                            profileUpdateListener.onBalanceUpdate();
                        }
                    } else {
                        showToast(balance.msg, Toast.LENGTH_LONG);
                    }
                }
            } catch (Exception e) {
                Debug.PrintException(e);
            }

        }

        /**
         * When showProgress is set, the dialog opened in onStart is dismissed here.
         */
        @Override
        public void onFinish() {
            super.onFinish();
            if (showProgress) {
                dismisAsyncProgressDialog();
            }
        }

        @Override
        public void onFailure(Throwable e, String error) {
            super.onFailure(e, error);
            if (showProgress) {
                dismisAsyncProgressDialog();
            }
            try {
                Debug.e(TAG, "error:" + error);
            } catch (Exception e1) {
                Debug.PrintException(e1);
            }
        }

        @Override
        public void onNewRequestToken() {

        }
    }

    /**
     * Package-private callback set through setProfileUpdateListener. onProfileUpdate fires after a
     * profile response with statuscode 1, and onBalanceUpdate fires after a balance response with
     * statuscode 1.
     */
    interface ProfileUpdateListener {
        void onProfileUpdate();

        void onBalanceUpdate();
    }
}
