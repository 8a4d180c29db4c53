/*
 * Shows two server-loaded lists of sharing campaigns, one for the tw_tweet type and one for
 * g_share, in collapsible ListViews, and lets the user share, skip or report each item. A full
 * load fetches the tweet list first; its response handler then starts the g_share fetch, and only
 * that second response decides whether the empty-state layout appears. Sharing launches an
 * external activity with startActivityForResult and keeps the item in tempTwitterShare or
 * tempGoogleShare. On RESULT_OK, onActivityResult posts completion to the server. A statuscode of
 * 1 sends a "user_balance_updated" local broadcast and removes the item. Any other status shows a
 * dialog whose dismissal reloads everything. Every removal updates the adapter and the list cached
 * in MyApplication, and fetches again when that list becomes empty.
 */
package free.recharge.unlimited.earn.money.talktime;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.view.Window;
import android.view.animation.AccelerateInterpolator;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.smoothprogressbar.SmoothProgressDrawable;
import com.android.tracker.GoogleAnalyticsUtils;
import com.google.android.gms.plus.PlusShare;
import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

import free.recharge.unlimited.earn.money.talktime.adapter.DashGplusShareAdapter;
import free.recharge.unlimited.earn.money.talktime.adapter.DashTwitShareAdapter;
import free.recharge.unlimited.earn.money.talktime.dialog.CustomReportDialogFragment;
import free.recharge.unlimited.earn.money.talktime.healper.DataUrls;
import free.recharge.unlimited.earn.money.talktime.healper.URLs;
import free.recharge.unlimited.earn.money.talktime.object.GplusSurfData;
import free.recharge.unlimited.earn.money.talktime.object.GplusSurfRes;
import free.recharge.unlimited.earn.money.talktime.object.Response;
import free.recharge.unlimited.earn.money.talktime.object.TwitSurfData;
import free.recharge.unlimited.earn.money.talktime.object.TwitSurfRes;
import free.recharge.unlimited.earn.money.talktime.utils.AsyncHttpRequest;
import free.recharge.unlimited.earn.money.talktime.utils.AsyncResponseHandler;
import free.recharge.unlimited.earn.money.talktime.utils.Debug;
import free.recharge.unlimited.earn.money.talktime.utils.Utils;

public class SocialCampainActivity extends SlidingBaseFragmentActivity {
    private String TAG = getClass().getSimpleName();
    ProgressBar progressBar;
    ListView lvGoogle, lvTwitter;
    DashTwitShareAdapter twitterAdapter;
    DashGplusShareAdapter googleAdapter;
    ScrollView mScrollView;
    LinearLayout lay_no_item_dashboard, llCampGoogle, llCampTwitter, laySocialSharing, llCampTwitterContainer, llCampGoogleContainer;
    CustomReportDialogFragment report_dialog;
    ImageView btnHeaderRefresh, imgCampTwitter, imgCampGoogle, imgSocialSharingInfo;
    MyProfileLoadReciever myProfileLoadReciever;
    /**
     * The no-argument constructor binds this Handler to the looper of the thread that builds the
     * activity, which is the main thread, so reloadDashboard and the receiver's posted work run on
     * the UI thread.
     */
    Handler handler = new Handler();
    /**
     * Profile changes and balance changes both go to refreshCashNPoint, so either event redraws
     * the same cash and point display. init registers this listener through
     * setProfileUpdateListener.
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

    /**
     * Request codes that onActivityResult uses to tell the two share results apart. They must stay
     * distinct from each other and from the 100 that onActivityResult checks separately.
     */
    private final static int ID_SHARE_POST = 77;
    private final static int ID_GPLUS = 88;
    /**
     * The item most recently handed to a share intent, one per network. A second share on the same
     * network before the result arrives overwrites it, so the later item is the one reported as
     * done.
     */
    private TwitSurfData tempTwitterShare;
    private GplusSurfData tempGoogleShare;
    private Dialog refereshDialog;
    ImageLoader imageLoader;

    /**
     * Debounce window in milliseconds for refreshDashboard.
     */
    long delay = 1000;
    /**
     * Reload body run by the handler. Connectivity is checked again when the runnable fires,
     * because it may have changed during the delay. The refresh button stays disabled until a
     * response handler's onFinish or onFailure enables it again. getTwitCamp(true) also chains the
     * g_share fetch.
     */
    Runnable reloadDashboard = new Runnable() {
        @Override
        public void run() {
            if (Utils.isInternetConnected(getActivity())) {
                loadGoogleAdInterstitialAd(false);
                btnHeaderRefreshEnable(false);
                lay_no_item_dashboard.setVisibility(View.GONE);
                getUserBalance(false);
                getTwitCamp(true);
            } else {
                Utils.showToast(getActivity(), getString(R.string.connection_not_available));
            }
        }
    };


    /**
     * Cancelling any pending reload before posting a new one collapses rapid calls into a single
     * reload. For example, calls at 0 ms and 600 ms give one reload at 1600 ms, 1000 ms after the
     * last call. The progress bar starts at once, so the tap gets feedback before the delay ends.
     */
    public void refreshDashboard() {
        Debug.e(TAG, "refreshDashboard");
        setProgress(true);
        handler.removeCallbacks(reloadDashboard);
        handler.postDelayed(reloadDashboard, delay);
    }

    /**
     * All three flags change together, so the header icon can be neither tapped nor focused while
     * a campaign list request is in flight. The list response handlers flip it back on in onFinish
     * or onFailure.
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

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before init runs, because init looks up every view with
        // findViewById and would get null otherwise.
        setContentView(R.layout.activity_social_campain);
        initSlidingMenu();
        initMenuButton(false);
        initBottomDrawer();
        init();
    }

    @Override
    protected void onResume() {
        // Runs on every return to the screen, including after the share activities, so a logout
        // elsewhere closes this screen and the balance display is refreshed.
        super.onResume();
        if (!Utils.isUserLoggedIn(getActivity())) {
            Utils.finish(getActivity());
        } else {
            refreshCashNPoint();
        }
    }

    /**
     * The share, skip and report listeners handed to the adapters are instance fields set by their
     * initializers when the object is built, so they are already non-null when onCreate reaches
     * this method.
     */
    private void init() {
        initProgress();
        setTitleText((TextView) findViewById(R.id.tvTitleText), R.string.title_social_sharing);
        imageLoader = Utils.initImageLoader(getActivity());

        setProfileUpdateListener(profileUpdateListener);

        llCampGoogleContainer = (LinearLayout) findViewById(R.id.llCampGoogleContainer);
        llCampGoogle = (LinearLayout) findViewById(R.id.llCampGoogle);
        llCampGoogle.setOnClickListener(clickListener);
        // The adapter receives three listeners, for share, skip and report. Each listener reads
        // its campaign item back from the clicked view's tag.
        googleAdapter = new DashGplusShareAdapter(getActivity(), googleShareClickListener, googleSkipClickListener, googleReportClickListener);
        lvGoogle = (ListView) findViewById(R.id.lvGoogle);
        lvGoogle.setLayoutAnimation(Utils.getRowFadeSpeedAnimation(getActivity()));
        lvGoogle.setAdapter(googleAdapter);

        llCampTwitterContainer = (LinearLayout) findViewById(R.id.llCampTwitterContainer);
        llCampTwitter = (LinearLayout) findViewById(R.id.llCampTwitter);
        llCampTwitter.setOnClickListener(clickListener);
        twitterAdapter = new DashTwitShareAdapter(getActivity(), twitterShareClickListener, twitterSkipClickListener, twitterReportClickListener);
        lvTwitter = (ListView) findViewById(R.id.lvTwitter);
        lvTwitter.setLayoutAnimation(Utils.getRowFadeSpeedAnimation(getActivity()));
        lvTwitter.setAdapter(twitterAdapter);

        lay_no_item_dashboard = (LinearLayout) findViewById(R.id.lay_no_item_dashboard);
        // Hidden until a response settles the visibility, so the empty-state layout is not shown
        // before any data has been fetched.
        lay_no_item_dashboard.setVisibility(View.GONE);

        laySocialSharing = (LinearLayout) findViewById(R.id.laySocialSharing);

        //set info regarding social share
        imgSocialSharingInfo = (ImageView) findViewById(R.id.imgSocialSharingInfo);
        imgSocialSharingInfo.setVisibility(View.GONE);
        mScrollView=(ScrollView)findViewById(R.id.mScrollView);

        imgCampTwitter = (ImageView) findViewById(R.id.imgCampTwitter);
        imgCampGoogle = (ImageView) findViewById(R.id.imgCampGoogle);

        // Registered here and unregistered in onDestroy, so the receiver lives as long as the
        // activity.
        initBroadcastReceiver();

        btnHeaderRefresh = (ImageView) findViewById(R.id.btnHeaderRefresh);
        btnHeaderRefresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                refreshDashboard();
            }
        });

        // The first load follows the same path as reloadDashboard: balance, then the tweet list
        // with isLoad true, which later triggers the g_share fetch.
        if (Utils.isInternetConnected(getActivity())) {
            getUserBalance(false);
            getTwitCamp(true);
        } else {
            Utils.showToast(getActivity(), getString(R.string.connection_not_available));
        }

        // Connectivity is checked a second time, so the ad and campaign-detail calls run only when
        // a connection is present at this point.
        if (Utils.isInternetConnected(getActivity())) {
            Utils.sendAdClickCampainDetails(getActivity());
            loadGoogleBannerAdd();
            loadNativeAd();
        }

    }

    /**
     * The null check builds the drawable once, however often this is called. Starting with
     * indeterminate set to false keeps the bar idle until setProgress(true) is called.
     */
    public void initProgress() {
        if (progressBar == null) {
            progressBar = (ProgressBar) findViewById(R.id.progress_native);
            SmoothProgressDrawable smoothProgressDrawable = new SmoothProgressDrawable.Builder(getActivity())
                    .interpolator(new AccelerateInterpolator())
                    .build();

            // Set it to the ProgressBar
            progressBar.setIndeterminateDrawable(smoothProgressDrawable);
            progressBar.setIndeterminate(false);

        }
    }

    /**
     * The indeterminate flag is what switches the bar's animation on and off. Exceptions, such as
     * a NullPointerException when this runs before initProgress has found the bar, go to
     * Debug.PrintException instead of reaching the caller.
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
     * Tapping a section header toggles its list between VISIBLE and GONE. The arrow icon follows
     * the list: arrow_expand_up when expanded, arrow_expand_down when collapsed.
     */
    View.OnClickListener clickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            if (v == llCampGoogle) {
                if (lvGoogle.getVisibility() == View.VISIBLE) {
                    lvGoogle.setVisibility(View.GONE);
                    imgCampGoogle.setImageResource(R.drawable.arrow_expand_down);
                } else {
                    lvGoogle.setVisibility(View.VISIBLE);
                    imgCampGoogle.setImageResource(R.drawable.arrow_expand_up);
                }
            } else if (v == llCampTwitter) {
                if (lvTwitter.getVisibility() == View.VISIBLE) {
                    lvTwitter.setVisibility(View.GONE);
                    imgCampTwitter.setImageResource(R.drawable.arrow_expand_down);
                } else {
                    lvTwitter.setVisibility(View.VISIBLE);
                    imgCampTwitter.setImageResource(R.drawable.arrow_expand_up);
                }
            }
        }
    };

    /**
     * Gates a share on four conditions: a tagged item, a connection, the Google+ app being
     * installed, and a campaign_type of g_share. Items of any other type fall through with no
     * action. Any exception in the chain is caught and passed to Debug.
     */
    private View.OnClickListener googleShareClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            try {
                final GplusSurfData data = (GplusSurfData) v.getTag();
                if (data != null) {
                    if (Utils.isInternetConnected(getActivity())) {
                        if (Utils.isAppInstalled(getActivity(), "com.google.android.apps.plus")) {
                            if (data.campaign_type.equalsIgnoreCase("g_share")) {
                                //                        ------------Area starts for Ad ------------------------

                                Utils.incrementAdCounter(getActivity());
                                // Each share tap raises the ad counter first. When Utils.canShowAd
                                // allows it, this branch only requests the interstitial; the
                                // analytics event and share call happen in the else branch.
                                if (Utils.canShowAd(getActivity())) {
                                    loadGoogleAdInterstitialAd(true);
                                } else {
                                    // The progress dialog stays up while the external share
                                    // activity runs. onActivityResult dismisses it for both share
                                    // request codes, whatever the result.
                                    showAsyncProgressDialog();
                                    try {
                                        GoogleAnalyticsUtils.sendCampainEvent(getActivity(),
                                                data.campaign_type, getString(R.string.share), data.cid);
                                    } catch (Exception e) {
                                        Debug.PrintException(e);
                                    }
                                    shareonGooglePlus(data);
                                }

                                //                        ------------Area ends here ------------------------
                            }
                        } else {
                            // When the app is missing, the package name is passed to
                            // Utils.openMarketLinkToInstallFacebook and no share is attempted.
                            Utils.openMarketLinkToInstallFacebook(getActivity(), "com.google.android.apps.plus");
                        }
                    } else {
                        Toast.makeText(getActivity(), R.string.connection_title, Toast.LENGTH_SHORT).show();
                    }
                }
            } catch (Exception e) {
                Debug.PrintException(e);
            }
        }
    };

    private View.OnClickListener googleSkipClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            final GplusSurfData resApp_data = (GplusSurfData) v.getTag();
            if (resApp_data != null) {
                // The skip is confirmed first. Both button callbacks cast v.getTag() to Dialog, so
                // Utils.showDialog has to tag its buttons with the dialog for the dismiss calls to
                // work.
                Utils.showDialog(getActivity(), getString(R.string.are_you_sure), getString(R.string.skip_campain),
                        getString(R.string.btn_skip), getString(R.string.btn_cancel), new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                ((Dialog) v.getTag()).dismiss();
                                try {
                                    GoogleAnalyticsUtils.sendCampainEvent(getActivity(),
                                            resApp_data.campaign_type, getString(R.string.btn_skip), resApp_data.cid);
                                } catch (Exception e) {
                                    Debug.PrintException(e);
                                }
                                // The analytics call has its own try/catch so that a failure there
                                // cannot stop the skip request.
                                skipGoogleCampain(resApp_data);
                            }
                        }, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                ((Dialog) v.getTag()).dismiss();
                            }
                        });
            }
        }
    };

    private View.OnClickListener googleReportClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            final GplusSurfData data = (GplusSurfData) v.getTag();
            if (data != null) {
                // The item is serialized to JSON with Gson and passed along with its cid and type.
                // customReportDialogListener.onReportUpdate receives the type and the JSON string
                // and rebuilds the item from them.
                report_dialog = new CustomReportDialogFragment(getActivity(), customReportDialogListener, data.cid, data.campaign_type, new Gson().toJson(data, GplusSurfData.class));
                report_dialog.show(getSupportFragmentManager(), "");
            }
        }
    };

    /**
     * Follows the same gating as the Google share listener, but with the twitter package and the
     * tw_tweet type. Unlike that listener, it has no surrounding try/catch.
     */
    private View.OnClickListener twitterShareClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            TwitSurfData data = (TwitSurfData) v.getTag();
            if (data != null) {
                if (Utils.isInternetConnected(getActivity())) {
                    if (Utils.isAppInstalled(getActivity(), "com.twitter.android")) {
                        if (data.campaign_type.equalsIgnoreCase("tw_tweet")) {
                            //                        ------------Area starts for Ad ------------------------

                            Utils.incrementAdCounter(getActivity());
                            if (Utils.canShowAd(getActivity())) {
                                loadGoogleAdInterstitialAd(true);
                            } else {
                                showAsyncProgressDialog();
                                try {
                                    GoogleAnalyticsUtils.sendCampainEvent(getActivity(),
                                            data.campaign_type, getString(R.string.share), data.cid);
                                } catch (Exception e) {
                                    Debug.PrintException(e);
                                }
                                shareonTwitter(data);
                            }

                            //                        ------------Area ends here ------------------------
                        }
                    } else {
                        // When the app is missing, the package name goes to
                        // Utils.openMarketLinkToInstallFacebook and the share is abandoned.
                        Utils.openMarketLinkToInstallFacebook(getActivity(), "com.twitter.android");
                    }
                } else {
                    Toast.makeText(getActivity(), R.string.connection_title, Toast.LENGTH_SHORT).show();
                }
            }
        }
    };

    private View.OnClickListener twitterSkipClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            final TwitSurfData resApp_data = (TwitSurfData) v.getTag();
            if (resApp_data != null) {
                // Same confirm-then-skip flow as the Google skip: the analytics event is sent,
                // then skipTwitterCampain posts the skip.
                Utils.showDialog(getActivity(), getString(R.string.are_you_sure), getString(R.string.skip_campain),
                        getString(R.string.btn_skip), getString(R.string.btn_cancel), new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                ((Dialog) v.getTag()).dismiss();
                                try {
                                    GoogleAnalyticsUtils.sendCampainEvent(getActivity(),
                                            resApp_data.campaign_type, getString(R.string.btn_skip), resApp_data.cid);
                                } catch (Exception e) {
                                    Debug.PrintException(e);
                                }
                                skipTwitterCampain(resApp_data);
                            }
                        }, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                ((Dialog) v.getTag()).dismiss();
                            }
                        });
            }
        }
    };

    private View.OnClickListener twitterReportClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            final TwitSurfData data = (TwitSurfData) v.getTag();
            if (data != null) {
                report_dialog = new CustomReportDialogFragment(getActivity(), customReportDialogListener, data.cid, data.campaign_type, new Gson().toJson(data, TwitSurfData.class));
                report_dialog.show(getSupportFragmentManager(), "");
            }
        }
    };

    /**
     * Drops the reported item from its list. A null or empty type or JSON string is ignored. The
     * type picks which class Gson rebuilds the item as, and types other than g_share and tw_tweet
     * are ignored. Removal goes through the same path as a completed share, so an emptied list
     * triggers a new fetch.
     */
    CustomReportDialogFragment.CustomReportDialogListener customReportDialogListener = new CustomReportDialogFragment.CustomReportDialogListener() {
        @Override
        public void onReportUpdate(String campaign_type, String str_campain_data) {
            if ((str_campain_data != null) && (str_campain_data.length() > 0) && (campaign_type != null) && (campaign_type.length() > 0)) {
                Debug.e(TAG, "customReportDialogListener:" + str_campain_data);
                if (campaign_type.equalsIgnoreCase("g_share")) {
                    GplusSurfData gplusShareData = new Gson().fromJson(str_campain_data, GplusSurfData.class);
                    if (gplusShareData != null) {
                        removeGplusShareData(gplusShareData);
                    }
                } else if (campaign_type.equalsIgnoreCase("tw_tweet")) {
                    TwitSurfData twitShareData = new Gson().fromJson(str_campain_data, TwitSurfData.class);
                    if (twitShareData != null) {
                        removeTwitterShareData(twitShareData);
                    }
                }
            }
        }
    };


    /**
     * Builds the share intent with the PlusShare builder, using the item's share_description as
     * the text and its url as the content link, and starts it under ID_GPLUS.
     */
    public void shareonGooglePlus(GplusSurfData data) {
        // Launch the Google+ share dialog.
        Intent shareIntent = new PlusShare.Builder(getActivity())
                .setType("text/plain")
                .setText(data.share_description)
                .setContentUrl(Uri.parse(data.url))
                .getIntent();
        startActivityForResult(shareIntent, ID_GPLUS);
        // Assigning after startActivityForResult still works, because the result is delivered to
        // onActivityResult on the main thread only after this method returns.
        tempGoogleShare = data;
    }


    /**
     * Plain ACTION_SEND text intent already limited to the twitter package by setPackage, carrying
     * the item's tweet_text.
     */
    public void shareonTwitter(TwitSurfData data) {
        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        sendIntent.setPackage("com.twitter.android");
        sendIntent.setType("text/*");
        sendIntent.putExtra(Intent.EXTRA_TEXT, data.tweet_text);

        // Because setPackage has already been called, the query inside filterByPackageName only
        // sees that package's activities. In practice it keeps or restates the same package.
        filterByPackageName(getActivity(), sendIntent, "com.twitter.android");
        startActivityForResult(sendIntent, ID_SHARE_POST);
        tempTwitterShare = data;
    }

    /**
     * Restricts the intent to the first resolving activity whose package starts with the given name.
     */
    public void filterByPackageName(Context context, Intent intent,
                                    String pkgName) {
        PackageManager manager = context.getPackageManager();
        List<ResolveInfo> list = manager.queryIntentActivities(intent, 0);
        for (ResolveInfo info : list) {
            // Only the resolved name is lowercased, so pkgName must be given in lowercase to
            // match. When nothing matches, the loop ends and the intent is left unchanged.
            if (info.activityInfo.packageName.toLowerCase().startsWith(
                    pkgName)) {
                intent.setPackage(info.activityInfo.packageName);
                break;
            }
        }
    }

    /**
     * On responds from Activity class
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A result for request code 100 only re-checks login. For the two share codes, the
        // progress dialog is dismissed whatever the outcome. Only RESULT_OK reports the remembered
        // item as done, so a cancelled share leaves it in the list.
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 100) {
            if (!Utils.isUserLoggedIn(getActivity())) {
                Utils.finish(getActivity());
            }
        } else if (requestCode == ID_SHARE_POST) {
            dismisAsyncProgressDialog();
            if (resultCode == RESULT_OK) {
                // onActivityResult already runs on the UI thread, so runOnUiThread executes this
                // block at once. The null check covers a result that arrives with no remembered
                // item.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (tempTwitterShare != null)
                            setTwitDone(tempTwitterShare);
                    }
                });
            }

        } else if (requestCode == ID_GPLUS) {
            dismisAsyncProgressDialog();
            if (resultCode == RESULT_OK) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (tempGoogleShare != null)
                            setGplusDone(tempGoogleShare);
                    }
                });
            }
        }
    }

    /**
     * Listens through LocalBroadcastManager for the "profile_load" action within this app. Any
     * registration exception is caught and passed to Debug.
     */
    private void initBroadcastReceiver() {
        try {
            myProfileLoadReciever = new MyProfileLoadReciever();
            LocalBroadcastManager.getInstance(getActivity()).registerReceiver(myProfileLoadReciever, new IntentFilter(
                    "profile_load"));
        } catch (Exception e) {
            Debug.PrintException(e);
        }
    }

    class MyProfileLoadReciever extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // getProfile(false) is posted to the main-thread handler, so it runs after the current
            // broadcast dispatch returns and not inside onReceive.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    getProfile(false);
                }
            });
        }

    }

    private void destoryBroadcastReceiver() {
        try {
            LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(myProfileLoadReciever);
        } catch (Exception e) {
            Debug.PrintException(e);
        }
    }

    @Override
    protected void onDestroy() {
        try {
            // The receiver is unregistered before super.onDestroy, so no "profile_load" broadcast
            // reaches a destroyed activity.
            destoryBroadcastReceiver();
        } catch (Exception e) {
            Debug.PrintException(e);
        }
        super.onDestroy();
    }

    /**
     * The fetched list is stored in MyApplication first and then loaded into the adapter. Section
     * visibility is then recomputed from the adapter's new count, with isRemoveSplash deciding
     * whether the empty-state layout is re-evaluated.
     */
    public void displayGplusShareData(GplusSurfRes res, boolean isRemoveSplash) {
        try {
            MyApplication myApp = (MyApplication) getActivity().getApplicationContext();
            myApp.setGplusShareAppData(res.data);

            googleAdapter.addAll(res.data, true);

            setNoRecordGooglePlus(isRemoveSplash);
        } catch (Exception e) {
            Debug.PrintException(e);
        }
    }

    public void removeGplusShareData(GplusSurfData data) {
        try {
            // Removal is keyed by campaign_type and cid, not by object identity, so an item
            // rebuilt from JSON by the report dialog still matches. The cache is then re-read from
            // the adapter so the two stay in step.
            googleAdapter.remove(data.campaign_type, data.cid);
            MyApplication myApp = (MyApplication) getActivity().getApplicationContext();
            myApp.setGplusShareAppData(googleAdapter.getdataList());
            checkGplusShareData();
        } catch (Exception e) {
            Debug.PrintException(e);
        }
    }

    /**
     * When the last item has gone, a fresh g_share fetch runs with isLoad false, and its handler
     * decides visibility. Otherwise visibility is recomputed and the empty-state check runs at
     * once.
     */
    public void checkGplusShareData() {
        if (googleAdapter.getCount() <= 0) {
            getGplusCamp(false);
        } else {
            setNoRecordGooglePlus(true);
        }
    }
    /*-----------------------------  View ---------*/

    public void displayTwitterShareData(TwitSurfRes res, boolean isRemoveSplash) {
        // Twitter counterpart of displayGplusShareData: the list is stored in MyApplication,
        // loaded into the adapter, and section visibility is recomputed.
        try {
            MyApplication myApp = (MyApplication) getActivity().getApplicationContext();
            myApp.setTwitShareAppData(res.data);

            twitterAdapter.addAll(res.data, true);
            setNoRecordTwitter(isRemoveSplash);
        } catch (Exception e) {
            Debug.PrintException(e);
        }
    }

    public void removeTwitterShareData(TwitSurfData data) {
        try {
            // Same removal-by-type-and-cid and cache re-sync as the Google path, followed by a
            // refetch check.
            twitterAdapter.remove(data.campaign_type, data.cid);
            MyApplication myApp = (MyApplication) getActivity().getApplicationContext();
            myApp.setTwitShareAppData(twitterAdapter.getdataList());
            checkTwitterShareData();
        } catch (Exception e) {
            Debug.PrintException(e);
        }
    }

    /**
     * An empty list triggers getTwitCamp(false), which does not chain the g_share fetch, so only
     * the tweet list is reloaded.
     */
    public void checkTwitterShareData() {
        if (twitterAdapter.getCount() <= 0) {
            getTwitCamp(false);
        } else {
            setNoRecordTwitter(true);
        }
    }

    /*-----------------------------  Web Service ---------*/

    /**
     * Twitter Get
     */
    private void getTwitCamp(boolean isLoad) {
        // isLoad true marks the first step of a full load. With true, the response passes
        // isRemoveSplash false and then starts the g_share fetch, whose handler always passes
        // true. For example, with no tweets and no g_share items, the tweet step hides its
        // section, and the g_share step hides the parent and shows the empty-state layout.
        if (!Utils.isInternetConnected(getActivity())) {
            Utils.showToast(getActivity(), getString(R.string.connection_not_available));
            return;
        }

        // checkValidToken is called before every request in this activity.
        checkValidToken();

        new AsyncHttpRequest(getActivity()).newRequest().post(
                URLs.getCampToSurf(getActivity(), "tw_tweet"),
                DataUrls.getTwitCamp(getActivity()),
                new TwitTextResponseHandler(isLoad));
    }

    /**
     * Handles the tweet campaign list. isLoad controls both the empty-state deferral and whether
     * the g_share fetch follows.
     */
    public class TwitTextResponseHandler extends AsyncResponseHandler {
        boolean isLoad = false;

        public TwitTextResponseHandler(boolean isLoad) {
            super(getActivity());
            this.isLoad = isLoad;
        }

        @Override
        public void onStart() {
            // Shows progress and locks the refresh icon for the length of the request. onFinish or
            // onFailure undoes both.
            super.onStart();
            try {
                setProgress(true);
                btnHeaderRefreshEnable(false);
            } catch (Exception e) {
                Debug.PrintException(e);
            }
        }

        @Override
        public void onSuccess(String response) {
            super.onSuccess(response);
        }

        /**
         * Data counts only when statuscode is 1 and the list is non-empty. Otherwise the section
         * is treated as empty. When the body is null or empty, nothing changes and the g_share
         * fetch is not chained.
         */
        @Override
        public void onSuccessResponce(String response) {
            try {
                Debug.e(TAG, "TwitTextResponse:" + response);
                if (response != null && response.length() > 0) {
                    TwitSurfRes res = new Gson().fromJson(response, TwitSurfRes.class);
                    if (res != null && res.statuscode == 1 && res.data != null && !res.data.isEmpty()) {
                        displayTwitterShareData(res, !isLoad);
                    } else {
                        setNoRecordTwitter(!isLoad);
                    }

                    // The g_share fetch is chained whether or not tweets came back, so the
                    // dashboard's final empty check always runs after the second list.
                    if (isLoad) {
                        getGplusCamp(true);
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
                setProgress(false);
                btnHeaderRefreshEnable(true);
            } catch (Exception e) {
                Debug.PrintException(e);
            }
        }


        @Override
        public void onNewRequestToken() {
        }

        /**
         * Only the button and progress state are restored. The lists keep their previous contents,
         * and the chained g_share fetch does not start.
         */
        @Override
        public void onFailure(Throwable error, String content) {
            super.onFailure(error, content);
            try {
                Debug.e(TAG, "error:" + content);
                btnHeaderRefreshEnable(true);
                setProgress(false);
            } catch (Exception e) {
                Debug.PrintException(e);
            }
        }
    }

    /**
     * Twitter Set
     */
    private void setTwitDone(TwitSurfData data) {
        // Reports a completed share by posting the item's cid to the endpoint built from its
        // campaign_type. Without a connection, only a toast is shown and the item stays listed.
        if (!Utils.isInternetConnected(getActivity())) {
            Utils.showToast(getActivity(), getString(R.string.connection_not_available));
            return;
        }

        checkValidToken();

        new AsyncHttpRequest(getActivity()).newRequest().post(
                URLs.setTweet(getActivity(), data.campaign_type),
                DataUrls.setTwitDone(getActivity(), "" + data.cid),
                new TwitterShareResponseHandler(getActivity(), data));
    }

    /**
     * Keeps the completed item so it can be removed on success. The context passed in is the one
     * used for the balance broadcast.
     */
    public class TwitterShareResponseHandler extends AsyncResponseHandler {
        Context context;
        TwitSurfData data;

        public TwitterShareResponseHandler(Context context, TwitSurfData data) {
            super(getActivity());
            this.context = context;
            this.data = data;
        }

        @Override
        public void onStart() {
            super.onStart();
            try {
                // The no-cancel progress dialog prevents interaction until onFinish or onFailure
                // dismisses it.
                showAsyncProgressDialogNoCancel();
            } catch (Exception e) {
                Debug.PrintException(e);
            }
        }

        @Override
        public void onSuccess(String response) {
            super.onSuccess(response);
        }

        /**
         * statuscode 1 announces a balance change with a local broadcast and then removes the
         * item. Any other status shows the refresh dialog, whose dismissal reloads the whole
         * dashboard. A null or unparseable body changes nothing.
         */
        @Override
        public void onSuccessResponce(String response) {
            try {
                Debug.e(TAG, "TwitterShareResponse:" + response);
                if (response != null && response.length() > 0) {
                    Response res = new Gson().fromJson(response, Response.class);
                    if (res != null) {
                        if (res.statuscode == 1) {
                            Intent intent = new Intent("user_balance_updated");
                            LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
                            removeTwitterShareData(data);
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
                dismisAsyncProgressDialog();
            } catch (Exception e) {
                Debug.PrintException(e);
            }
        }


        @Override
        public void onNewRequestToken() {
        }

        @Override
        public void onFailure(Throwable error, String content) {
            super.onFailure(error, content);
            try {
                Debug.e(TAG, "error:" + content);
                dismisAsyncProgressDialog();
            } catch (Exception e) {
                Debug.PrintException(e);
            }
        }
    }

    /**
     * Twitter Skip
     */
    private void skipTwitterCampain(TwitSurfData data) {
        // Skip uses the setAppToSkip endpoint with the item's type and cid. The Google skip uses
        // the same endpoint builder.
        if (!Utils.isInternetConnected(getActivity())) {
            Utils.showToast(getActivity(), getString(R.string.connection_not_available));
            return;
        }

        checkValidToken();

        new AsyncHttpRequest(getActivity()).newRequest().post(
                URLs.setAppToSkip(getActivity(), data.campaign_type),
                DataUrls.setCid(getActivity(), "" + data.cid),
                new TwitterSkipResponseHandler(data));
    }

    public class TwitterSkipResponseHandler extends AsyncResponseHandler {
        TwitSurfData data;

        public TwitterSkipResponseHandler(TwitSurfData data) {
            super(getActivity());
            this.data = data;
        }

        @Override
        public void onStart() {
            super.onStart();
            try {
                showAsyncProgressDialogNoCancel();
            } catch (Exception e) {
                Debug.PrintException(e);
            }
        }

        @Override
        public void onSuccess(String response) {
            super.onSuccess(response);
        }

        /**
         * A successful skip removes the item without the balance broadcast that a completed share
         * sends.
         */
        @Override
        public void onSuccessResponce(String response) {
            try {
                Debug.e(TAG, "TwitTextSkipResponse:" + response);
                if (response != null && response.length() > 0) {
                    Response res = new Gson().fromJson(response, Response.class);
                    if (res != null) {
                        if (res.statuscode == 1) {
                            removeTwitterShareData(data);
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
                dismisAsyncProgressDialog();
            } catch (Exception e) {
                Debug.PrintException(e);
            }
        }


        @Override
        public void onNewRequestToken() {
        }

        @Override
        public void onFailure(Throwable error, String content) {
            super.onFailure(error, content);
            try {
                Debug.e(TAG, "error:" + content);
                dismisAsyncProgressDialog();
            } catch (Exception e) {
                Debug.PrintException(e);
            }
        }
    }

    /**
     * Google Get
     */
    private void getGplusCamp(boolean isLoad) {
        // Fetches g_share campaigns, either as the chained second step of a full load or when the
        // Google list empties.
        if (!Utils.isInternetConnected(getActivity())) {
            Utils.showToast(getActivity(), getString(R.string.connection_not_available));
            return;
        }

        checkValidToken();

        new AsyncHttpRequest(getActivity()).newRequest().post(
                URLs.getCampToSurf(getActivity(), "g_share"),
                DataUrls.getGplusCamp(getActivity()),
                new GplusCampResponseHandler(isLoad));
    }

    public class GplusCampResponseHandler extends AsyncResponseHandler {
        boolean isLoad = false;

        public GplusCampResponseHandler(boolean isLoad) {
            super(getActivity());
            this.isLoad = isLoad;
        }

        @Override
        public void onStart() {
            super.onStart();
            try {
                setProgress(true);
                btnHeaderRefreshEnable(false);
            } catch (Exception e) {
                Debug.PrintException(e);
            }
        }

        @Override
        public void onSuccess(String response) {
            super.onSuccess(response);
        }

        /**
         * Always passes true, because this fetch is either the last step of a full load or a
         * standalone refetch. Either way the empty-state layout should then be re-evaluated.
         */
        @Override
        public void onSuccessResponce(String response) {
            try {
                Debug.e(TAG, "getGplusCamp:" + response);
                if (response != null && response.length() > 0) {
                    GplusSurfRes res = new Gson().fromJson(response, GplusSurfRes.class);
                    if (res != null && res.statuscode == 1 && res.data != null && !res.data.isEmpty()) {
                        displayGplusShareData(res, true);
                    } else {
                        setNoRecordGooglePlus(true);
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
                setProgress(false);
                btnHeaderRefreshEnable(true);
            } catch (Exception e) {
                Debug.PrintException(e);
            }
        }


        @Override
        public void onNewRequestToken() {
        }

        /**
         * Restores the refresh icon and progress state. The Google list and its visibility are
         * left as they were.
         */
        @Override
        public void onFailure(Throwable error, String content) {
            super.onFailure(error, content);
            try {
                btnHeaderRefreshEnable(true);
                setProgress(false);
                Debug.e(TAG, "error:" + content);
            } catch (Exception e) {
                Debug.PrintException(e);
            }
        }
    }

    /**
     * Google Set
     */
    public void setGplusDone(GplusSurfData data) {
        // Reports a completed Google+ share for the item's cid. It is public, unlike the other
        // request builders here.
        if (!Utils.isInternetConnected(getActivity())) {
            Utils.showToast(getActivity(), getString(R.string.connection_not_available));
            return;
        }

        checkValidToken();

        new AsyncHttpRequest(getActivity()).newRequest().post(
                URLs.setGplusShare(getActivity(), data.campaign_type),
                DataUrls.setGplusDone(getActivity(), "" + data.cid),
                new GplusDoneResponseHandler(getActivity(), data));
    }

    public class GplusDoneResponseHandler extends AsyncResponseHandler {
        Context context;
        GplusSurfData data;

        public GplusDoneResponseHandler(Context context, GplusSurfData data) {
            super(getActivity());
            this.context = context;
            this.data = data;
        }

        @Override
        public void onStart() {
            super.onStart();
            try {
                showAsyncProgressDialogNoCancel();
            } catch (Exception e) {
                Debug.PrintException(e);
            }
        }

        @Override
        public void onSuccess(String response) {
            super.onSuccess(response);
        }

        /**
         * Same outcome rules as the Twitter done handler: a balance broadcast and removal on
         * statuscode 1, and the refresh dialog for any other status.
         */
        @Override
        public void onSuccessResponce(String response) {
            try {
                Debug.e(TAG, "GoogleShare:" + response);
                if (response != null && response.length() > 0) {
                    Response res = new Gson().fromJson(response, Response.class);
                    if (res != null) {
                        if (res.statuscode == 1) {
                            Intent intent = new Intent("user_balance_updated");
                            LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
                            removeGplusShareData(data);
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
                dismisAsyncProgressDialog();
            } catch (Exception e) {
                Debug.PrintException(e);
            }
        }


        @Override
        public void onNewRequestToken() {
        }

        @Override
        public void onFailure(Throwable error, String content) {
            super.onFailure(error, content);
            try {
                Debug.e(TAG, "error:" + content);
                dismisAsyncProgressDialog();
            } catch (Exception e) {
                Debug.PrintException(e);
            }
        }
    }

    /**
     * Google Skip
     */
    private void skipGoogleCampain(GplusSurfData data) {
        // Posts a skip for the Google item. Without a connection, only a toast appears and the
        // item stays listed.
        if (!Utils.isInternetConnected(getActivity())) {
            Utils.showToast(getActivity(), getString(R.string.connection_not_available));
            return;
        }

        checkValidToken();

        new AsyncHttpRequest(getActivity()).newRequest().post(
                URLs.setAppToSkip(getActivity(), data.campaign_type),
                DataUrls.setCid(getActivity(), "" + data.cid),
                new GoogleSkipResponseHandler(data));
    }

    public class GoogleSkipResponseHandler extends AsyncResponseHandler {
        GplusSurfData data;

        public GoogleSkipResponseHandler(GplusSurfData data) {
            super(getActivity());
            this.data = data;
        }

        @Override
        public void onStart() {
            super.onStart();
            try {
                showAsyncProgressDialogNoCancel();
            } catch (Exception e) {
                Debug.PrintException(e);
            }
        }

        @Override
        public void onSuccess(String response) {
            super.onSuccess(response);
        }

        /**
         * statuscode 1 removes the skipped item. Any other status opens the refresh dialog, and a
         * null body does nothing.
         */
        @Override
        public void onSuccessResponce(String response) {
            try {
                Debug.e(TAG, "GoogleSkipResponse:" + response);
                if (response != null && response.length() > 0) {
                    Response res = new Gson().fromJson(response, Response.class);
                    if (res != null) {
                        if (res.statuscode == 1) {
                            removeGplusShareData(data);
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
                dismisAsyncProgressDialog();
            } catch (Exception e) {
                Debug.PrintException(e);
            }
        }


        @Override
        public void onNewRequestToken() {
        }

        @Override
        public void onFailure(Throwable error, String content) {
            super.onFailure(error, content);
            try {
                Debug.e(TAG, "error:" + content);
                dismisAsyncProgressDialog();
            } catch (Exception e) {
                Debug.PrintException(e);
            }
        }
    }


    /**
     * This method only hides the Google container, or shows the container and the shared parent.
     * Hiding the parent is left to checkNoRecordSocialSharing, which can see both sections.
     */
    private void setNoRecordGooglePlus(boolean isRemoveSplash) {
        if (googleAdapter.getCount() <= 0) {
            if (llCampGoogleContainer.getVisibility() == View.VISIBLE) {
                llCampGoogleContainer.setVisibility(View.GONE);
            }
        } else {
            if (llCampGoogleContainer.getVisibility() == View.GONE) {
                llCampGoogleContainer.setVisibility(View.VISIBLE);
            }

            if (laySocialSharing.getVisibility() == View.GONE) {
                laySocialSharing.setVisibility(View.VISIBLE);
            }

        }
        checkNoRecordSocialSharing(isRemoveSplash);
    }

    /**
     * Twitter twin of setNoRecordGooglePlus. The parent is hidden only by the shared check that
     * follows.
     */
    private void setNoRecordTwitter(boolean isRemoveSplash) {
        if (twitterAdapter.getCount() <= 0) {
            if (llCampTwitterContainer.getVisibility() == View.VISIBLE) {
                llCampTwitterContainer.setVisibility(View.GONE);
            }
        } else {
            if (llCampTwitterContainer.getVisibility() == View.GONE) {
                llCampTwitterContainer.setVisibility(View.VISIBLE);
            }

            if (laySocialSharing.getVisibility() == View.GONE) {
                laySocialSharing.setVisibility(View.VISIBLE);
            }

        }
        checkNoRecordSocialSharing(isRemoveSplash);
    }

    /**
     * Hides the parent only when both containers are GONE. Any visible container whose list was
     * collapsed is expanded again with the up arrow, so new data is never hidden. The empty-state
     * layout is evaluated only when isRemoveSplash is true.
     */
    private void checkNoRecordSocialSharing(boolean isRemoveSplash) {
        if (llCampGoogleContainer.getVisibility() == View.GONE && llCampTwitterContainer.getVisibility() == View.GONE && laySocialSharing.getVisibility() == View.VISIBLE) {
            laySocialSharing.setVisibility(View.GONE);
        }
        if (llCampTwitterContainer.getVisibility() == View.VISIBLE && lvTwitter.getVisibility() == View.GONE) {
            lvTwitter.setVisibility(View.VISIBLE);
            imgCampTwitter.setImageResource(R.drawable.arrow_expand_up);
        }
        if (llCampGoogleContainer.getVisibility() == View.VISIBLE && lvGoogle.getVisibility() == View.GONE) {
            lvGoogle.setVisibility(View.VISIBLE);
            imgCampGoogle.setImageResource(R.drawable.arrow_expand_up);
        }
        if (isRemoveSplash)
            checkNoRecordDashboard();
    }

    /**
     * The empty-state layout is shown exactly when the parent social-sharing section is hidden,
     * and hidden otherwise.
     */
    private void checkNoRecordDashboard() {
        if (laySocialSharing.getVisibility() == View.GONE) {
            lay_no_item_dashboard.setVisibility(View.VISIBLE);
        } else {
            lay_no_item_dashboard.setVisibility(View.GONE);
        }
    }

    /**
     * Shown when the server rejects a done or skip request. Dismissing an earlier dialog that is
     * still showing fires its own listener. The debounce in refreshDashboard merges the reloads
     * that result.
     */
    public void showRefreshDialog(Context mContext) {

        if (refereshDialog != null) {
            refereshDialog.dismiss();
            refereshDialog = null;
        }

        refereshDialog = new Dialog(mContext);
        Window window = refereshDialog.getWindow();

        // requestWindowFeature must come before setContentView, because Android refuses feature
        // requests once content has been added.
        refereshDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        refereshDialog.setContentView(R.layout.custom_refresh_dialog);
        refereshDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        refereshDialog.setCanceledOnTouchOutside(false);

        TextView dialogTitle = (TextView) window.findViewById(R.id.dialogtitle);
        dialogTitle.setText(getString(R.string.title_session_refreshed));
        TextView tvMessage = (TextView) window.findViewById(R.id.tvMessage);
        tvMessage.setText(getString(R.string.msg_session_refreshed));
        // Only the negative button is kept, restyled and relabelled as OK, so the dialog has a
        // single exit.
        Button button = (Button) window.findViewById(R.id.dialog_positive);
        button.setVisibility(View.GONE);
        button = (Button) window.findViewById(R.id.dialog_negative);
        button.setBackgroundResource(R.drawable.btn_green_small_sel);
        button.setText(mContext.getText(R.string.btn_ok));
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                refereshDialog.dismiss();
            }
        });
        // Any dismissal, including the OK button or the back key, triggers refreshDashboard, so
        // rejected items are replaced by fresh server data. Outside touches are disabled so the
        // dialog is not closed by accident.
        refereshDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                refreshDashboard();
            }
        });
        refereshDialog.show();
    }

}
