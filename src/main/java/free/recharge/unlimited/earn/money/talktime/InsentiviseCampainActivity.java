/*
 * Lists incentivised app-install offers from a server and takes the user through installing,
 * opening and claiming each one. onCreate posts a delayed start that either opens a terms web
 * screen (request 434) while the "accept_affiliate_offer" preference is true, or sets up the
 * optional adxmi offer-wall row and calls refreshDashboard. refreshDashboard debounces through a
 * Handler into reloadDashboard, which asks for the balance and the offer list; the list handler
 * refills the shared data field and rebuilds the rows. Row buttons send an offer through
 * installing, opened and installed server calls. The THIRED_PARTY_AD_PACKAGES preference and the
 * isCallrunning flag tie a local broadcast of found packages back to those calls.
 */
package free.recharge.unlimited.earn.money.talktime;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.AccelerateInterpolator;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.smoothprogressbar.SmoothProgressDrawable;
import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpClient;
import com.nostra13.universalimageloader.core.ImageLoader;

import free.recharge.unlimited.earn.money.talktime.healper.DataUrls;
import free.recharge.unlimited.earn.money.talktime.healper.URLs;
import free.recharge.unlimited.earn.money.talktime.object.AffiliateData;
import free.recharge.unlimited.earn.money.talktime.object.AffiliateRes;
import free.recharge.unlimited.earn.money.talktime.object.Response;
import free.recharge.unlimited.earn.money.talktime.utils.AsyncHttpRequest;
import free.recharge.unlimited.earn.money.talktime.utils.AsyncResponseHandler;
import free.recharge.unlimited.earn.money.talktime.utils.Debug;
import free.recharge.unlimited.earn.money.talktime.utils.Utils;

import java.util.ArrayList;

import net.adxmi.android.AdManager;
import net.adxmi.android.os.OffersManager;

/**
 * The menu, drawer, ad, balance, token-check and progress-dialog helpers called here are not
 * declared in this class, so they come from SlidingBaseFragmentActivity or its ancestors.
 */
public class InsentiviseCampainActivity extends SlidingBaseFragmentActivity {
    private String TAG = getClass().getSimpleName();


    ScrollView mScrollView;
    ProgressBar progressBar;
    ImageView btnHeaderRefresh;
    ImageLoader imageLoader;
    LinearLayout lay_no_item_dashboard;
    /**
     * Created during field setup on the main thread and used only for startApp, so cancelling here
     * never touches reloadDashboard on the other handler.
     */
    Handler startHandler = new Handler();

    /**
     * Deferred entry point; startApplication schedules it from onCreate and again after the terms
     * screen returns.
     */
    Runnable startApp = new Runnable() {
        @Override
        public void run() {
            displayAffiliteDialogScreen();
        }
    };
    /**
     * Stays false unless the launching intent carries the extra; onBackPressed reads it to choose
     * where back leads.
     */
    boolean isFromNotification = false;

    /**
     * Registered in init; profile and balance changes both only redraw the cash and points
     * display.
     */
    ProfileUpdateListener profileUpdateListener = new ProfileUpdateListener() {
        @Override
        public void onProfileUpdate() {
            refreshCashNPoint();
        }

        @Override
        public void onBalanceUpdate() {
            refreshCashNPoint();
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The layout must be set before getIntentData and init, because init looks up views from
        // it.
        setContentView(R.layout.activity_insentivise_campain);

        getIntentData();

        initSlidingMenu();
        initMenuButton(false);
        initBottomDrawer();

        // init must come before startApplication, since the start path uses layAdxmiOffer and the
        // progress bar that init sets up.
        init();

        startApplication(100);
    }

    /**
     * Removes any pending start before posting, so calls close together give one run; two calls 40
     * ms apart with 100 ms delay run displayAffiliteDialogScreen once, 100 ms after the second.
     */
    private void startApplication(long delay) {
        startHandler.removeCallbacks(startApp);
        startHandler.postDelayed(startApp, delay);
    }

    /**
     * The preference defaults to true, so until something stores false the terms screen opens
     * first and returns through onActivityResult with request 434. This method does not change the
     * flag; the offer branch runs only once the preference reads false.
     */
    public void displayAffiliteDialogScreen() {
        if (Utils.getPref(getApplicationContext(), "accept_affiliate_offer", true)) {
            Intent launchAffilate = new Intent(getActivity(), AffiliteOfferWebActivity.class);
            launchAffilate.putExtra("title", "Usage Access");
            launchAffilate.putExtra("url", URLs.getMainUrl(getActivity()) + "affiliate-offer-tnc-dialog");
            startActivityForResult(launchAffilate, 434);
            // Passing 0 for both animations makes the terms screen appear with no transition.
            overridePendingTransition(0, 0);
        } else {
            // The flag is kept as a string; only "1", in any case, shows the row, and the default
            // "0" hides it.
            if (Utils.getPref(getActivity(), "SHOW_ADXMI_OFFER", "0").equalsIgnoreCase("1")) {
                layAdxmiOffer.setVisibility(View.VISIBLE);
                initOfferWall();
            } else {
                layAdxmiOffer.setVisibility(View.GONE);
            }
            // Runs whether or not the adxmi row is shown, so the server offer list loads in both
            // cases.
            refreshDashboard();
        }
    }

    /**
     * Reads the flag only when the key exists; on any exception it is logged and
     * isFromNotification stays false.
     */
    public void getIntentData() {
        try {
            if (getIntent().getExtras() != null) {
                if (getIntent().getExtras().containsKey("isFromNotification")) {
                    isFromNotification = getIntent().getBooleanExtra("isFromNotification", false);
                }
            }
        } catch (Exception e) {
            Debug.PrintException(e);
        }
    }

    @Override
    public void onBackPressed() {
        // Opened from a notification, so back goes to DashboardActivity, with CLEAR_TOP reusing a
        // dashboard already in the task, and then this screen closes.
        if (isFromNotification) {
            Intent intent = new Intent(getActivity(), DashboardActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            Utils.startActivity(getActivity(), intent);
            setResult(RESULT_OK);
            Utils.finish(getActivity());
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Checked on every resume, so logging out elsewhere closes this screen when the user
        // returns to it.
        if (!Utils.isUserLoggedIn(getActivity())) {
            Utils.finish(getActivity());
        } else {
            refreshCashNPoint();
        }
    }

    /**
     * Initialize the controls and global variables
     */
    private void init() {

        // Must come first: setProgress later uses progressBar and only logs an exception if it is
        // missing.
        initProgress();


        setTitleText((TextView) findViewById(R.id.tvTitleText), R.string.title_insentivise_sharing);
        imageLoader = Utils.initImageLoader(getActivity());
        setProfileUpdateListener(profileUpdateListener);

        ImageView imgArrowAdxmiOffer = (ImageView) findViewById(R.id.imgArrowAdxmiOffer);
        // MULTIPLY tints the arrow image with the given colour while keeping its shading.
        imgArrowAdxmiOffer.setColorFilter(Color.parseColor("#55ACEE"), android.graphics.PorterDuff.Mode.MULTIPLY);


        layAdxmiOffer = (LinearLayout) findViewById(R.id.layAdxmiOffer);
        layAdxmiOffer.setOnClickListener(offerWallClickListener);

        lay_no_item_dashboard = (LinearLayout) findViewById(R.id.lay_no_item_dashboard);
        // Starts hidden; it is shown only by checkNoRecordDashboard after an offer list has been
        // displayed.
        lay_no_item_dashboard.setVisibility(View.GONE);

        layOfferWall = (LinearLayout) findViewById(R.id.layOfferWall);
        // Hidden until displayAffiliateOffersData has at least one offer row to show.
        layOfferWall.setVisibility(View.GONE);


        mScrollView = (ScrollView) findViewById(R.id.mScrollView);


        btnHeaderRefresh = (ImageView) findViewById(R.id.btnHeaderRefresh);
        // Manual refresh goes through the same debounced path as the other reloads.
        btnHeaderRefresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                refreshDashboard();
            }
        });

        // Paired with destoryBroadcastReceiver in onDestroy.
        initBroadcastReceiver();


        // Banner and native ads load only when a connection is present at creation; no later retry
        // is made here.
        if (Utils.isInternetConnected(getActivity())) {
            loadGoogleBannerAdd();
            loadNativeAd();

        }
    }

    /**
     * Visibility is set in displayAffiliteDialogScreen and read by checkNoRecordDashboard to
     * decide on the empty state.
     */
    LinearLayout layAdxmiOffer;
    /**
     * Container for one inflated row per offer; rebuilt from scratch on each list response.
     */
    LinearLayout layOfferWall;
    /**
     * Request code that onRequestPermissionsResult matches against.
     */
    private static final int REQUEST_READ_PHONE_STATE = 1;

    /**
     * Runs only when SHOW_ADXMI_OFFER is "1"; onDestroy calls destroyOfferWall under the same
     * check, pairing onAppLaunch with onAppExit.
     */
    private void initOfferWall() {
        //初始化，两个参数有adxmi平台申请获得
        AdManager.getInstance(this).init("YOUR_ADXMI_APP_ID", "YOUR_ADXMI_APP_SECRET");
        //如果使用积分广告，请务必调用积分广告的初始化接口:
        OffersManager.getInstance(this).onAppLaunch();
        // Passes this user's uid from Utils.getUid as the SDK's custom user id.
        OffersManager.getInstance(this).setCustomUserId(Utils.getUid(getActivity()));
        OffersManager.setUsingServerCallBack(true);

        // Asked for up front; offerWallClickListener checks again before showing the wall.
        checkReadPhoneStatePermission();


    }


    /**
     * Runtime permissions exist only from API 23; below that nothing is requested here.
     */
    private void checkReadPhoneStatePermission() {
        if (Build.VERSION.SDK_INT >= 23) {
            if (!hasGetReadPhoneStatePermission()) {
                requestReadPhoneStatePermission();
            }
        }
    }

    //检测权限
    private boolean hasGetReadPhoneStatePermission() {
        // True only when READ_PHONE_STATE is currently granted.
        return ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED;

    }

    //申请权限
    private void requestReadPhoneStatePermission() {
        // The answer arrives in onRequestPermissionsResult with REQUEST_READ_PHONE_STATE.
        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_PHONE_STATE}, REQUEST_READ_PHONE_STATE);
    }

    /**
     * Only code 1 is handled. An empty grantResults, as when the request is interrupted, counts as
     * denied. Either way only a toast is shown; the wall opens only on a later tap of the adxmi
     * row.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        try {
            switch (requestCode) {
                case REQUEST_READ_PHONE_STATE: {
                    if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                        Toast.makeText(InsentiviseCampainActivity.this, "The Permission has granted,you can get your mission now", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(InsentiviseCampainActivity.this, "Not get the permission,so you cannot can your mission", Toast.LENGTH_SHORT).show();
                    }
                }
                break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Counterpart of onAppLaunch in initOfferWall.
     */
    private void destroyOfferWall() {
        OffersManager.getInstance(this).onAppExit();
    }

    /**
     * Clears isCallrunning so broadcast-driven opening calls may be sent again, starts the
     * progress animation, and reposts reloadDashboard. Taps at 0 ms and 600 ms with delay 1000
     * give one reload at 1600 ms.
     */
    public void refreshDashboard() {
        Debug.e(TAG, "refreshDashboard");
        isCallrunning = false;
        setProgress(true);
        handler.removeCallbacks(reloadDashboard);
        handler.postDelayed(reloadDashboard, delay);

    }

    /**
     * Debounce in milliseconds for refreshDashboard.
     */
    long delay = 1000;
    Handler handler = new Handler();
    /**
     * Does the actual reload; refreshDashboard is the only place it is posted from, and onDestroy
     * cancels it.
     */
    Runnable reloadDashboard = new Runnable() {
        @Override
        public void run() {
            if (Utils.isInternetConnected(getActivity())) {
                loadGoogleAdInterstitialAd(false);
                // The list handler's onFinish or onFailure turns the button back on.
                btnHeaderRefreshEnable(false);
                lay_no_item_dashboard.setVisibility(View.GONE);
                // Balance refresh without progress; the offer list call below drives the progress
                // bar.
                getUserBalance(false);
                getAffiliateOffersNew(true);
            } else {
                Utils.showToast(getActivity(), getString(R.string.connection_not_available));
            }

        }
    };

    /**
     * Sets enabled, clickable and focusable together so the button cannot start a second refresh
     * in any of these ways.
     */
    private void btnHeaderRefreshEnable(boolean isEnable) {
        if (isEnable) {
            btnHeaderRefresh.setEnabled(true);
            btnHeaderRefresh.setClickable(true);
            btnHeaderRefresh.setFocusable(true);
        } else {
            btnHeaderRefresh.setEnabled(false);
            btnHeaderRefresh.setClickable(false);
            btnHeaderRefresh.setFocusable(false);
        }
    }

    /**
     * Sets the bar up once; it starts non-indeterminate, which is the idle state that
     * setProgress(false) returns to.
     */
    public void initProgress() {
        if (progressBar == null) {
            progressBar = (ProgressBar) findViewById(R.id.progress_native);
            progressBar.setIndeterminateDrawable(new SmoothProgressDrawable.Builder(getActivity())
                    .interpolator(new AccelerateInterpolator()).build());
            progressBar.setIndeterminate(false);
        }
    }

    /**
     * The animation is shown by switching indeterminate mode, not by changing visibility; errors
     * are only logged.
     */
    public void setProgress(boolean status) {
        try {
            if (status) {
                progressBar.setIndeterminate(true);
            } else {
                progressBar.setIndeterminate(false);
            }
        } catch (Exception e) {
            Debug.PrintException(e);
        }
    }

    /**
     * LocalBroadcastManager delivers only broadcasts sent inside this app process, and only this
     * one action is accepted.
     */
    private void initBroadcastReceiver() {
        try {
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("com.traffictraject.inc.UPDATE_ACTION_INSENTIVISE");
            LocalBroadcastManager.getInstance(getActivity()).registerReceiver(
                    myBroadcastReceiver, intentFilter);
        } catch (Exception e1) {
            e1.printStackTrace();
        }
    }

    /**
     * Unregisters the receiver from onDestroy; errors are printed and not thrown, so onDestroy
     * still reaches super.onDestroy.
     */
    private void destoryBroadcastReceiver() {
        try {
            if (myBroadcastReceiver != null) {
                LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(
                        myBroadcastReceiver);
            }
        } catch (Exception e1) {
            e1.printStackTrace();
        }
    }

    /**
     * Fed lists of found packages; it matches them against the stored package list and calls
     * setAppToOpened for each installed one.
     */
    private BroadcastReceiver myBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Debug.e(TAG, "getAction:" + intent.getAction());
            // Repeats the filter's action check before reading the extras.
            if (intent.getAction().equals("com.traffictraject.inc.UPDATE_ACTION_INSENTIVISE")) {

                Bundle bundle = intent.getExtras();
                if (bundle != null) {
                    if (bundle.containsKey("com.traffictraject.inc.FOUND_APPS_DATA")) {
                        String app_data = bundle.getString("com.traffictraject.inc.FOUND_APPS_DATA");
                        // A missing or empty package list in the extras is ignored.
                        if (app_data != null && app_data.length() > 0) {
                            Debug.e(TAG, "myBroadcastReceiver:" + app_data);
                            try {
                                // THIRED_PARTY_AD_PACKAGES holds the packages the user was sent to
                                // install from this screen. Each reported package that is now
                                // installed is removed from that list and reported as opened; while
                                // an opening call is in flight it stays listed. If the list is
                                // empty, the broadcast is ignored.
                                String packages = Utils.getPref(context, "THIRED_PARTY_AD_PACKAGES", "");
                                if (packages.length() != 0) {
                                    // StringToArray and AdArrayToString, defined in Utils, turn
                                    // the stored string into a list and back.
                                    ArrayList<String> appsData = Utils.StringToArray(packages);
                                    Debug.e(TAG, "myBroadcastReceiver:" + appsData.size());
                                    ArrayList<String> foundPackages = Utils.StringToArray(app_data);

                                    for (int i = 0; i < foundPackages.size(); i++) {
                                        // Example: stored [a, b], broadcast [b, c], both
                                        // installed, no call running: b is removed and reported. c
                                        // is not stored, so remove does nothing, but
                                        // setAppToOpened(c) still sends a call if c matches an
                                        // offer in data.
                                        if (!isCallrunning && Utils.isAppInstalled(context, foundPackages.get(i))) {
                                            appsData.remove(foundPackages.get(i));
                                            setAppToOpened(foundPackages.get(i));
                                        }
                                    }
                                    Debug.e(TAG, "myBroadcastReceiver:" + appsData.size());
                                    // Writing the shortened list back keeps reported packages from
                                    // being matched again by the next broadcast.
                                    String pkgArray = Utils.AdArrayToString(appsData);
                                    Utils.setPref(context, "THIRED_PARTY_AD_PACKAGES", "" + pkgArray);
                                }
                            } catch (Exception e) {
                                Debug.PrintException(e);
                            }
                        }
                    }
                }
            }
        }
    };

    /**
     * Override methods
     */
    @Override
    protected void onDestroy() {
        try {
            // Uses the same preference check as displayAffiliteDialogScreen, so onAppExit runs
            // only when onAppLaunch could have run.
            if (Utils.getPref(getActivity(), "SHOW_ADXMI_OFFER", "0").equalsIgnoreCase("1")) {
                destroyOfferWall();
            }
            // Cancels both pending runnables so neither runs against a destroyed activity.
            startHandler.removeCallbacks(startApp);
            handler.removeCallbacks(reloadDashboard);
            // Clears the package list so the next instance of this screen starts with none stored.
            Utils.setPref(getActivity(), "THIRED_PARTY_AD_PACKAGES", "");
            destoryBroadcastReceiver();
        } catch (Exception e) {
            Debug.PrintException(e);
        }
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // For request 100 the screen closes if the user is no longer logged in, whatever the
        // result code.
        if (requestCode == 100) {
            if (!Utils.isUserLoggedIn(getActivity())) {
                Utils.finish(getActivity());
            }
        } else if (requestCode == 434) {
            // RESULT_CANCELED includes the user backing out of the terms
            // screen, so declining closes this activity too.
            if (resultCode == RESULT_CANCELED) {
                Utils.finish(getActivity());
            } else {
                // After the terms screen returns, the start path runs again; it reaches the offers
                // only once the preference reads false.
                startApplication(100);
            }
        }
    }


    /**
     * Rebuilds every row from data; removeAllViews first stops rows piling up across reloads. An
     * empty list hides the container.
     */
    private void displayAffiliateOffersData() {
        layOfferWall.removeAllViews();
        if (data.size() > 0) {
            layOfferWall.setVisibility(View.VISIBLE);
            for (int i = 0; i < data.size(); i++) {
                View v = getLayoutInflater().inflate(
                        R.layout.item_insentivise_apps_list, layOfferWall, false);

                TextView tvInstStatusTitle = (TextView) v.findViewById(R.id.tvInstStatusTitle);
                TextView tvInstStatusDescription = (TextView) v.findViewById(R.id.tvInstStatusDescription);
                ImageView imgInstallAppforegroundIcon = (ImageView) v.findViewById(R.id.imgInstallAppforegroundIcon);
                Button btnInstallApp = (Button) v.findViewById(R.id.btnInstallApp);

                tvInstStatusTitle.setText(data.get(i).campaign_name);
                tvInstStatusDescription.setText(Html.fromHtml(data.get(i).description));
                // Clears any previous bitmap and sets the placeholder before the image loader
                // fetches the icon asynchronously.
                imgInstallAppforegroundIcon.setImageBitmap(null);
                imgInstallAppforegroundIcon.setImageResource(R.drawable.ic_place_holder);
                imageLoader.displayImage(data.get(i).app_icon, imgInstallAppforegroundIcon);

                // States are checked in this order, so confirmed == 1 wins over status 7.
                // Confirmed shows the claim label with offer_credit, status 7 shows waiting,
                // anything else shows the new label with cost.credit_cost.
                if (data.get(i).confirmed == 1) {
                    btnInstallApp.setText(String.format(getString(R.string.btn_install_affiliate_claim), data.get(i).offer_credit));
                } else if (data.get(i).status == 7) {
                    btnInstallApp.setText(getString(R.string.btn_install_affiliate_waiting));
                } else {
                    btnInstallApp.setText(String.format(getString(R.string.btn_install_affiliate_new), data.get(i).cost.credit_cost));
                }

                // The row's own offer is stored in the tag, so the click handler acts on the
                // tapped row's offer.
                btnInstallApp.setTag(data.get(i));
                btnInstallApp.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        final AffiliateData app_data = (AffiliateData) v.getTag();
                        if (app_data != null) {
                            // Same order as the labels: claim calls setAffiliateOffersDone,
                            // waiting opens showCompleteDialog, and a new offer starts
                            // setAppToInstallingMode.
                            if (app_data.confirmed == 1) {
                                setAffiliateOffersDone(app_data);
                            } else if (app_data.status == 7) {
                                showCompleteDialog(getActivity(), app_data);
                            } else {
                                setAppToInstallingMode(app_data);
                            }
                        }
                    }
                });

                layOfferWall.addView(v);
            }
        } else {
            layOfferWall.setVisibility(View.GONE);
        }

        // Runs after both containers have their final visibility, so the empty-state check sees
        // the current state.
        checkNoRecordDashboard();
    }

    /**
     * Shared offer list: cleared and refilled by the list handler, rendered by
     * displayAffiliateOffersData, and searched by setAppToOpened(String).
     */
    public ArrayList<AffiliateData> data = new ArrayList<AffiliateData>();

    /**
     * Offline it shows a toast and returns, leaving data and the rows as they are; otherwise it
     * checks the token and posts the request.
     */
    private void getAffiliateOffersNew(boolean isProgress) {
        if (!Utils.isInternetConnected(getActivity())) {
            Utils.showToast(getActivity(), getString(R.string.connection_not_available));
            return;
        }
        checkValidToken();
        AsyncHttpClient myClient = new AsyncHttpRequest(getActivity()).newRequest();
        myClient.post(URLs.getAffiliateOffersNew(getActivity()),
                DataUrls.getAffiliateOffers(getActivity()),
                new AffiliateOffersNewResponseHandler(isProgress));
    }

    /**
     * isProgress controls only whether the animation starts; onFinish and onFailure stop it either
     * way.
     */
    public class AffiliateOffersNewResponseHandler extends AsyncResponseHandler {
        boolean isProgress = false;

        public AffiliateOffersNewResponseHandler(boolean isProgress) {
            super(getActivity());
            this.isProgress = isProgress;
        }

        @Override
        public void onStart() {
            super.onStart();
            try {
                if (isProgress) {
                    setProgress(true);
                }
                // Disabled for the whole request so another refresh cannot overlap it.
                btnHeaderRefreshEnable(false);
            } catch (Exception e) {
                Debug.PrintException(e);
            }
        }

        @Override
        public void onSuccess(String response) {
            super.onSuccess(response);
        }

        @Override
        public void onSuccessResponce(String s) {

            try {
                Debug.e(TAG, "AffiliateOffersNewResponse:" + s);

                if (s != null && s.length() > 0) {
                    Gson gson = new Gson();
                    AffiliateRes response = gson.fromJson(s, AffiliateRes.class);

                    // Cleared before the status check, so a response with statuscode other than 1
                    // empties the list and the screen shows the empty state.
                    data.clear();
                    if (response != null && response.statuscode == 1) {
                        if (response.data != null && !response.data.isEmpty()) {
                            for (int i = 0; i < response.data.size(); i++) {

                                // Offers without a package name are skipped, because install
                                // tracking works on package names.
                                if(response.data.get(i).package_name==null || response.data.get(i).package_name.length() ==0){
                                    continue;
                                }

                                // Status 1 offers are kept only while their app is not installed;
                                // all other statuses are kept. Example: A status 1 installed is
                                // dropped, B status 1 not installed is kept, C status 7 is kept.
                                if (response.data.get(i).status != 1) {
                                    data.add(response.data.get(i));
                                } else {
                                    if (!Utils.isAppInstalled(getActivity(), response.data.get(i).package_name)) {
                                        data.add(response.data.get(i));
                                    }
                                }
                            }
                        }
                    }
                    // Keeps the raw response text in preferences; an empty response skips this and
                    // leaves the screen unchanged.
                    Utils.setPref(getActivity(), "THIRED_PARTY_AD_PACKAGES_RESPONCE", "" + s);

                    displayAffiliateOffersData();
                }

            } catch (Exception e) {
                Debug.PrintException(e);
            }
        }

        @Override
        public void onNewRequestToken() {

        }

        @Override
        public void onFinish() {
            super.onFinish();
            try {
                setProgress(false);

                btnHeaderRefreshEnable(true);

            } catch (Exception e) {
                Debug.PrintException(e);
            }
        }

        /**
         * Re-enables refresh and stops the animation; the previous data and rows stay on screen.
         */
        @Override
        public void onFailure(Throwable error, String response) {
            super.onFailure(error, response);
            try {
                Debug.e(TAG, "error:" + response);
                btnHeaderRefreshEnable(true);
                setProgress(false);

            } catch (Exception e) {
                Debug.PrintException(e);
            }
        }
    }

    /**
     * Claim path for a confirmed offer: sends the offer's cid to the installed endpoint.
     */
    private void setAffiliateOffersDone(AffiliateData data) {
        if (!Utils.isInternetConnected(getActivity())) {
            Utils.showToast(getActivity(), getString(R.string.connection_not_available));
            return;
        }
        checkValidToken();
        AsyncHttpClient myClient = new AsyncHttpRequest(getActivity()).newRequest();
        myClient.post(URLs.getAffiliateOffersInstalled(getActivity()),
                DataUrls.setCid(getActivity(), "" + data.cid),
                new AffiliateOffersInstalledResponseHandler(getActivity(), data));
    }

    /**
     * context is kept for the balance broadcast; the offer itself is stored but not read by the
     * handler.
     */
    public class AffiliateOffersInstalledResponseHandler extends AsyncResponseHandler {
        AffiliateData data;
        Context context;

        public AffiliateOffersInstalledResponseHandler(Context context, AffiliateData data) {
            super(getActivity());
            this.context = context;
            this.data = data;
        }

        @Override
        public void onStart() {
            super.onStart();
            try {
                // Non-cancelable dialog until onFinish or onFailure dismisses it.
                showAsyncProgressDialogNoCancel();
            } catch (Exception e) {
                Debug.PrintException(e);
            }
        }

        @Override
        public void onSuccess(String response) {
            super.onSuccess(response);
        }

        @Override
        public void onSuccessResponce(String s) {

            try {
                Debug.e(TAG, "AffiliateOffersInstalledResponse:" + s);

                if (s != null && s.length() > 0) {
                    Gson gson = new Gson();
                    Response response = gson.fromJson(s, Response.class);

                    if (response != null) {
                        // Success sends the local "user_balance_updated" broadcast and reloads the
                        // list, so the claimed offer's row shows its new state.
                        if (response.statuscode == 1) {
                            Intent intent = new Intent("user_balance_updated");
                            LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
                            getAffiliateOffersNew(true);
                        } else {
                            // Any other status shows the refresh dialog, whose dismissal calls
                            // refreshDashboard.
                            showRefreshDialog(getActivity());
                        }
                    }
                }

            } catch (Exception e) {
                Debug.PrintException(e);
            }
        }

        @Override
        public void onNewRequestToken() {

        }

        @Override
        public void onFinish() {
            super.onFinish();
            try {
                dismisAsyncProgressDialog();

            } catch (Exception e) {
                Debug.PrintException(e);
            }
        }

        @Override
        public void onFailure(Throwable error, String response) {
            super.onFailure(error, response);
            try {
                Debug.e(TAG, "error:" + response);
                dismisAsyncProgressDialog();

            } catch (Exception e) {
                Debug.PrintException(e);
            }
        }
    }

    /**
     * First step for a new offer: tells the server the install is starting, and only on success is
     * the offer URL opened.
     */
    private void setAppToInstallingMode(AffiliateData data) {
        if (!Utils.isInternetConnected(getActivity())) {
            Utils.showToast(getActivity(), getString(R.string.connection_not_available));
            return;
        }
        checkValidToken();
        AsyncHttpClient myClient = new AsyncHttpRequest(getActivity()).newRequest();
        myClient.post(URLs.getAffiliateOffersInstalling(getActivity()),
                DataUrls.setCid(getActivity(), "" + data.cid),
                new AppInstallingResponseHandler(data));
    }

    /**
     * Shows no progress UI; a failure is only logged, so the tap then has no visible effect.
     */
    public class AppInstallingResponseHandler extends AsyncResponseHandler {
        AffiliateData data;

        public AppInstallingResponseHandler(AffiliateData data) {
            super(getActivity());
            this.data = data;
        }

        @Override
        public void onStart() {
            super.onStart();
        }

        @Override
        public void onSuccess(String response) {
            super.onSuccess(response);
        }

        @Override
        public void onSuccessResponce(String s) {

            try {
                Debug.e(TAG, "AppInstallingResponse:" + s);

                if (s != null && s.length() > 0) {
                    Gson gson = new Gson();
                    Response response = gson.fromJson(s, Response.class);

                    if (response != null) {
                        if (response.statuscode == 1) {
                            // The offer is recorded and its URL opened only once the server
                            // accepts the installing call.
                            openAffilteAppData(data);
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
        public void onNewRequestToken() {

        }

        @Override
        public void onFinish() {
            super.onFinish();
        }

        @Override
        public void onFailure(Throwable error, String response) {
            super.onFailure(error, response);
            try {
                Debug.e(TAG, "error:" + response);

            } catch (Exception e) {
                Debug.PrintException(e);
            }
        }
    }

    /**
     * Adds the offer's package to the stored list unless it is already there, ignoring case, then
     * opens offer_url. Example: stored [com.a]; com.A leaves it unchanged, com.b makes it [com.a,
     * com.b].
     */
    public void openAffilteAppData(AffiliateData data) {
        try {
            String packages = Utils.getPref(getActivity(), "THIRED_PARTY_AD_PACKAGES", "");
            if (packages.length() != 0) {
                ArrayList<String> appsData = Utils.StringToArray(packages);
                Debug.e(TAG, "myBroadcastReceiver:" + appsData.size());
                boolean isAvail = false;
                for (int i = 0; i < appsData.size(); i++) {
                    if (appsData.get(i).equalsIgnoreCase(data.package_name)) {
                        isAvail = true;
                    }
                }

                if (!isAvail) {
                    appsData.add(data.package_name);
                }
                Debug.e(TAG, "myBroadcastReceiver:" + appsData.size());
                String pkgArray = Utils.AdArrayToString(appsData);
                Utils.setPref(getActivity(), "THIRED_PARTY_AD_PACKAGES", "" + pkgArray);
            } else {
                ArrayList<String> appsData = new ArrayList<String>();
                appsData.add(data.package_name);
                Debug.e(TAG, "myBroadcastReceiver:" + appsData.size());
                String pkgArray = Utils.AdArrayToString(appsData);
                Utils.setPref(getActivity(), "THIRED_PARTY_AD_PACKAGES", "" + pkgArray);
            }

            // Read back only for logging.
            packages = Utils.getPref(getActivity(), "THIRED_PARTY_AD_PACKAGES", "");

            Debug.e(TAG, "myBroadcastReceiver:" + packages);

        } catch (Exception e) {
            Debug.PrintException(e);
        }
        // A separate try, so a failure while saving the list still lets the offer URL open; with
        // no app to handle it the error is only logged.
        try {
            Intent launchInstall = new Intent(Intent.ACTION_VIEW, Uri.parse(data.offer_url));
            startActivity(launchInstall);
        } catch (ActivityNotFoundException anfe) {
            Debug.PrintException(anfe);
        }
    }

    /**
     * Matching ignores case and is not stopped at the first hit, so each offer with that package
     * gets its own call.
     */
    public void setAppToOpened(String package_name) {
        for (int i = 0; i < data.size(); i++) {
            if (data.get(i).package_name.equalsIgnoreCase(package_name)) {
                setAppToOpened(data.get(i));
            }
        }
    }


    /**
     * The isCallrunning check comes after the connectivity and token checks, so a skipped call
     * still runs those.
     */
    public void setAppToOpened(AffiliateData data) {
        if (!Utils.isInternetConnected(getActivity())) {
            Utils.showToast(getActivity(), getString(R.string.connection_not_available));
            return;
        }
        checkValidToken();
        AsyncHttpClient myClient = new AsyncHttpRequest(getActivity()).newRequest();
        if (!isCallrunning) {
            myClient.post(URLs.getAffiliateOffersOpening(getActivity()),
                    DataUrls.setCid(getActivity(), "" + data.cid),
                    new AppOpenedResponseHandler(data));
        }
    }

    /**
     * Sets isCallrunning in onStart and clears it in onFinish and onFailure, which gates the
     * broadcast receiver and setAppToOpened.
     */
    public class AppOpenedResponseHandler extends AsyncResponseHandler {
        AffiliateData resApp_data;
        public AppOpenedResponseHandler(AffiliateData app_data) {
            super(getActivity());
            this.resApp_data = app_data;
        }

        @Override
        public void onStart() {
            super.onStart();
            isCallrunning = true;
            showAsyncProgressDialogNoCancel();
        }

        @Override
        public void onSuccess(String response) {
            super.onSuccess(response);
        }

            @Override
        public void onSuccessResponce(String s) {

            try {
                Debug.e(TAG, "AppOpenedResponseHandler:" + s);

                if (s != null && s.length() > 0) {
                    Gson gson = new Gson();
                    Response response = gson.fromJson(s, Response.class);

                    if (response != null) {
                        // Success reloads the list so the opened offer's row shows its new state.
                        if (response.statuscode == 1) {
                            getAffiliateOffersNew(true);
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
        public void onNewRequestToken() {

        }

        @Override
        public void onFinish() {
            // Clears the gate, closes the blocking dialog and loads an interstitial, whatever the
            // call's result.
            super.onFinish();
            isCallrunning = false;
            dismisAsyncProgressDialog();
            loadGoogleAdInterstitialAd(false);
        }

        @Override
        public void onFailure(Throwable error, String response) {
            super.onFailure(error, response);
            try {
                isCallrunning = false;
                dismisAsyncProgressDialog();
                Debug.e(TAG, "error:" + response);

            } catch (Exception e) {
                Debug.PrintException(e);
            }
        }
    }

    /**
     * The empty state shows only when both the offer list and the adxmi row are GONE; INVISIBLE
     * counts as present.
     */
    private void checkNoRecordDashboard() {
        if (layOfferWall.getVisibility() == View.GONE && layAdxmiOffer.getVisibility() == View.GONE) {
            lay_no_item_dashboard.setVisibility(View.VISIBLE);
        } else {
            lay_no_item_dashboard.setVisibility(View.GONE);
        }
    }

    /**
     * True from AppOpenedResponseHandler.onStart until its onFinish or onFailure, and reset by
     * refreshDashboard.
     */
    boolean isCallrunning = false;
    /**
     * One slot shared by both dialogs. Showing either dismisses the last one, and dismissing a
     * refresh dialog this way also calls refreshDashboard through its dismiss listener.
     */
    private Dialog refereshDialog;

    /**
     * Shown for offers waiting on status 7, with the offer's name and HTML description; tapping
     * outside does not close it.
     */
    public void showCompleteDialog(final Activity activity, final AffiliateData data) {
        if (refereshDialog != null) {
            refereshDialog.dismiss();
            refereshDialog = null;
        }
        refereshDialog = new Dialog(activity);
        Window window = refereshDialog.getWindow();
        refereshDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        refereshDialog.setContentView(R.layout.custom_alert_dialog_);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setBackgroundDrawableResource(android.R.color.transparent);
        refereshDialog.setCanceledOnTouchOutside(false);


        TextView title_text = (TextView) window.findViewById(R.id.dialogtitle);
        TextView msg_text = (TextView) window.findViewById(R.id.tvMessage);

        title_text.setText(data.campaign_name);
        msg_text.setText(Html.fromHtml(data.description));

        Button btn_positive = (Button) window.findViewById(R.id.dialog_positive);
        btn_positive.setText(activity.getText(R.string.btn_complete_task));
        btn_positive.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                refereshDialog.dismiss();
                // An installed app is launched directly; otherwise openAffilteAppData records the
                // package again and reopens the offer URL.
                if (Utils.isAppInstalled(activity, data.package_name)) {
                    Utils.openApp(activity, data.package_name);
                } else {
                    openAffilteAppData(data);
                }


            }
        });
        Button btn_nagative = (Button) window.findViewById(R.id.dialog_negative);
        btn_nagative.setText(activity.getText(R.string.btn_cancel));
        btn_nagative.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                refereshDialog.dismiss();
            }
        });


        refereshDialog.show();
    }

    /**
     * Shown when the server returns a status other than 1; only the OK button is visible, and
     * touches outside do not close it.
     */
    public void showRefreshDialog(final Context context) {
        if (refereshDialog != null) {
            refereshDialog.dismiss();
            refereshDialog = null;
        }
        refereshDialog = new Dialog(context);
        Window window = refereshDialog.getWindow();
        refereshDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        refereshDialog.setContentView(R.layout.custom_refresh_dialog);
        window.setBackgroundDrawableResource(android.R.color.transparent);
        refereshDialog.setCanceledOnTouchOutside(false);

        TextView title_text = (TextView) window.findViewById(R.id.dialogtitle);
        title_text.setText(getString(R.string.title_session_refreshed));

        TextView msg_text = (TextView) window.findViewById(R.id.tvMessage);
        msg_text.setText(getString(R.string.msg_session_refreshed));

        Button btn_positive = (Button) window.findViewById(R.id.dialog_positive);
        btn_positive.setVisibility(View.GONE);

        Button btn_nagative = (Button) window.findViewById(R.id.dialog_negative);
        btn_nagative.setBackgroundResource(R.drawable.btn_green_small_sel);
        btn_nagative.setText(context.getText(R.string.btn_ok));
        btn_nagative.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                refereshDialog.dismiss();
            }
        });

        // Every dismissal, by OK, back or another dialog replacing it, reloads the dashboard.
        refereshDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                refreshDashboard();
            }
        });
        refereshDialog.show();
    }

    /**
     * Reacts only to the adxmi row. Without the permission it asks for it, and the user must tap
     * again after granting it to open the wall.
     */
    View.OnClickListener offerWallClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            {
                if (v == layAdxmiOffer) {
                    if (hasGetReadPhoneStatePermission()) {
                        OffersManager.getInstance(getActivity()).showOffersWall();
                    } else {
                        requestReadPhoneStatePermission();
                    }
                }
            }
        }
    };


}
