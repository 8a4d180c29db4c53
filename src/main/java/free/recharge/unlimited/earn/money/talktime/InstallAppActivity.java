/*
 * Shows one app-install campaign at a time from a queue and walks the user through installing,
 * opening and completing it. The queue comes from a JSON intent extra, from the list cached in
 * MyApplication, or from a server fetch when it is empty. The install button's action depends on
 * the current campaign's status field. Each server call has its own AsyncResponseHandler subclass
 * that updates that status and sends a local UPDATE_ACTION broadcast. An inner receiver,
 * registered in init and unregistered in onDestroy, hears those broadcasts, changes the button
 * label, or drops the finished campaign and shows the next through checkAppStoreData.
 */
package free.recharge.unlimited.earn.money.talktime;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import com.android.tracker.GoogleAnalyticsUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.AsyncHttpClient;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import free.recharge.unlimited.earn.money.talktime.dialog.CustomReportDialogFragment;
import free.recharge.unlimited.earn.money.talktime.healper.DataUrls;
import free.recharge.unlimited.earn.money.talktime.healper.URLs;
import free.recharge.unlimited.earn.money.talktime.object.InstallAppRes;
import free.recharge.unlimited.earn.money.talktime.object.Response;
import free.recharge.unlimited.earn.money.talktime.pointutils.AppStateReceiver;
import free.recharge.unlimited.earn.money.talktime.services.AppOpeningService;
import free.recharge.unlimited.earn.money.talktime.services.ChatHeadService;
import free.recharge.unlimited.earn.money.talktime.utils.AsyncHttpRequest;
import free.recharge.unlimited.earn.money.talktime.utils.AsyncResponseHandler;
import free.recharge.unlimited.earn.money.talktime.utils.Debug;
import free.recharge.unlimited.earn.money.talktime.utils.Utils;

import java.util.ArrayList;

/**
 * Relies on helpers from SlidingBaseFragmentActivity (progress dialogs, ad loading,
 * checkValidToken, getActivity, setTitleText). The queue and the current campaign live only in
 * fields, so each creation rebuilds them from the intent, the application cache or the server.
 */
public class InstallAppActivity extends SlidingBaseFragmentActivity {

    private String TAG = getClass().getSimpleName();
    /**
     * Campaign currently on screen, or null when none is shown. Every button handler checks it for
     * null, and its status field is changed in place to drive the install button label.
     */
    InstallAppRes.Data resAppdata;
    /**
     * Queue of campaigns still to work through. checkAppStoreData always shows the entry at index
     * 0, and removeApps drops entries by cid and campaign_type, so removing the head and calling
     * checkAppStoreData advances to the next campaign.
     */
    ArrayList<InstallAppRes.Data> app_data = new ArrayList<InstallAppRes.Data>();
    ImageLoader imageLoader;
    ImageView imgInstallAppIcon, imgInstallAppSizeIcon, imgInstallAppDayIcon, imgInstallAppCraditIcon;
    TextView tvInstallAppName, tvInstallAppCradit, tvInstallAppDays, tvInstallAppSize, tvAdClick;
    Button btnInstallApp, btnInstallSkip;
    LinearLayout layInstallAppSizeIcon, layInstallAppDayIcon, layInstallAppCraditIcon, layAdClick;
    ProgressBar progressBarIcon;
    ImageView btnHeaderReport;
    ViewFlipper vfInstallApp;
    CustomReportDialogFragment report_dialog;

    private Dialog refereshDialog;
    /**
     * Default store value. The code branches only on PLAY_STORE and the value 3. For any other
     * store, openAppInMarket and openAppInAppStore do nothing, and the fetch uses the default
     * endpoint.
     */
    public static final int PLAY_STORE = 0;
    public int APP_STORE = PLAY_STORE;
    /**
     * Set only when the intent carries "app_store". Otherwise it stays null and is passed to
     * setTitleText as null.
     */
    String title;
    /**
     * Index of the first campaign to show when the queue arrives through the intent.
     * refreshDashboard and checkAppStoreData reset it to 0.
     */
    public int position = 0;
    /**
     * Kept in a field so onDestroy can unregister the same instance that init registered.
     */
    InstallStatusReciever installStatusReciever;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.surf_installapp);
        // Must run before init, because init reads title, APP_STORE and resAppdata, and all three
        // are set here.
        initIntentParams();
        initSlidingMenu();
        initMenuButton(false);
        initBottomDrawer();
        init();
        // The banner ad is requested only when a connection exists. The rest of the screen is
        // built regardless.
        if (Utils.isInternetConnected(getActivity())) {
            loadGoogleBannerAdd();
        }
    }

    /**
     * Reads three optional extras. With no extras at all, the queue stays empty and resAppdata
     * stays null, so init falls through to checkAppStoreData, which fetches from the server. Any
     * exception, such as malformed JSON, is logged and leaves whatever fields were already set.
     */
    private void initIntentParams() {
        try {
            if (getIntent().getExtras() != null) {
                if (getIntent().getExtras().containsKey("app_store")) {
                    // The PLAY_STORE default applies only when the key is present but its value
                    // cannot be read as an int.
                    APP_STORE = getIntent().getIntExtra("app_store", PLAY_STORE);
                    Debug.e(TAG, "APP_STORE # " + APP_STORE);
                    title = getAppStoreTitle(APP_STORE);
                }
                if (getIntent().getExtras().containsKey("position")) {
                    position = getIntent().getIntExtra("position", 0);
                } else {
                    position = 0;
                }
                // When the whole list comes as JSON, the entry at position becomes current. For
                // example, with a list of 3 and position 5, resAppdata stays null, so init calls
                // checkAppStoreData, which shows entry 0 instead.
                if (getIntent().getExtras().containsKey("app_data")) {
                    String app_old_data = getIntent().getStringExtra("app_data");
                    app_data.clear();
                    app_data.addAll(new Gson().fromJson(app_old_data, new TypeToken<ArrayList<InstallAppRes.Data>>() {
                    }.getType()));
                    resAppdata = getAppDataByPosition(position, app_data);
                } else {
                    // Without a JSON list, the queue is copied from the application cache for this
                    // store. resAppdata stays null here, so init goes through checkAppStoreData,
                    // which shows the first cached entry or fetches when the cache is empty.
                    app_data.clear();
                    app_data.addAll(getInstallAppData(getActivity(), APP_STORE));
                }
            }
        } catch (Exception e) {
            Debug.PrintException(e);
        }
    }

    /**
     * Checks only the upper bound. A negative position makes ArrayList.get throw, and
     * initIntentParams' catch absorbs that.
     */
    private InstallAppRes.Data getAppDataByPosition(int position, ArrayList<InstallAppRes.Data> app_data) {
        if (position < app_data.size()) {
            return app_data.get(position);
        } else {
            return null;
        }
    }

    /**
     * Builds a fresh list from MyApplication's data for the given store. If the application
     * context is not a MyApplication, or the call throws, the error is logged and an empty list is
     * returned.
     */
    public ArrayList<InstallAppRes.Data> getInstallAppData(Context context, int appStore) {
        ArrayList<InstallAppRes.Data> listdata = new ArrayList<InstallAppRes.Data>();
        try {
            MyApplication application = (MyApplication) context.getApplicationContext();
            listdata.clear();
            listdata.addAll(application.getInstallAppData(appStore));
        } catch (Exception e) {
            Debug.PrintException(e);
        }
        return listdata;
    }

    /**
     * PLAY_STORE maps to title_install_app and store 3 to install_search_app. Any other value
     * keeps the title_installs_apps_play default.
     */
    public String getAppStoreTitle(int appStore) {
        String title = getString(R.string.title_installs_apps_play);
        if (appStore == PLAY_STORE) {
            title = getString(R.string.title_install_app);
        } else if (appStore == 3) {
            title = getString(R.string.install_search_app);
        }
        return title;
    }

    /**
     * Uses LocalBroadcastManager, so only in-process broadcasts arrive. These include the
     * UPDATE_ACTION broadcasts this activity sends after its own server calls. It is registered
     * once per onCreate, through init.
     */
    private void initBroadcastReceiver() {
        try {
            installStatusReciever = new InstallStatusReciever();
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("com.traffictraject.inc.UPDATE_ACTION");
            intentFilter.addAction("inst_rec");
            LocalBroadcastManager.getInstance(getActivity()).registerReceiver(installStatusReciever, intentFilter);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void destoryBroadcastReceiver() {
        try {
            // The null check covers the case where registration never happened because
            // initBroadcastReceiver threw before assigning the field.
            if (installStatusReciever != null) {
                LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(installStatusReciever);
            }
        } catch (Exception e) {
            Debug.PrintException(e);
        }
    }

    /**
     * Binds all views, then picks the first screen. The receiver and imageLoader are set up before
     * fillInstallData can run at the end, because fillInstallData needs imageLoader to load the
     * icon.
     */
    private void init() {
        hideProgress();
        btnHeaderReport = (ImageView) findViewById(R.id.btnHeaderReport);
        btnHeaderReport.setOnClickListener(appReportClickListener);
        TextView txtTitleText = (TextView) findViewById(R.id.tvTitleText);
        setTitleText(txtTitleText, title);
        initBroadcastReceiver();
        imageLoader = Utils.initImageLoader(getActivity());
        vfInstallApp = (ViewFlipper) findViewById(R.id.vfInstallApp);
        //---------------------------------------------//
        progressBarIcon = (ProgressBar) findViewById(R.id.progressBarIcon);
        progressBarIcon.setVisibility(View.GONE);
        tvInstallAppName = (TextView) findViewById(R.id.tvInstallAppName);
        tvInstallAppCradit = (TextView) findViewById(R.id.tvInstallAppCradit);
        tvInstallAppDays = (TextView) findViewById(R.id.tvInstallAppDays);
        imgInstallAppCraditIcon = (ImageView) findViewById(R.id.imgInstallAppCraditIcon);
        layInstallAppCraditIcon = (LinearLayout) findViewById(R.id.layInstallAppCraditIcon);
        // The three info rows and the ad row show their view tag when tapped. The tags are set
        // only in fillInstallData, so a tap before any campaign is shown finds a null tag and does
        // nothing.
        layInstallAppCraditIcon.setOnClickListener(imgInstallAppCraditIconClickListener);
        imgInstallAppDayIcon = (ImageView) findViewById(R.id.imgInstallAppDayIcon);
        layInstallAppDayIcon = (LinearLayout) findViewById(R.id.layInstallAppDayIcon);
        layInstallAppDayIcon.setOnClickListener(imgInstallAppDayIconClickListener);
        tvInstallAppSize = (TextView) findViewById(R.id.tvInstallAppSize);
        imgInstallAppSizeIcon = (ImageView) findViewById(R.id.imgInstallAppSizeIcon);
        // The size icon's tint is set once here, because fillInstallData changes only the day and
        // credit icons.
        imgInstallAppSizeIcon.setColorFilter(Color.parseColor("#55ACEE"), PorterDuff.Mode.MULTIPLY);
        layInstallAppSizeIcon = (LinearLayout) findViewById(R.id.layInstallAppSizeIcon);
        layInstallAppSizeIcon.setOnClickListener(imgInstallAppSizeIconClickListener);
        imgInstallAppIcon = (ImageView) findViewById(R.id.imgInstallAppIcon);
        layAdClick = (LinearLayout) findViewById(R.id.layAdClick);
        layAdClick.setOnClickListener(imgAdClickClickListener);
        ImageView imgAdClick = (ImageView) findViewById(R.id.imgAdClick);
        imgAdClick.setColorFilter(Color.parseColor("#55ACEE"), PorterDuff.Mode.MULTIPLY);
        tvAdClick = (TextView) findViewById(R.id.tvAdClick);
        
        // ------------ Button Listener
        // --------------------------------------------//
        btnInstallApp = (Button) findViewById(R.id.btnInstallApp);
        btnInstallApp.setOnClickListener(appInstallClickListener);
        btnInstallSkip = (Button) findViewById(R.id.btnInstallSkip);
        btnInstallSkip.setOnClickListener(appSkipClickListener);
        TextView txtNomoreApps = (TextView) findViewById(R.id.txtNomoreApps);
        // Text for flipper child 1, the empty state. It defaults to the install_app wording, and
        // store 3 gets the search-and-install wording.
        String text = String.format(getString(R.string.no_more_app_to_install), getString(R.string.install_app));

        if (APP_STORE == PLAY_STORE) {
            text = String.format(getString(R.string.no_more_app_to_install), getString(R.string.install_app));
        } else if (APP_STORE == 3) {
            text = String.format(getString(R.string.no_more_app_to_install), getString(R.string.install_search_app));
        }
        txtNomoreApps.setText(text);
        Button btnInstallAppRefresh = (Button) findViewById(R.id.btnInstallAppRefresh);
        btnInstallAppRefresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Manual retry from the empty state. It discards the queue and fetches again.
                refreshDashboard();
            }
        });
        // --------------------------------------------------------//
        if (!initPreCamp()) {
            checkAppStoreData();
        } else {
            vfInstallApp.setDisplayedChild(0);
            btnHeaderReport.setVisibility(View.VISIBLE);
            if (resAppdata != null) {
                fillInstallData(resAppdata);
            }
        }
    }

    /**
     * refresh
     **/
    private void refreshDashboard() {
        // Requests an interstitial ad with false, then clears the current campaign, position and
        // queue, so that the fetch response rebuilds everything. Called from the empty-state
        // refresh button and whenever the session-refreshed dialog is dismissed.
        loadGoogleAdInterstitialAd(false);
        resAppdata = null;
        position = 0;
        app_data.clear();
        getAppToInstall();
    }

    /**
     * Returns true exactly when a current campaign exists, and logs its cid.
     */
    private boolean initPreCamp() {
        if (resAppdata != null) {
            Debug.e(TAG, "resAppdata # " + resAppdata.cid);
            return true;
        }
        return false;
    }

    /**
     * With isStop, clears the app-open prefs and stops AppOpeningService if it is running.
     * Otherwise replaces the stored "app_open_package" pref with this campaign and starts the
     * service. If the service is already running, it sends isUpdate instead. The pref is always
     * written before the start intent is sent.
     */
    private void startAppOpenService(Context context, boolean isStop, InstallAppRes.Data data) {
        if (isStop) {
            Debug.e(TAG, "startAppOpenService isStop");
            Utils.delAppOpenPref(context);
            if (Utils.isMyServiceRunning(context.getApplicationContext(), AppOpeningService.class)) {
                Intent stopIntent = new Intent(context.getApplicationContext(), AppOpeningService.class);
                stopIntent.putExtra("isStop", true);
                context.getApplicationContext().stopService(stopIntent);
            }
        } else {
            Utils.delAppOpenPref(context);
            Utils.setPref(getActivity(), "app_open_package", data.package_name, data, true);
            if (!Utils.isMyServiceRunning(context.getApplicationContext(), AppOpeningService.class)) {
                Debug.e(TAG, "startAppOpenService startService");
                Intent startIntent = new Intent(context.getApplicationContext(), AppOpeningService.class);
                context.getApplicationContext().startService(startIntent);
            } else {
                Debug.e(TAG, "startAppOpenService isUpdate");
                Intent updateIntent = new Intent(context.getApplicationContext(), AppOpeningService.class);
                updateIntent.putExtra("isUpdate", true);
                context.getApplicationContext().startService(updateIntent);
            }
        }
    }

    /********************************/
    // -----------Button listener----------------------- //
    private View.OnClickListener appInstallClickListener = new View.OnClickListener() {
        // Acts on resAppdata.status (see the status list above setInstallMode). Status 1 goes
        // through openAppInMarket. Status 4 reopens the store page with no server call. Status 8
        // opens the app or asks for confirmation. Statuses 10, 11 and 12 report completion or ask
        // for confirmation. Any other status, including 9, falls back to openAppInMarket.
        public void onClick(View v) {
            if (!Utils.isInternetConnected(getActivity())) {
                Utils.showToast(getActivity(), getString(R.string.connection_not_available));
            } else {
                // Usage access is required before any campaign action. Without it the user is sent
                // to UsageAccessWebActivity with request code 171, and the tap does nothing else.
                if (!Utils.checkusageAccess(getActivity())) {
                    Intent intent = new Intent(getActivity(), UsageAccessWebActivity.class);
                    intent.putExtra("title", "Usage Access");
                    String url = URLs.getMainUrl(getActivity()) + "usage_access.php";
                    intent.putExtra("url", url);
                    startActivityForResult(intent, 171);
                    overridePendingTransition(0, 0);
                } else {
                    if (resAppdata != null) {
                        Debug.e(TAG, "resApp_data.status:" + resAppdata.status + Utils.isOpeningCampExists(getActivity()));
                        Debug.e(TAG, "resApp_data.status:" + resAppdata.status + Utils.isOpeningCampPending(getActivity()));
                        // A new campaign. For PLAY_STORE, openAppInMarket first marks it
                        // installing on the server, and the store page opens only after that
                        // succeeds.
                        if (resAppdata.status == 1) {
                            try {
                                GoogleAnalyticsUtils.sendCampainEvent(getActivity(), resAppdata.campaign_type, getString(R.string.btn_install), resAppdata.cid);
                            } catch (Exception e) {
                                Debug.PrintException(e);
                            }
                            openAppInMarket(APP_STORE, resAppdata);
                        } else if (resAppdata.status == 4) {
                            try {
                                GoogleAnalyticsUtils.sendCampainEvent(getActivity(), resAppdata.campaign_type, getString(R.string.btn_installing), resAppdata.cid);
                            } catch (Exception e) {
                                Debug.PrintException(e);
                            }
                            openAppInAppStore(APP_STORE, resAppdata);
                        } else if (resAppdata.status == 8) {
                            // If any opening campaign is recorded, confirmCampCompleteDialog
                            // decides what happens. Otherwise this campaign is written to the
                            // app-open pref for AppOpeningService before the app is launched.
                            if (Utils.isOpeningCampExists(getActivity())) {
                                confirmCampCompleteDialog(getActivity(), resAppdata);
                            } else {
                                try {
                                    GoogleAnalyticsUtils.sendCampainEvent(getActivity(), resAppdata.campaign_type, getString(R.string.btn_open), resAppdata.cid);
                                } catch (Exception e) {
                                    Debug.PrintException(e);
                                }
                                startAppOpenService(getActivity(), false, resAppdata);
                                Utils.openApp(getActivity(), resAppdata.package_name);
                            }
                        } else if (resAppdata.status == 10) {
                            // The check is the reverse of status 8. Completion is reported only
                            // when an opening campaign is pending; without one, the confirmation
                            // path runs instead.
                            if (!Utils.isOpeningCampPending(getActivity())) {
                                confirmCampCompleteDialog(getActivity(), resAppdata);
                            } else {
                                try {
                                    GoogleAnalyticsUtils.sendCampainEvent(getActivity(), resAppdata.campaign_type, getString(R.string.btn_completed), resAppdata.cid);
                                } catch (Exception e) {
                                    Debug.PrintException(e);
                                }
                                setFirstTimeAppOpenComplete(getActivity(), resAppdata);
                            }
                        } else if (resAppdata.status == 11 || resAppdata.status == 12) {
                            if (!Utils.isOpeningCampPending(getActivity())) {
                                confirmCampCompleteDialog(getActivity(), resAppdata);
                            } else {
                                try {
                                    GoogleAnalyticsUtils.sendCampainEvent(getActivity(), resAppdata.campaign_type, getString(R.string.btn_completed), resAppdata.cid);
                                } catch (Exception e) {
                                    Debug.PrintException(e);
                                }
                                setFirstTimeAppOpenComplete(getActivity(), resAppdata);
                            }
                        } else {
                            // Any other status, such as 9 set by setRateMode, goes through the
                            // market path again. For PLAY_STORE, that means a fresh installing
                            // request.
                            openAppInMarket(APP_STORE, resAppdata);
                        }
                    }
                }
            }
        }
    };

    private View.OnClickListener appReportClickListener = new View.OnClickListener() {
        // Does nothing when no campaign is shown. The dialog gets the cid, the type and the
        // campaign's JSON, and its result comes back through customReportDialogListener.
        public void onClick(View v) {
            if (resAppdata != null) {
                report_dialog = new CustomReportDialogFragment(getActivity(), customReportDialogListener, resAppdata.cid, resAppdata.campaign_type, new Gson().toJson(resAppdata, InstallAppRes.Data.class));
                report_dialog.show(getSupportFragmentManager(), "");
            }
        }
    };

    CustomReportDialogFragment.CustomReportDialogListener customReportDialogListener = new CustomReportDialogFragment.CustomReportDialogListener() {

        @Override
        public void onReportUpdate(String campaign_type, String jsonData) {
            // Acts only when both the type and the JSON are non-empty. It deletes the
            // installed-campaign record for the reported package and clears the stored opening
            // campaign if it matches, then broadcasts a skip update. This activity's own receiver
            // has no branch for the skip key, so that broadcast matters only to other listeners.
            if (jsonData != null && jsonData.length() > 0 && campaign_type != null && campaign_type.length() > 0) {
                Debug.e(TAG, "customReportDialogListener:" + jsonData);
                InstallAppRes.Data app_data = new Gson().fromJson(jsonData, InstallAppRes.Data.class);
                if (app_data != null) {
                    try {
                        AppStateReceiver app = new AppStateReceiver();
                        app.deleteInstalledCamp(getActivity(), app_data.package_name);
                    } catch (Exception e) {
                        Debug.PrintException(e);
                    }
                    InstallAppRes.Data campBycampTypeData = Utils.getOpeningCampBycampMode(getApplicationContext(), "complete_firest_open");
                    if (Utils.isSameCampain(campBycampTypeData, app_data)) {
                        Debug.e(TAG, "campBycampTypeData remove customReport:" + campBycampTypeData.package_name);
                        Utils.removeOpeningCampExists(getApplicationContext());
                    }
                    try {
                        Bundle extras = new Bundle();
                        extras.putString("com.traffictraject.inc.CAMPAIGN_TYPE", app_data.campaign_type);
                        extras.putString("com.traffictraject.inc.COMPLETE_CAMPAIGN_SKIP", "skip");
                        extras.putInt("com.traffictraject.inc.COMPLETE_CAMPAIGN_APPSTORE", APP_STORE);
                        extras.putString("com.traffictraject.inc.INSTALLAPPRES_DATA", new Gson().toJson(app_data, InstallAppRes.Data.class));
                        Intent intent = new Intent();
                        intent.setAction("com.traffictraject.inc.UPDATE_ACTION");
                        intent.putExtras(extras);
                        LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(intent);
                    } catch (Exception e) {
                        Debug.PrintException(e);
                    }
                    // Removes the campaign currently on screen (the field, not the parsed copy)
                    // from the queue. checkAppStoreData then shows the next campaign or fetches a
                    // new list.
                    removeApps(resAppdata);
                    checkAppStoreData();
                }
            }
        }
    };

    /**
     * Looks up the stored "complete_firest_open" campaign. If there is none, nothing happens and
     * the tap has no visible effect. If it is the same campaign, a confirmation dialog offers to
     * open the app. If it is a different campaign, a help screen opens with request code 222,
     * whose result onActivityResult handles only by stopping ChatHeadService.
     */
    public void confirmCampCompleteDialog(final Context context, final InstallAppRes.Data resApp_data) {
        final InstallAppRes.Data campBycampTypeData = Utils.getOpeningCampBycampMode(getActivity(), "complete_firest_open");
        if (campBycampTypeData != null) {
            if (Utils.isSameCampain(campBycampTypeData, resApp_data)) {
                // A plain Dialog with no title and a transparent window background. Touches
                // outside it are ignored, but the back key can still cancel it.
                final Dialog dialog = new Dialog(context);
                Window window = dialog.getWindow();
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.custom_alert_dialog);
                window.setBackgroundDrawableResource(android.R.color.transparent);
                dialog.setCanceledOnTouchOutside(false);
                TextView dialogtitle = (TextView) window.findViewById(R.id.dialogtitle);
                dialogtitle.setText(getString(R.string.confirmation));
                TextView dialogmessage = (TextView) window.findViewById(R.id.tvMessage);
                Button dialogPositiveButton = (Button) window.findViewById(R.id.dialog_positive);
                Button dialogNegativeButton = (Button) window.findViewById(R.id.dialog_negative);
                try {
                    GoogleAnalyticsUtils.sendCampainEvent(getActivity(), resApp_data.campaign_type, getString(R.string.btn_add_camp_complete_pending), resApp_data.cid);
                } catch (Exception e) {
                    Debug.PrintException(e);
                }
                // Both format arguments are the stored campaign's name in quotes. For example, an
                // app_name of X fills both placeholders with "X".
                dialogmessage.setText(String.format(getString(R.string.msg_click_ad_install_sameapp), "\"" + campBycampTypeData.app_name + "\"", "\"" + campBycampTypeData.app_name + "\""));
                dialogPositiveButton.setText(context.getText(R.string.openapp));
                dialogNegativeButton.setText(context.getText(R.string.btn_cancel));
                dialogPositiveButton.setVisibility(View.VISIBLE);
                dialogPositiveButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        if (campBycampTypeData != null) {
                            // Opening from this dialog stops the location service, then records
                            // the campaign for AppOpeningService before launching the app.
                            Utils.stopChangingCalLocationService(getApplicationContext());
                            startAppOpenService(getActivity(), false, resApp_data);
                            Utils.openApp(getActivity(), resApp_data.package_name);
                        }
                    }
                });

                dialogNegativeButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                dialog.show();
            } else {
                try {
                    GoogleAnalyticsUtils.sendCampainEvent(getActivity(), resApp_data.campaign_type, getString(R.string.btn_camp_complete_pending), resApp_data.cid);
                } catch (Exception e) {
                    Debug.PrintException(e);
                }
                // Reached when a different campaign's first open is still recorded. The user is
                // sent to a help screen instead of continuing with this campaign.
                Intent intent = new Intent(getActivity(), HelpCampainDoneActivity.class);
                intent.putExtra("isopenapps", false);
                startActivityForResult(intent, 222);
                overridePendingTransition(0, 0);
            }
        }
    }

    /**
     * PLAY_STORE opens the listing by package_name, and store 3 opens a store search for keyword.
     * Any other store value does nothing.
     */
    private void openAppInAppStore(int appstore, InstallAppRes.Data resApp_data) {
        if (appstore == PLAY_STORE) {
            Utils.openMarketLinkToInstallAppPlayStore(getActivity(), resApp_data.package_name);
        } else if (appstore == 3) {
            Utils.openMarketLinkToSearchAppPlayStore(getActivity(), resApp_data.keyword);
        }
    }

    /**
     * PLAY_STORE goes straight to the installing request. For store 3, the first tap ever (the
     * pref defaults to true) clears the pref and shows the help page instead. That tap does not
     * mark the campaign installing, and the next tap proceeds normally.
     */
    private void openAppInMarket(int appstore, InstallAppRes.Data resApp_data) {
        if (appstore == PLAY_STORE) {
            requestAppInstalling(appstore, resApp_data);
        } else if (appstore == 3) {
            if (Utils.getPref(getApplicationContext(), "complete_help_open_search_install", true)) {
                Utils.setPref(getApplicationContext(), "complete_help_open_search_install", false);
                showAsyncProgressDialog();
                Intent intent = new Intent(getActivity(), ServicesDescActivity.class);
                intent.putExtra("title", getString(R.string.install_search_app));
                String url = URLs.getMainUrl(getActivity()) + "help_docs/search_and_install_apps.php";
                intent.putExtra("url", url);
                startActivityForResult(intent, 171);
                overridePendingTransition(0, 0);
            } else {
                requestAppInstalling(appstore, resApp_data);
            }
        }
    }

    /**
     * Delegates straight to the installing request.
     */
    private void requestAppInstalling(int appstore, InstallAppRes.Data resApp_data) {
        setAppToInstallingMode(appstore, resApp_data);
    }

    private View.OnClickListener appSkipClickListener = new View.OnClickListener() {
        // Asks for confirmation first. Utils.showDialog's buttons carry their Dialog as the view
        // tag, which is why both handlers cast v.getTag() to dismiss it.
        public void onClick(final View v) {
            if (!Utils.isInternetConnected(getActivity())) {
                Utils.showToast(getActivity(), getString(R.string.connection_not_available));
            } else {
                if (resAppdata != null) {
                    Utils.showDialog(getActivity(), getString(R.string.are_you_sure), getString(R.string.skip_campain), getString(R.string.btn_skip), getString(R.string.btn_cancel), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ((Dialog) v.getTag()).dismiss();
                            try {
                                GoogleAnalyticsUtils.sendCampainEvent(getActivity(), resAppdata.campaign_type, getString(R.string.btn_skip), resAppdata.cid);
                            } catch (Exception e) {
                                Debug.PrintException(e);
                            }
                            // A user skip sends type "0" with a progress dialog. The fetch handler
                            // sends "1" without one for apps it finds already installed.
                            skipAppToInstall(resAppdata, true, "0");
                        }
                    }, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ((Dialog) v.getTag()).dismiss();

                        }
                    });
                }
            }
        }
    };

    /**
     * Shows the size sentence built in fillInstallData, for example the msg_app_size text filled
     * with "12".
     */
    View.OnClickListener imgInstallAppSizeIconClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            String text = (String) v.getTag();
            if (text != null) {
                Toast.makeText(getActivity(), text, Toast.LENGTH_SHORT).show();
            }
        }
    };
    /**
     * Shows the open-for-n-days sentence. fillInstallData sets this tag even when the row itself
     * is hidden.
     */
    View.OnClickListener imgInstallAppDayIconClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            String text = (String) v.getTag();
            if (text != null) {
                Toast.makeText(getActivity(), text, Toast.LENGTH_SHORT).show();
            }
        }
    };
    /**
     * Shows the credits sentence, which fillInstallData builds from either the credit cost or the
     * currency plus the cash cost.
     */
    View.OnClickListener imgInstallAppCraditIconClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            String text = (String) v.getTag();
            if (text != null) {
                Toast.makeText(getActivity(), text, Toast.LENGTH_SHORT).show();
            }
        }
    };

    /**
     * Unlike the other rows, this shows a titled dialog rather than a toast. fillInstallData
     * always sets its tag to msg_ad_click.
     */
    View.OnClickListener imgAdClickClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            String text = (String) v.getTag();
            if (text != null) {
                Utils.showDialog(getActivity(), getString(R.string.titile_ad_click), text);
            }
        }
    };

    /**
     * Compares cid and campaign_type without regard to case. Only the first match is removed, and
     * the loop breaks at once, so removal during iteration never skips an index. Later duplicates
     * stay, and a campaign not in the queue changes nothing.
     */
    public void removeApps(InstallAppRes.Data app_data) {
        for (int i = 0; i < this.app_data.size(); i++) {
            if (app_data.cid.equalsIgnoreCase(this.app_data.get(i).cid) && app_data.campaign_type.equalsIgnoreCase(this.app_data.get(i).campaign_type)) {
                this.app_data.remove(i);
                break;
            }
        }
    }

    /**
     * With an empty queue, fetches from the server. Otherwise it shows the queue head. For
     * example, with queue [A, B], skipping A leaves [B] and B is shown. With queue [A], skipping A
     * leaves [] and a fetch starts.
     */
    public void checkAppStoreData() {
        if (app_data.size() <= 0) {
            getAppToInstall();
        } else {
            resAppdata = null;
            position = 0;
            resAppdata = getAppDataByPosition(position, app_data);
            if (!initPreCamp()) {
                checkAppStoreData();
            } else {
                vfInstallApp.setDisplayedChild(0);
                btnHeaderReport.setVisibility(View.VISIBLE);
                if (resAppdata != null) {
                    fillInstallData(resAppdata);
                }
            }
        }
    }

    // ---------------------Request to server----------------------- //
    private void getAppToInstall() {
        // Without a connection, only a toast is shown. Otherwise it posts to the "install_app_gps"
        // endpoint, or to "search_install_app_gps" for store 3, and AppInstallResponseHandler
        // rebuilds the queue.
        if (!Utils.isInternetConnected(getActivity())) {
            Utils.showToast(getActivity(), getString(R.string.connection_not_available));
        } else {
            checkValidToken();
            AsyncHttpClient client = new AsyncHttpRequest(getActivity()).newRequest();
            String url = URLs.getCampToSurf(getActivity(), "install_app_gps");
            if (APP_STORE == 3) {
                url = URLs.getCampToSurf(getActivity(), "search_install_app_gps");
            }
            client.post(url, DataUrls.getAppToInstall(getActivity()), new AppInstallResponseHandler());
        }
    }

    /**
     * Shows a non-cancellable progress dialog and hides the icon while fetching. The icon becomes
     * visible again only in fillInstallData's onLoadingComplete. Both onFinish and onFailure
     * dismiss the dialog.
     */
    public class AppInstallResponseHandler extends AsyncResponseHandler {
        public AppInstallResponseHandler() {
            super(getActivity());
        }

        @Override
        public void onStart() {
            super.onStart();
            showAsyncProgressDialogNoCancel();
            try {
                imgInstallAppIcon.setVisibility(View.INVISIBLE);
            } catch (Exception e) {
                Debug.PrintException(e);
            }
        }

        @Override
        public void onSuccess(String response) {
            super.onSuccess(response);
        }

        @Override
        public void onSuccessResponce(String response) {
            try {
                Debug.e(TAG, "AppInstall:" + response);
                // A null or empty body changes nothing on screen. A statuscode other than 1, or an
                // empty data list, switches to the empty-state child and hides the report button.
                if (response != null && response.length() > 0) {
                    InstallAppRes resapp_data = new Gson().fromJson(response, InstallAppRes.class);
                    if (resapp_data != null && resapp_data.statuscode == 1 && !resapp_data.data.isEmpty()) {
                        try {
                            // Shares the raw response with other local listeners. It carries no
                            // CAMPAIGN_TYPE key, so this activity's own receiver ignores it.
                            Bundle extras = new Bundle();
                            extras.putString("com.traffictraject.inc.APP_INSTALL_CAMPAIGN_DATA", response);
                            extras.putInt("com.traffictraject.inc.COMPLETE_CAMPAIGN_APPSTORE", APP_STORE);
                            Intent intent = new Intent();
                            intent.setAction("com.traffictraject.inc.UPDATE_ACTION");
                            intent.putExtras(extras);
                            LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(intent);
                        } catch (Exception e) {
                            Debug.PrintException(e);
                        }
                        app_data.clear();
                        // Campaigns whose app is already installed and whose status is still 1 are
                        // skipped on the server quietly instead of being queued. For example, with
                        // [A installed at 1, B not installed, C installed at 4], A is skipped and
                        // the queue becomes [B, C]. A's skip response then finds no queue entry to
                        // remove and just re-shows the head.
                        for (int i = 0; i < resapp_data.data.size(); i++) {
                            if (Utils.isAppInstalled(getActivity(), resapp_data.data.get(i).package_name) && resapp_data.data.get(i).status == 1) {
                                skipAppToInstall(resapp_data.data.get(i), false, "1");
                            } else {
                                app_data.add(resapp_data.data.get(i));
                            }
                        }
                        checkAppStoreData();
                    } else {
                        vfInstallApp.setDisplayedChild(1);
                        btnHeaderReport.setVisibility(View.GONE);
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

        @Override
        public void onNewRequestToken() {
        }
    }

    // Campaign status: 1 install, 4 installing, 8 open, 9 rate, 10 complete,
    // 11 / 12 first open complete (not pending / pending).
    private void setInstallMode() {
        if (resAppdata != null) {
            resAppdata.status = 1;
            btnInstallApp.setText(R.string.btn_install);
        }
    }

    private void setInstallingMode() {
        if (resAppdata != null) {
            resAppdata.status = 4;
            btnInstallApp.setText(R.string.btn_installing);
        }
    }

    private void setOpenMode() {
        if (resAppdata != null) {
            resAppdata.status = 8;
            btnInstallApp.setText(R.string.btn_open);
        }
    }

    /**
     * Statuses 11 and 12 both show the campaign's points text from Utils.getCampPoint. Any other
     * state updates the status but leaves the label unchanged.
     */
    private void setOpeningMode(int state) {
        if (resAppdata != null) {
            resAppdata.status = state;
            if (resAppdata.status == 12) {
                btnInstallApp.setText(Utils.getCampPoint(getActivity(), resAppdata));
            } else if (resAppdata.status == 11) {
                btnInstallApp.setText(Utils.getCampPoint(getActivity(), resAppdata));
            }
        }
    }

    /**
     * fillInstallData routes both 9 and 10 here. A displayed campaign that arrives with status 10
     * therefore leaves with status 9 and the rate label.
     */
    private void setRateMode() {
        if (resAppdata != null) {
            resAppdata.status = 9;
            btnInstallApp.setText(R.string.btn_rate);
        }
    }

    /**
     * When isComplete is true and the current campaign is the stored opening campaign, it moves to
     * 11 (not pending) or 12 (pending) through setOpeningMode. In every other case it becomes 10
     * and shows the points text.
     */
    private void setRatedMode(boolean isComplete) {
        if (resAppdata != null) {
            if (isComplete) {
                InstallAppRes.Data campBycampTypeData = Utils.getOpeningCampBycampMode(getActivity(), "complete_firest_open");
                if (Utils.isSameCampain(campBycampTypeData, resAppdata)) {
                    if (!Utils.isOpeningCampPending(getActivity())) {
                        this.resAppdata.status = 11;
                    } else {
                        this.resAppdata.status = 12;
                    }
                    setOpeningMode(this.resAppdata.status);
                } else {
                    this.resAppdata.status = 10;
                    btnInstallApp.setText(Utils.getCampPoint(getActivity(), resAppdata));
                }
            } else {
                resAppdata.status = 10;
                btnInstallApp.setText(Utils.getCampPoint(getActivity(), resAppdata));
            }
        }
    }

    /**
     * Posts the cid and package to the installing endpoint for the campaign type, with an empty
     * fourth value. The handler keeps the store and the campaign so it can open the right store
     * page afterwards.
     */
    private void setAppToInstallingMode(final int appstore, final InstallAppRes.Data resApp_data) {
        if (!Utils.isInternetConnected(getActivity())) {
            Utils.showToast(getActivity(), getString(R.string.connection_not_available));
        } else {
            checkValidToken();
            AsyncHttpClient client = new AsyncHttpRequest(getActivity()).newRequest();
            String url = URLs.setAppToInstalling(getActivity(), resApp_data.campaign_type);
            client.post(url, DataUrls.setAppToInstallingMode(getActivity(), resApp_data.cid + "", resApp_data.package_name, ""), new AppInstallingResponseHandler(appstore, resApp_data));
        }
    }

    /**
     * Its APP_STORE and data fields shadow the activity's fields, so the broadcast and the store
     * page use the store value passed in at request time.
     */
    public class AppInstallingResponseHandler extends AsyncResponseHandler {
        InstallAppRes.Data data;
        int APP_STORE;

        public AppInstallingResponseHandler(int appstore, InstallAppRes.Data resApp_data) {
            super(getActivity());
            APP_STORE = appstore;
            data = resApp_data;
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
                Debug.e(TAG, "AppInstallingResponse:" + response);
                if (response != null && response.length() > 0) {
                    Response resapp_data = new Gson().fromJson(response, Response.class);
                    if (resapp_data != null) {
                        // On success, the activity's current campaign, not the captured one, is
                        // set to 4, saved as "installing" and broadcast. Any other statuscode
                        // opens the session-refreshed dialog, and dismissing that dialog reloads
                        // the whole queue.
                        if (resapp_data.statuscode == 1) {
                            if (resAppdata != null) {
                                resAppdata.status = 4;
                                Utils.saveInstallingCamp(getActivity(), resAppdata, "installing");
                                try {
                                    Bundle extras = new Bundle();
                                    extras.putString("com.traffictraject.inc.CAMPAIGN_TYPE", resAppdata.campaign_type);
                                    extras.putString("com.traffictraject.inc.COMPLETE_CAMPAIGN_INSTALLING", "installing");
                                    extras.putInt("com.traffictraject.inc.COMPLETE_CAMPAIGN_APPSTORE", APP_STORE);
                                    extras.putString("com.traffictraject.inc.INSTALLAPPRES_DATA", new Gson().toJson(resAppdata, InstallAppRes.Data.class));
                                    Intent intent = new Intent();
                                    intent.setAction("com.traffictraject.inc.UPDATE_ACTION");
                                    intent.putExtras(extras);
                                    LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(intent);
                                } catch (Exception e) {
                                    Debug.PrintException(e);
                                }
                            }
                            setInstallingMode();
                            // The store page opens only after the server has accepted the
                            // installing mark. A failed request leaves the user on this screen.
                            openAppInAppStore(APP_STORE, data);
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

        @Override
        public void onNewRequestToken() {
        }
    }

    /**
     * Posts the cid and the type string unchanged. The response handler removes the campaign from
     * the queue only when the server returns statuscode 1.
     */
    private void skipAppToInstall(final InstallAppRes.Data resApp_data, final boolean showProgress, final String type) {
        if (!Utils.isInternetConnected(getActivity())) {
            Utils.showToast(getActivity(), getString(R.string.connection_not_available));
        } else {
            checkValidToken();
            AsyncHttpClient client = new AsyncHttpRequest(getActivity()).newRequest();
            String url = URLs.setAppToSkip(getActivity(), resApp_data.campaign_type);
            client.post(url, DataUrls.setSkipCid(getActivity(), resApp_data.cid + "", type), new AppInstallSkipResponseHandler(resApp_data, showProgress));
        }
    }

    public class AppInstallSkipResponseHandler extends AsyncResponseHandler {
        InstallAppRes.Data resApp_data;
        /**
         * Controls both showing and dismissing the progress dialog, so background skips from the
         * fetch handler never show a dialog.
         */
        boolean showProgress = true;

        public AppInstallSkipResponseHandler(InstallAppRes.Data resApp_data, boolean showProgress) {
            super(getActivity());
            this.resApp_data = resApp_data;
            this.showProgress = showProgress;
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
                Debug.e(TAG, "AppInstallSkip:" + response);
                if (response != null && response.length() > 0) {
                    Response resapp_data = new Gson().fromJson(response, Response.class);
                    if (resapp_data != null) {
                        // Mirrors the report path. It deletes the installed-campaign record,
                        // clears the stored opening campaign if it matches, broadcasts a skip,
                        // then drops this campaign and advances the queue.
                        if (resapp_data.statuscode == 1) {
                            AppStateReceiver app = new AppStateReceiver();
                            app.deleteInstalledCamp(getActivity(), resApp_data.package_name);
                            InstallAppRes.Data campBycampTypeData = Utils.getOpeningCampBycampMode(getApplicationContext(), "complete_firest_open");
                            if (Utils.isSameCampain(campBycampTypeData, resApp_data)) {
                                Debug.e(TAG, "campBycampTypeData remove skipAppToInstall:" + campBycampTypeData.package_name);
                                Utils.removeOpeningCampExists(getApplicationContext());
                            }
                            try {
                                Bundle extras = new Bundle();
                                extras.putString("com.traffictraject.inc.CAMPAIGN_TYPE", resApp_data.campaign_type);
                                extras.putString("com.traffictraject.inc.COMPLETE_CAMPAIGN_SKIP", "skip");
                                extras.putInt("com.traffictraject.inc.COMPLETE_CAMPAIGN_APPSTORE", APP_STORE);
                                extras.putString("com.traffictraject.inc.INSTALLAPPRES_DATA", new Gson().toJson(resApp_data, InstallAppRes.Data.class));
                                Intent intent = new Intent();
                                intent.setAction("com.traffictraject.inc.UPDATE_ACTION");
                                intent.putExtras(extras);
                                LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(intent);
                            } catch (Exception e) {
                                Debug.PrintException(e);
                            }
                            if (resApp_data != null) {
                                removeApps(resApp_data);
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
            if (showProgress) {
                dismisAsyncProgressDialog();
            }
        }

        @Override
        public void onFailure(Throwable error, String content) {
            // On failure, only the dialog is dismissed and the error logged. The campaign stays in
            // the queue and stays on screen.
            super.onFailure(error, content);
            try {
                if (showProgress) {
                    dismisAsyncProgressDialog();
                }
                Debug.e(TAG, "error:" + content);

            } catch (Exception e) {
                Debug.PrintException(e);
            }
        }

        @Override
        public void onNewRequestToken() {
        }
    }

    /**
     * Resets the icon to the placeholder before the asynchronous load, so the previous campaign's
     * icon never lingers. The spinner is visible only while loading.
     */
    private void fillInstallData(InstallAppRes.Data resApp_data) {
        imgInstallAppIcon.setImageBitmap(null);
        imgInstallAppIcon.setImageResource(R.drawable.ic_place_holder);
        imageLoader.displayImage(resApp_data.app_icon, imgInstallAppIcon, new SimpleImageLoadingListener() {
            @Override
            public void onLoadingStarted(String imageUri, View view) {
                progressBarIcon.setVisibility(View.VISIBLE);
                super.onLoadingStarted(imageUri, view);
            }

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                progressBarIcon.setVisibility(View.GONE);
                imgInstallAppIcon.setVisibility(View.VISIBLE);
                super.onLoadingComplete(imageUri, view, loadedImage);
            }
        });
        tvInstallAppName.setText("" + resApp_data.app_name);
        // An empty or non-positive value hides the days row. For example, "0" hides it and selects
        // the zero-day icon, while "3" shows a tinted icon with the text 3. A non-numeric value
        // makes parseInt throw NumberFormatException out of this method.
        if (resApp_data.days_to_open.length() == 0 || Integer.parseInt(resApp_data.days_to_open) <= 0) {
            layInstallAppDayIcon.setVisibility(View.GONE);
            imgInstallAppDayIcon.setImageResource(R.drawable.ic_cal_zero_dash);
            imgInstallAppDayIcon.setColorFilter(getResources().getColor(R.color.transperent), PorterDuff.Mode.MULTIPLY);
            tvInstallAppDays.setText("" + resApp_data.days_to_open);
        } else {
            layInstallAppDayIcon.setVisibility(View.VISIBLE);
            imgInstallAppDayIcon.setImageResource(R.drawable.ic_cal_dash);
            imgInstallAppDayIcon.setColorFilter(Color.parseColor("#55ACEE"), PorterDuff.Mode.MULTIPLY);
            tvInstallAppDays.setText("" + resApp_data.days_to_open);
        }
        layInstallAppDayIcon.setTag(String.format(getString(R.string.msg_open_app_for_n_days), "" + resApp_data.days_to_open));

        // Appends "M" to the size, so an app_size of 12 shows as 12M.
        tvInstallAppSize.setText(resApp_data.app_size + "M");
        layInstallAppSizeIcon.setTag(String.format(getString(R.string.msg_app_size), "" + resApp_data.app_size));
        // A positive credit_cost shows the coin icon and the credit number. Otherwise the cash
        // icon shows the currency followed by cash_cost; for example, "$" and "5" show $5.
        if (resApp_data.cost.credit_cost == null || resApp_data.cost.credit_cost.length() == 0 || Integer.parseInt(resApp_data.cost.credit_cost) <= 0) {
            imgInstallAppCraditIcon.setColorFilter(Color.parseColor("#55ACEE"), PorterDuff.Mode.MULTIPLY);
            imgInstallAppCraditIcon.setImageResource(R.drawable.ic_cash_dash);
            tvInstallAppCradit.setText(resApp_data.cost.currency + resApp_data.cost.cash_cost);
            layInstallAppCraditIcon.setTag(String.format(getString(R.string.msg_receive_cradits), resApp_data.cost.currency + resApp_data.cost.cash_cost));
        } else {
            imgInstallAppCraditIcon.setColorFilter(Color.parseColor("#55ACEE"), PorterDuff.Mode.MULTIPLY);
            imgInstallAppCraditIcon.setImageResource(R.drawable.ic_coin_dash);
            tvInstallAppCradit.setText("" + resApp_data.cost.credit_cost);
            layInstallAppCraditIcon.setTag(String.format(getString(R.string.msg_receive_cradits), "" + resApp_data.cost.credit_cost));
        }

        // A positive ad_click shows the ad row with points from Utils.getCampAddPoint. A missing,
        // empty or non-positive value hides the row and blanks its text.
        if (resApp_data.ad_click == null || resApp_data.ad_click.length() == 0 || Integer.parseInt(resApp_data.ad_click) <= 0) {
            layAdClick.setVisibility(View.GONE);
            tvAdClick.setText("");
        } else {
            layAdClick.setVisibility(View.VISIBLE);
            tvAdClick.setText(Utils.getCampAddPoint(getActivity(), resApp_data));
        }
        layAdClick.setTag(getString(R.string.msg_ad_click));
        InstallAppRes.Data campBycampTypeData = Utils.getOpeningCampBycampMode(getActivity(), "complete_firest_open");
        // Promotes a campaign that was installing and whose app is now present. It becomes 11 or
        // 12 if it is the stored opening campaign, and 8 otherwise. For example, a status 4
        // campaign installed from the store comes back with the Open label.
        if (Utils.isAppInstalled(getActivity(), resApp_data.package_name) && resApp_data.status == 4) {
            if (Utils.isSameCampain(campBycampTypeData, resApp_data)) {
                if (!Utils.isOpeningCampPending(getActivity())) {
                    resApp_data.status = 11;
                } else {
                    resApp_data.status = 12;
                }
            } else {
                resApp_data.status = 8;
            }
        }
        // Picks the button mode from the final status. Statuses 1 and any value not listed fall
        // through to install mode.
        if (resApp_data.status == 12) {
            setOpeningMode(resApp_data.status);
        } else if (resApp_data.status == 11) {
            setOpeningMode(resApp_data.status);
        } else if (resApp_data.status == 10) {
            setRateMode();
        } else if (resApp_data.status == 9) {
            setRateMode();
        } else if (resApp_data.status == 8) {
            setOpenMode();
        } else if (resApp_data.status == 4) {
            setInstallingMode();
        } else {
            setInstallMode();
        }
    }

    /********************************/
    private class InstallStatusReciever extends BroadcastReceiver {
        /**
         * Handles two actions. "inst_rec" updates the current campaign's button from an
         * install-state change. UPDATE_ACTION reacts to first-open, installed and opening
         * completions, including the ones this activity broadcasts itself.
         */
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("inst_rec")) {
                Bundle extras = intent.getExtras();
                if (extras != null && extras.containsKey("com.traffictraject.inc.INSTALLAPPRES_DATA")) {
                    String json = extras.getString("com.traffictraject.inc.INSTALLAPPRES_DATA");
                    if (json != null && json.length() > 0) {
                        Debug.e(TAG, "det:" + json);
                        // This local variable shadows the field, which is why the activity's
                        // campaign is reached through InstallAppActivity.this.
                        InstallAppRes.Data resAppdata = new Gson().fromJson(json, InstallAppRes.Data.class);
                        // Applies only when the message's cid matches the shown campaign, ignoring
                        // case. An installed app always means Open. Otherwise, an incoming status
                        // of 1 means Install and any other status means Installing.
                        if (resAppdata != null && InstallAppActivity.this.resAppdata != null && InstallAppActivity.this.resAppdata.cid.equalsIgnoreCase(resAppdata.cid)) {
                            if (Utils.isAppInstalled(getActivity(), resAppdata.package_name)) {
                                InstallAppActivity.this.resAppdata.status = 8;
                                setOpenMode();
                            } else {
                                if (resAppdata.status == 1) {
                                    InstallAppActivity.this.resAppdata.status = 1;
                                    setInstallMode();
                                } else {
                                    InstallAppActivity.this.resAppdata.status = 4;
                                    setInstallingMode();
                                }
                            }
                        }
                    }
                }
            } else if (intent.getAction().equals("com.traffictraject.inc.UPDATE_ACTION")) {
                Bundle extras = intent.getExtras();
                if (extras != null) {
                    if (extras.containsKey("com.traffictraject.inc.CAMPAIGN_TYPE")) {
                        String camp_type = extras.getString("com.traffictraject.inc.CAMPAIGN_TYPE");
                        // Each handled branch also needs a non-empty CAMPAIGN_TYPE and a
                        // COMPLETE_CAMPAIGN_APPSTORE key. The store value is only logged and never
                        // compared, so updates from any store apply here.
                        if (camp_type != null && camp_type.length() > 0) {
                            if (extras.containsKey("com.traffictraject.inc.COMPLETE_CAMPAIGN_COMPLETE_FIREST_OPEN") && extras.containsKey("com.traffictraject.inc.COMPLETE_CAMPAIGN_APPSTORE")) {
                                int appStore = extras.getInt("com.traffictraject.inc.COMPLETE_CAMPAIGN_APPSTORE");
                                Debug.e(TAG, "appstore:" + appStore);
                                if (extras.containsKey("com.traffictraject.inc.INSTALLAPPRES_DATA")) {
                                    String json = extras.getString("com.traffictraject.inc.INSTALLAPPRES_DATA");
                                    if (json != null && json.length() > 0) {
                                        Debug.e(TAG, "det:" + json);
                                        InstallAppRes.Data resAppdata = new Gson().fromJson(json, InstallAppRes.Data.class);
                                        // This branch does not compare cids. It re-evaluates
                                        // whatever campaign is shown: 11 or 12 if it is the stored
                                        // opening campaign, and 8 otherwise.
                                        if (resAppdata != null && InstallAppActivity.this.resAppdata != null) {
                                            try {
                                                InstallAppRes.Data campBycampTypeData = Utils.getOpeningCampBycampMode(getActivity(), "complete_firest_open");
                                                if (Utils.isSameCampain(campBycampTypeData, InstallAppActivity.this.resAppdata)) {
                                                    if (!Utils.isOpeningCampPending(getActivity())) {
                                                        InstallAppActivity.this.resAppdata.status = 11;
                                                    } else {
                                                        InstallAppActivity.this.resAppdata.status = 12;
                                                    }
                                                    setOpeningMode(InstallAppActivity.this.resAppdata.status);
                                                } else {
                                                    InstallAppActivity.this.resAppdata.status = 8;
                                                    setOpenMode();
                                                }
                                            } catch (Exception e) {
                                                Debug.PrintException(e);
                                            }
                                        }
                                    }
                                }
                            } else if (extras.containsKey("com.traffictraject.inc.COMPLETE_CAMPAIGN_INSTALLED") && extras.containsKey("com.traffictraject.inc.COMPLETE_CAMPAIGN_APPSTORE")) {
                                int appStore = extras.getInt("com.traffictraject.inc.COMPLETE_CAMPAIGN_APPSTORE");
                                Debug.e(TAG, "appstore:" + appStore);
                                if (extras.containsKey("com.traffictraject.inc.INSTALLAPPRES_DATA")) {
                                    String json = extras.getString("com.traffictraject.inc.INSTALLAPPRES_DATA");
                                    if (json != null && json.length() > 0) {
                                        Debug.e(TAG, "det:" + json);
                                        InstallAppRes.Data resAppData = new Gson().fromJson(json, InstallAppRes.Data.class);
                                        // resAppData, with a capital D, is the incoming copy, and
                                        // resAppdata is the activity field. A cid match removes
                                        // the installed record, drops the campaign and advances
                                        // the queue. This is how the queue moves on after
                                        // AppInstalledResponseHandler succeeds.
                                        if (resAppData != null && resAppdata != null && resAppdata.cid.equalsIgnoreCase(resAppData.cid)) {
                                            try {
                                                AppStateReceiver app = new AppStateReceiver();
                                                app.deleteInstalledCamp(getActivity(), resAppData.package_name);
                                            } catch (Exception e) {
                                                Debug.PrintException(e);
                                            }
                                            removeApps(resAppData);
                                            checkAppStoreData();
                                        }
                                    }
                                }
                            } else if (extras.containsKey("com.traffictraject.inc.COMPLETE_CAMPAIGN_OPENING") && extras.containsKey("com.traffictraject.inc.COMPLETE_CAMPAIGN_APPSTORE")) {
                                int appStore = extras.getInt("com.traffictraject.inc.COMPLETE_CAMPAIGN_APPSTORE");
                                Debug.e(TAG, "appstore:" + appStore);
                                if (extras.containsKey("com.traffictraject.inc.INSTALLAPPRES_DATA")) {
                                    String json = extras.getString("com.traffictraject.inc.INSTALLAPPRES_DATA");
                                    if (json != null && json.length() > 0) {
                                        Debug.e(TAG, "det:" + json);
                                        InstallAppRes.Data resAppData = new Gson().fromJson(json, InstallAppRes.Data.class);
                                        // Same as the installed branch. It handles the opening
                                        // broadcast sent by AppOpeningCompleteResponseHandler, so
                                        // that completion also advances the queue through this
                                        // receiver.
                                        if (resAppData != null && resAppdata != null && resAppdata.cid.equalsIgnoreCase(resAppData.cid)) {
                                            try {
                                                AppStateReceiver app = new AppStateReceiver();
                                                app.deleteInstalledCamp(getActivity(), resAppData.package_name);
                                            } catch (Exception e) {
                                                Debug.PrintException(e);
                                            }
                                            removeApps(resAppData);
                                            checkAppStoreData();
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    // ---------------------Install Complete Request to server----------------------- //
    public void setFirstTimeAppOpenComplete(Activity context, InstallAppRes.Data resApp_data) {
        // If the stored opening campaign matches, its ad_package_name is installed and not yet
        // recorded, it is added as an ad-click campaign first. Then a days_to_open of exactly "0"
        // reports installed-complete. Any other value, including null, empty or "3", reports
        // opening-complete.
        if (Utils.isInternetConnected(getActivity())) {
            InstallAppRes.Data campBycampTypeData = Utils.getOpeningCampBycampMode(getActivity(), "complete_firest_open");
            if (campBycampTypeData != null && campBycampTypeData.ad_package_name != null && Utils.isAppInstalled(getActivity(), campBycampTypeData.ad_package_name) && Utils.isSameCampain(campBycampTypeData, resApp_data)) {
                if (!Utils.isAdPackageExists(getActivity(), campBycampTypeData)) {
                    try {
                        AppStateReceiver app = new AppStateReceiver();
                        app.addAdClickCampain(getActivity(), campBycampTypeData, campBycampTypeData.ad_package_name, false);
                    } catch (Exception e) {
                        Debug.PrintException(e);
                    }
                }
            }
            if (resApp_data.days_to_open != null && resApp_data.days_to_open.length() > 0 && Integer.parseInt(resApp_data.days_to_open) == 0) {
                setAppToInstalledComplete(context, resApp_data);
            } else {
                setAppToOpeningComplete(context, resApp_data);
            }
        } else {
            Utils.showToast(getActivity(), getString(R.string.connection_not_available));
        }
    }

    /**
     * Posts only the cid to the installed endpoint for the campaign type. The handler gets the
     * same Activity so it can build its request and dialogs against it.
     */
    public void setAppToInstalledComplete(final Activity context, final InstallAppRes.Data resApp_data) {
        if (!Utils.isInternetConnected(getActivity())) {
            Utils.showToast(getActivity(), getString(R.string.connection_not_available));
        } else {
            checkValidToken();
            AsyncHttpClient client = new AsyncHttpRequest(context).newRequest();
            String url = URLs.setAppToInstalled(getActivity(), resApp_data.campaign_type);
            client.post(url, DataUrls.setCid(getActivity(), resApp_data.cid + ""), new AppInstalledResponseHandler(context, resApp_data));
        }
    }

    /**
     * Like setAppToInstalledComplete, but it uses the opening endpoint, and its handler is built
     * with getActivity() rather than the context argument.
     */
    public void setAppToOpeningComplete(final Context context, final InstallAppRes.Data resApp_data) {
        if (!Utils.isInternetConnected(getActivity())) {
            Utils.showToast(getActivity(), getString(R.string.connection_not_available));
        } else {
            checkValidToken();
            AsyncHttpClient client = new AsyncHttpRequest(context).newRequest();
            String url = URLs.setAppToOpening(getActivity(), resApp_data.campaign_type);
            client.post(url, DataUrls.setCid(getActivity(), resApp_data.cid + ""), new AppOpeningCompleteResponseHandler(getActivity(), resApp_data));
        }
    }

    /**
     * On success it clears the stored opening campaign if it matches, asks for a balance refresh
     * with "user_balance_updated", and broadcasts the installed completion that the receiver uses
     * to advance the queue.
     */
    public class AppInstalledResponseHandler extends AsyncResponseHandler {
        Context context;
        InstallAppRes.Data resApp_data;

        public AppInstalledResponseHandler(Activity context, InstallAppRes.Data resApp_data) {
            super(context);
            this.context = context;
            this.resApp_data = resApp_data;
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
                Debug.e(TAG, "AppInstalledResponse:" + response);
                if (response != null && response.length() > 0) {
                    Response resapp_data = new Gson().fromJson(response, Response.class);
                    if (resapp_data != null) {
                        if (resapp_data.statuscode == 1) {
                            InstallAppRes.Data campBycampTypeData = Utils.getOpeningCampBycampMode(getApplicationContext(), "complete_firest_open");
                            if (Utils.isSameCampain(campBycampTypeData, resApp_data)) {
                                Debug.e(TAG, "campBycampTypeData remove setAppToInstalledComplete:" + campBycampTypeData.package_name);
                                Utils.removeOpeningCampExists(getApplicationContext());
                            }
                            Intent balance_intent = new Intent("user_balance_updated");
                            LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(balance_intent);

                            try {
                                Bundle extras = new Bundle();
                                extras.putString("com.traffictraject.inc.CAMPAIGN_TYPE", resApp_data.campaign_type);
                                extras.putString("com.traffictraject.inc.COMPLETE_CAMPAIGN_INSTALLED", "installed");
                                extras.putInt("com.traffictraject.inc.COMPLETE_CAMPAIGN_APPSTORE", APP_STORE);
                                extras.putString("com.traffictraject.inc.INSTALLAPPRES_DATA", new Gson().toJson(resApp_data, InstallAppRes.Data.class));
                                Intent intent = new Intent();
                                intent.setAction("com.traffictraject.inc.UPDATE_ACTION");
                                intent.putExtras(extras);
                                LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(intent);
                            } catch (Exception e) {
                                Debug.PrintException(e);
                            }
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
            dismisAsyncProgressDialog();
            // onFinish runs after both success and failure, so the interstitial request with true
            // follows every completion attempt.
            loadGoogleAdInterstitialAd(true);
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

        @Override
        public void onNewRequestToken() {
        }
    }

    /**
     * Identical flow to the installed handler, except that it broadcasts the opening key and then
     * calls showMsgDialog.
     */
    public class AppOpeningCompleteResponseHandler extends AsyncResponseHandler {
        InstallAppRes.Data resApp_data;

        public AppOpeningCompleteResponseHandler(Activity context, InstallAppRes.Data resApp_data) {
            super(context);
            this.resApp_data = resApp_data;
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
                Debug.e(TAG, "AppOpeningCompleteResponse:" + response);
                if (response != null && response.length() > 0) {
                    Response resapp_data = new Gson().fromJson(response, Response.class);
                    if (resapp_data != null) {
                        if (resapp_data.statuscode == 1) {
                            InstallAppRes.Data campBycampTypeData = Utils.getOpeningCampBycampMode(getApplicationContext(), "complete_firest_open");
                            if (Utils.isSameCampain(campBycampTypeData, resApp_data)) {
                                Debug.e(TAG, "campBycampTypeData remove setAppToOpeningComplete:" + campBycampTypeData.package_name);
                                Utils.removeOpeningCampExists(getApplicationContext());
                            }
                            Intent balance_intent = new Intent("user_balance_updated");
                            LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(balance_intent);
                            try {
                                Bundle extras = new Bundle();
                                extras.putString("com.traffictraject.inc.CAMPAIGN_TYPE", resApp_data.campaign_type);
                                extras.putString("com.traffictraject.inc.COMPLETE_CAMPAIGN_OPENING", "opening");
                                extras.putInt("com.traffictraject.inc.COMPLETE_CAMPAIGN_APPSTORE", APP_STORE);
                                extras.putString("com.traffictraject.inc.INSTALLAPPRES_DATA", new Gson().toJson(resApp_data, InstallAppRes.Data.class));
                                Intent intent = new Intent();
                                intent.setAction("com.traffictraject.inc.UPDATE_ACTION");
                                intent.putExtras(extras);
                                LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(intent);
                            } catch (Exception e) {
                                Debug.PrintException(e);
                            }
                            // isCompleteOpeningCamp is false here, so showMsgDialog never takes
                            // its early return on this path.
                            showMsgDialog(getActivity(), resApp_data.campaign_type, false);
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
            dismisAsyncProgressDialog();
            loadGoogleAdInterstitialAd(true);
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

        @Override
        public void onNewRequestToken() {
        }
    }

    /**
     * Returns early only for a completed opening campaign when "show_msg_zero_days" is set. If
     * "show_msg_more_days" is set, a toast replaces the dialog. Otherwise AppDialogActivity opens
     * with flags that let it start from any context and reuse an instance already on top.
     */
    public void showMsgDialog(Context context, String campaignType, boolean isCompleteOpeningCamp) {
        if (isCompleteOpeningCamp && Utils.getPref(context, "show_msg_zero_days", false)) {
            return;
        }
        if (Utils.getPref(context, "show_msg_more_days", false)) {
            Utils.showToast(getActivity(), getString(R.string.msg_app_added_open_list));
        } else {
            Intent intent = new Intent(context, AppDialogActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("zeroDays", isCompleteOpeningCamp);
            intent.putExtra("campaign_type", campaignType);
            context.startActivity(intent);
        }
    }

    public void showRefreshDialog(Context context) {
        // Dismissing an earlier dialog that is still showing fires its own dismiss listener, so
        // that also runs refreshDashboard before the new dialog is built.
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
        TextView dialogtitle = (TextView) window.findViewById(R.id.dialogtitle);
        dialogtitle.setText(getString(R.string.title_session_refreshed));
        TextView dialogmessage = (TextView) window.findViewById(R.id.tvMessage);
        Button dialogPositiveButton = (Button) window.findViewById(R.id.dialog_positive);
        Button dialogNegativeButton = (Button) window.findViewById(R.id.dialog_negative);
        dialogmessage.setText(getString(R.string.msg_session_refreshed));
        // Only the OK button is shown. Every dismissal, whether by OK or the back key, runs
        // refreshDashboard and reloads the queue from the server.
        dialogPositiveButton.setVisibility(View.GONE);
        dialogNegativeButton.setBackgroundResource(R.drawable.btn_green_small_sel);
        dialogNegativeButton.setText(context.getText(R.string.btn_ok));
        dialogNegativeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                refereshDialog.dismiss();
            }
        });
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
        // Every returning result first stops ChatHeadService if it is running, passing isStop and
        // a "00" display_count.
        if (Utils.isMyServiceRunning(getActivity().getApplicationContext(), ChatHeadService.class)) {
            Intent stopIntent = new Intent(getActivity().getApplicationContext(), ChatHeadService.class);
            stopIntent.putExtra("display_count", "00");
            stopIntent.putExtra("isStop", true);
            getActivity().getApplicationContext().stopService(stopIntent);
        }
        // Only request code 987 with RESULT_OK closes this activity and passes RESULT_OK back to
        // its caller. Codes 171 and 222 trigger nothing further here.
        if (requestCode == 987 && resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        try {
            // Unregisters the local receiver before super.onDestroy, so no broadcast reaches this
            // activity after its views are gone.
            destoryBroadcastReceiver();
        } catch (Exception e) {
            Debug.PrintException(e);
        }
        super.onDestroy();
    }

}
