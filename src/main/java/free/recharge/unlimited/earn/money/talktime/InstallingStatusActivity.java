/*
 * Shows the list of installed campaign apps fetched from the server, lets the user open each one,
 * and reports a completed open back to the server. getInstallingReport posts a request whose
 * handler parses an InstallingStatus, passes the raw response to Utils.setPref under
 * "installing_status", and refills DashOpenAppsAdapter through displayOpenAppsData, keeping only
 * packages present on the device. A tap on a row's button runs appOpeningCompleteClickListener,
 * which asks for usage access, sends the user to the store, launches the app with
 * AppOpeningService watching, or posts the open through setAppToOpened. AppOpenedResponseHandler
 * updates or removes that row and sends UPDATE_ACTION broadcasts; the local receiver registered in
 * init and removed in onDestroy listens on the same action. The rate and session dialogs share the
 * refereshDialog field and reload the list when dismissed.
 */
package free.recharge.unlimited.earn.money.talktime;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.view.Window;
import android.view.animation.AccelerateInterpolator;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.android.smoothprogressbar.SmoothProgressDrawable;
import com.android.tracker.GoogleAnalyticsUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import free.recharge.unlimited.earn.money.talktime.adapter.DashOpenAppsAdapter;
import free.recharge.unlimited.earn.money.talktime.healper.DataUrls;
import free.recharge.unlimited.earn.money.talktime.healper.URLs;
import free.recharge.unlimited.earn.money.talktime.object.InstallAppRes;
import free.recharge.unlimited.earn.money.talktime.object.InstallingStatus;
import free.recharge.unlimited.earn.money.talktime.object.Response;
import free.recharge.unlimited.earn.money.talktime.pointutils.AppStateReceiver;
import free.recharge.unlimited.earn.money.talktime.services.AppOpeningService;
import free.recharge.unlimited.earn.money.talktime.services.ChatHeadService;
import free.recharge.unlimited.earn.money.talktime.utils.AsyncHttpRequest;
import free.recharge.unlimited.earn.money.talktime.utils.AsyncResponseHandler;
import free.recharge.unlimited.earn.money.talktime.utils.Debug;
import free.recharge.unlimited.earn.money.talktime.utils.Utils;

import java.lang.reflect.Type;
import java.util.ArrayList;

/**
 * Uses helpers it inherits rather than defines, such as setTitleText, initSlidingMenu,
 * initBottomDrawer, checkValidToken, getActivity, the async progress dialog and the ad loaders.
 */
public class InstallingStatusActivity extends SlidingBaseFragmentActivity {

    /**
     * Built from the runtime class, so a subclass would log under its own simple name.
     */
    private String TAG = this.getClass().getSimpleName();
    /**
     * Shows the rows held by openAppsAdapter; it is bound in init, before the first server request
     * is posted.
     */
    ListView lvInstallingStatus;

    /**
     * Holds the visible rows. displayOpenAppsData clears and refills it, while
     * AppOpenedResponseHandler and refreshOpenAppsData change single rows, which they find by
     * camp_type and cid.
     */
    DashOpenAppsAdapter openAppsAdapter;
    /**
     * Empty-state message; setNoRecord shows it and hides the list container when the adapter has
     * no rows.
     */
    TextView tvInstallingStatusMsg;

    /**
     * One slot shared by the rate, no-rate and refresh dialogs. Each builder dismisses the dialog
     * already here before replacing it, so this field points to at most one of them at a time.
     */
    private Dialog refereshDialog;
    /**
     * Starts INVISIBLE in init and becomes visible only through setNoRecord(false), which
     * getInstallingReport calls before it sends each request.
     */
    LinearLayout lvInstallingContainer;

    /**
     * Set up lazily by initProgress; setProgress switches its indeterminate mode on and off, and
     * never its visibility.
     */
    ProgressBar progressBar;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The layout must be inflated before init, because init looks up every view by id.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.installing_status);
        init();
    }

    /**
     * The order matters: the message view and the container must be found before
     * getInstallingReport runs, because setNoRecord dereferences both. The adapter is attached
     * before data arrives, and the receiver is registered before any request can trigger its
     * broadcasts.
     */
    private void init() {
        TextView tvTitle = (TextView) findViewById(R.id.tvTitleText);
        setTitleText(tvTitle, R.string.title_installed_app);
        // initProgress must run before any setProgress call; otherwise progressBar is still null
        // when the request handler starts.
        initProgress();
        hideProgress();
        initSlidingMenu();
        initMenuButton(false);
        initBottomDrawer();
        tvInstallingStatusMsg = (TextView) findViewById(R.id.tvInstallingStatusMsg);

        lvInstallingContainer = (LinearLayout) findViewById(R.id.lvInstallingContainer);
        // Hidden until the first fetch; the message view is left alone, so the layout decides its
        // first state.
        lvInstallingContainer.setVisibility(View.INVISIBLE);
        // The adapter gets the click listener, which casts the clicked view's tag to
        // InstallAppRes.Data, so each row's button is expected to carry its row as the tag.
        openAppsAdapter = new DashOpenAppsAdapter(getActivity(), appOpeningCompleteClickListener);
        lvInstallingStatus = (ListView) findViewById(R.id.lvInstallingStatus);
        lvInstallingStatus.setAdapter(openAppsAdapter);

        initBroadcastReceiver();
        // The list is fetched on every creation. The stored "installing_status" response is not
        // read here, so nothing appears while offline.
        getInstallingReport();
        // Banner and native ads are requested only while a connection is available.
        if (Utils.isInternetConnected(getActivity())) {
            loadGoogleBannerAdd();
            loadNativeAd();
        }
    }

    /**
     * The null guard makes repeated calls harmless: the view lookup and the drawable are set only
     * once. The bar is left determinate, so it does not animate until setProgress(true).
     */
    public void initProgress() {
        if (progressBar == null) {
            progressBar = (ProgressBar) findViewById(R.id.progress_native);
            // A smooth progress drawable with an accelerating interpolator replaces the default
            // indeterminate drawable.
            Drawable drawable = new SmoothProgressDrawable.Builder(getActivity())
                    .interpolator(new AccelerateInterpolator())
                    .build();
            progressBar.setIndeterminateDrawable(drawable);
            progressBar.setIndeterminate(false);
        }
    }
    /**
     * Maps visible to indeterminate mode: true starts the animation and false stops it. A null
     * progressBar (initProgress not yet called) throws a NullPointerException, which the catch
     * logs and swallows.
     */
    public void setProgress(final boolean visible) {
        try {
            if (visible) {
                progressBar.setIndeterminate(true);
            } else {
                progressBar.setIndeterminate(false);
            }
        } catch (Exception e) {
            Debug.PrintException(e);
        }
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any returned result stops ChatHeadService if it is running, whatever the request code.
        super.onActivityResult(requestCode, resultCode, data);

        if (Utils.isMyServiceRunning(getActivity().getApplicationContext(), ChatHeadService.class)) {
            Intent mIntent = new Intent(getActivity().getApplicationContext(),ChatHeadService.class);
            // The service gets the extras "display_count" set to "00" and "isStop" set to true
            // together with the stop request.
            mIntent.putExtra("display_count", "00");
            mIntent.putExtra("isStop", true);
            getActivity().getApplicationContext().stopService(mIntent);
        }

        // Only request 987 with RESULT_OK passes OK back to the caller and closes this screen. The
        // request codes started here, 171 (usage access) and 222 (help screen), fall through with
        // no further action.
        if (requestCode == 987) {
            if (resultCode == Activity.RESULT_OK) {
                setResult(Activity.RESULT_OK);
                finish();
            }
        }
    }

    /**
     * Handles the button inside a row. Checks run in a fixed order: connection, then usage access,
     * then the row data from the view tag. After that, the row's open_today flag, whether the
     * package is installed, and the campaign stored under mode "complete_firest_open" choose the
     * action.
     */
    private View.OnClickListener appOpeningCompleteClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (!Utils.isInternetConnected(getActivity())) {
                Utils.showToast(getActivity(), getString(R.string.connection_not_available));
                return;
            }
            // Without usage access the web page opens with request code 171 and no transition
            // animation, and the click ends; the user has to tap again once access is granted.
            if (!Utils.checkusageAccess(getActivity())) {
                Intent intent = new Intent(getActivity(), UsageAccessWebActivity.class);
                intent.putExtra("title", "Usage Access");
                intent.putExtra("url", URLs.getMainUrl(getActivity()) + "usage_access.php");
                startActivityForResult(intent, 171);
                overridePendingTransition(0, 0);
                return;
            }

            Debug.e(TAG, "appOpeningCompleteClickListener");

            // A view with no tag does nothing.
            InstallAppRes.Data resApp_data = (InstallAppRes.Data) v.getTag();
            if (resApp_data != null) {
                // open_today is compared as text, ignoring case; "0" takes the open-and-report
                // path, and any other value takes the reminder path further down.
                if (resApp_data.open_today.equalsIgnoreCase("0")) {
                    if (Utils.isAppInstalled(getActivity(), resApp_data.package_name)) {
                        // Loads the campaign stored under mode "complete_firest_open" so it can be
                        // compared with the tapped row.
                        InstallAppRes.Data campBycampTypeData = Utils.getOpeningCampBycampMode(getActivity(), "complete_firest_open");
                        // When the tapped row is that stored campaign, a pending opening campaign
                        // causes the open to be reported to the server, and otherwise the
                        // confirmation dialog appears.
                        if (Utils.isSameCampain(campBycampTypeData, resApp_data)) {
                            if (!Utils.isOpeningCampPending(getActivity())) {
                                confirmCampOpeningCompleteDialog(getActivity(), resApp_data);
                            } else {

                                try {
                                    // The analytics call is wrapped on its own so that a tracking
                                    // failure cannot stop the report that follows.
                                    GoogleAnalyticsUtils.sendCampainEvent(getActivity(), resApp_data.campaign_type, getString(R.string.btn_completed), resApp_data.cid);
                                } catch (Exception e) {
                                    Debug.PrintException(e);
                                }

                                setAppToOpened(getActivity(), resApp_data);
                            }

                        } else if (Utils.isOpeningCampExists(getActivity())) {
                            // A different stored campaign still exists, so
                            // confirmCampOpeningCompleteDialog decides what to show; for a
                            // mismatch it opens the help screen instead of a dialog.
                            confirmCampOpeningCompleteDialog(getActivity(), resApp_data);
                        } else {

                            try {
                                // No stored campaign: log the open, then hand the row to
                                // AppOpeningService before launching, so the service already has
                                // the package when the app comes to the front.
                                GoogleAnalyticsUtils.sendCampainEvent(getActivity(), resApp_data.campaign_type, getString(R.string.btn_open), resApp_data.cid);
                            } catch (Exception e) {
                                Debug.PrintException(e);
                            }

                            startAppOpeningService(getActivity(), false, resApp_data);
                            Utils.openApp(getActivity(), resApp_data.package_name);
                        }
                    } else {

                        // For an app that is not installed, only Play Store campaigns get a store
                        // link; other campaign types do nothing.
                        if (Utils.isPlayStoreCamp(resApp_data.camp_type)) {
                            Utils.openMarketLinkToInstallAppPlayStore(getActivity(), resApp_data.package_name);
                        }

                    }

                } else {
                    // Already opened today: a toast shows the remaining time when the server sent
                    // one, and a generic message when it is null or empty. The app is then opened
                    // or offered in the store without reporting anything.
                    if (resApp_data.remained_time_to_open == null || resApp_data.remained_time_to_open.length() == 0) {
                        Utils.showToast(getActivity(), getString(R.string.open_apps_24_hour_msg));
                    } else {
                        Utils.showToast(getActivity(), String.format(getString(R.string.open_apps_remaib_hour_msg), resApp_data.remained_time_to_open));
                    }

                    if (Utils.isAppInstalled(getActivity(), resApp_data.package_name)) {
                        Utils.openApp(getActivity(), resApp_data.package_name);
                    } else {

                        if (Utils.isPlayStoreCamp(resApp_data.camp_type)) {
                            Utils.openMarketLinkToInstallAppPlayStore(getActivity(), resApp_data.package_name);
                        }

                    }

                }
            }
        }
    };


    /**
     * Same decision tree as appOpeningCompleteClickListener, except that the row comes from the
     * adapter by list position rather than from the view tag; a change to one needs the same
     * change in the other.
     */
    AdapterView.OnItemClickListener itemOpenAppClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            if (!Utils.isInternetConnected(getActivity())) {
                Utils.showToast(getActivity(), getString(R.string.connection_not_available));
                return;
            }
            if (!Utils.checkusageAccess(getActivity())) {
                Intent intent = new Intent(getActivity(), UsageAccessWebActivity.class);
                intent.putExtra("title", "Usage Access");
                intent.putExtra("url", URLs.getMainUrl(getActivity()) + "usage_access.php");
                startActivityForResult(intent, 171);
                overridePendingTransition(0, 0);
                return;
            }

            Debug.e(TAG, "itemOpenAppClickListener");

            // A position with no item gives null, which skips all handling below.
            InstallAppRes.Data resApp_data = openAppsAdapter.getItem(position);
            if (resApp_data != null) {
                if (resApp_data.open_today.equalsIgnoreCase("0")) {
                    if (Utils.isAppInstalled(getActivity(), resApp_data.package_name)) {
                        InstallAppRes.Data campBycampTypeData = Utils.getOpeningCampBycampMode(getActivity(), "complete_firest_open");
                        if (Utils.isSameCampain(campBycampTypeData, resApp_data)) {
                            if (!Utils.isOpeningCampPending(getActivity())) {
                                confirmCampOpeningCompleteDialog(getActivity(), resApp_data);
                            } else {

                                try {
                                    GoogleAnalyticsUtils.sendCampainEvent(getActivity(), resApp_data.campaign_type, getString(R.string.btn_completed), resApp_data.cid);
                                } catch (Exception e) {
                                    Debug.PrintException(e);
                                }

                                setAppToOpened(getActivity(), resApp_data);
                            }

                        } else if (Utils.isOpeningCampExists(getActivity())) {
                            confirmCampOpeningCompleteDialog(getActivity(), resApp_data);
                        } else {

                            try {
                                GoogleAnalyticsUtils.sendCampainEvent(getActivity(), resApp_data.campaign_type, getString(R.string.btn_open), resApp_data.cid);
                            } catch (Exception e) {
                                Debug.PrintException(e);
                            }

                            startAppOpeningService(getActivity(), false, resApp_data);
                            Utils.openApp(getActivity(), resApp_data.package_name);
                        }
                    } else {

                        if (Utils.isPlayStoreCamp(resApp_data.camp_type)) {
                            Utils.openMarketLinkToInstallAppPlayStore(getActivity(), resApp_data.package_name);
                        }

                    }

                } else {
                    if (resApp_data.remained_time_to_open == null || resApp_data.remained_time_to_open.length() == 0) {
                        Utils.showToast(getActivity(), getString(R.string.open_apps_24_hour_msg));
                    } else {
                        Utils.showToast(getActivity(), String.format(getString(R.string.open_apps_remaib_hour_msg), resApp_data.remained_time_to_open));
                    }

                    if (Utils.isAppInstalled(getActivity(), resApp_data.package_name)) {
                        Utils.openApp(getActivity(), resApp_data.package_name);
                    } else {

                        if (Utils.isPlayStoreCamp(resApp_data.camp_type)) {
                            Utils.openMarketLinkToInstallAppPlayStore(getActivity(), resApp_data.package_name);
                        }

                    }

                }
            }
        }
    };


    /**
     * Reports one open of the row's app to the server. The endpoint is chosen by camp_type and the
     * body carries the cid. The context argument builds the request and its parameters, while the
     * connection check, URL and handler use getActivity().
     */
    public void setAppToOpened(Context context, InstallAppRes.Data resApp_data) {

        if (!Utils.isInternetConnected(getActivity())) {
            Utils.showToast(getActivity(), getString(R.string.connection_not_available));
            return;
        }

        // The token is checked before posting so that the request carries a valid session.
        checkValidToken();

        AsyncHttpRequest request = new AsyncHttpRequest(context);
        // The cid is turned into text by concatenation with an empty string before it goes into
        // the request parameters.
        request.newRequest().post(URLs.setAppToOpened(getActivity(), resApp_data.camp_type), DataUrls.setCid(context, "" + resApp_data.cid), new AppOpenedResponseHandler(getActivity(), resApp_data));

    }

    /**
     * Keeps the row that was reported, so the response can find and change that same row in the
     * adapter.
     */
    public class AppOpenedResponseHandler extends AsyncResponseHandler {
        InstallAppRes.Data resApp_data;
        public AppOpenedResponseHandler(Activity activity, InstallAppRes.Data resApp_data) {
            super(activity);
            this.resApp_data = resApp_data;
        }
        @Override
        public void onStart() {
            super.onStart();
            // A non-cancelable progress dialog blocks further taps until onFinish or onFailure
            // dismisses it.
            showAsyncProgressDialogNoCancel();
        }
        @Override
        public void onSuccess(String response) {
            super.onSuccess(response);
        }
        @Override
        public void onSuccessResponce(String response) {
            try {
                Debug.e(TAG, "AppOpenedResponseHandler:" + response);
                if (response != null && response.length() > 0) {
                    Gson gson = new Gson();
                    Response resp = gson.fromJson(response, Response.class);
                    if (resp != null) {
                        if (resp.statuscode == 1) {

                            // Once the server accepts the open, the stored "complete_firest_open"
                            // campaign is cleared if it is this row.
                            InstallAppRes.Data campBycampTypeData = Utils.getOpeningCampBycampMode(getApplicationContext(), "complete_firest_open");
                            if (Utils.isSameCampain(campBycampTypeData, resApp_data)) {
                                Debug.e(TAG, "campBycampTypeData remove setAppToOpened:" + campBycampTypeData.package_name);
                                Utils.removeOpeningCampExists(getApplicationContext());
                            }

                            // days_to_open is parsed as an int each time. Example: with "5", an
                            // open_count of 4 or 5 removes the row, while 3 keeps it with an
                            // updated count. A non-numeric value throws, and the outer catch then
                            // skips every broadcast below.
                            if (resApp_data.open_count == Integer.parseInt(resApp_data.days_to_open) || resApp_data.open_count == Integer.parseInt(resApp_data.days_to_open) - 1) {

                                openAppsAdapter.remove(resApp_data.camp_type, resApp_data.cid);
                                if (openAppsAdapter.getCount() <= 0) {
                                    // Removing the last row switches to the empty message.
                                    setNoRecord(true);
                                } else {
                                    setNoRecord(false);
                                }

                            } else {

                                // Marks the row locally, so a further tap on it takes the
                                // already-opened reminder path until the list is reloaded.
                                resApp_data.open_today = "1";
                                openAppsAdapter.updateOpenCnt(resApp_data.cid, resApp_data.camp_type);
                                if (openAppsAdapter.getCount() <= 0) {
                                    setNoRecord(true);
                                } else {
                                    setNoRecord(false);
                                }
                            }
                            // Announces a balance change to in-process listeners, then posts a
                            // notification with the app name and the server's message.
                            Intent intent = new Intent("user_balance_updated");
                            LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(intent);
                            Utils.generateNotification(getActivity(), resApp_data.app_name, "" + resp.msg);

                            try {
                                if (resApp_data != null) {
                                    // Sends the whole row as JSON under the type "open_apps_cmp".
                                    // This activity's own receiver ignores it, because it acts
                                    // only on "open_apps_cmp_refresh" with a REFRESH_CAMPAIGN_DATA
                                    // extra.
                                    Type type = new TypeToken<InstallAppRes.Data>() {
                                    }.getType();
                                    String jsonData = new Gson().toJson(resApp_data, type);
                                    Bundle mBundle = new Bundle();
                                    mBundle.putString("com.traffictraject.inc.CAMPAIGN_TYPE", "open_apps_cmp");
                                    mBundle.putString("com.traffictraject.inc.REMOVE_CAMPAIGN_DATA", jsonData);
                                    final Intent updateIntent = new Intent();
                                    updateIntent.setAction("com.traffictraject.inc.UPDATE_ACTION");
                                    updateIntent.putExtras(mBundle);
                                    LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(updateIntent);
                                }
                            } catch (Exception e) {
                                Debug.PrintException(e);
                            }

                            try {
                                Bundle mBundle = new Bundle();
                                // A second UPDATE_ACTION broadcast carries only the camp_type and
                                // cid, for listeners that match on those.
                                mBundle.putString("com.traffictraject.inc.CAMPAIGN_TYPE", resApp_data.camp_type);
                                mBundle.putString("com.traffictraject.inc.OPEN_APP_CAMPAIGN_CID", resApp_data.cid);
                                final Intent updateIntent = new Intent();
                                updateIntent.setAction("com.traffictraject.inc.UPDATE_ACTION");
                                updateIntent.putExtras(mBundle);
                                LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(updateIntent);
                            } catch (Exception e) {
                                Debug.PrintException(e);
                            }

                            try {
                                // Drops the installed-campaign record for this package through
                                // AppStateReceiver; a failure here is logged and does not undo the
                                // steps above.
                                new AppStateReceiver().deleteInstalledCamp(getActivity(), resApp_data.package_name);
                            } catch (Exception e) {
                                Debug.PrintException(e);
                            }

                        } else if (resp.statuscode == 2) {
                            // Code 2 shows the single-button review dialog for this row.
                            showRateConfirmDialog(getActivity(), getString(R.string.invalid_info), resp.msg, resApp_data);
                        } else if (resp.statuscode == 3) {
                            // Code 3 shows the rate or already-rated dialog.
                            showNoRateConfirmDialog(getActivity(), getString(R.string.invalid_info), resp.msg, resApp_data);
                        } else {
                            // Any other code shows the session-refresh dialog, which reloads the
                            // list when it is dismissed.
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
        public void onFailure(Throwable e, String response) {
            super.onFailure(e, response);
            try {
                // The dialog is also dismissed here, so it closes on the failure path without
                // relying on onFinish.
                dismisAsyncProgressDialog();
                Debug.e(TAG, "error:" + response);
            } catch (Exception ex) {
                Debug.PrintException(ex);
            }
        }
        @Override
        public void onNewRequestToken() {
        }
    }

    /**
     * Called from the broadcast receiver: it refreshes the row found by camp_type and cid, then
     * rechecks whether the list is empty. Errors are logged so that a bad broadcast cannot crash
     * the screen.
     */
    public void refreshOpenAppsData(InstallAppRes.Data resApp_data) {
        try {
            openAppsAdapter.refresh(resApp_data.camp_type, resApp_data.cid);
            if (openAppsAdapter.getCount() <= 0) {
                setNoRecord(true);
            } else {
                setNoRecord(false);
            }
        } catch (Exception e) {
            Debug.PrintException(e);
        }
    }


    /**
     * Does nothing when no campaign is stored under "complete_firest_open". If the stored campaign
     * is this row, it shows a dialog that can relaunch the app. If it is another campaign, it
     * opens HelpCampainDoneActivity with request code 222.
     */
    public void confirmCampOpeningCompleteDialog(final Context mContext, final InstallAppRes.Data resApp_data) {

        final InstallAppRes.Data campBycampTypeData = Utils.getOpeningCampBycampMode(getActivity(), "complete_firest_open");
        if (campBycampTypeData != null) {
            if (Utils.isSameCampain(campBycampTypeData, resApp_data)) {

                final Dialog confirmDialog = new Dialog(mContext);
                Window window = confirmDialog.getWindow();
                // requestWindowFeature must come before setContentView, because Android rejects
                // feature requests once content is set.
                confirmDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                confirmDialog.setContentView(R.layout.custom_alert_dialog);
                // The transparent window background lets the custom layout's own shape show.
                window.setBackgroundDrawableResource(android.R.color.transparent);
                // Touching outside does not close it, but the back key still can, because
                // setCancelable is left at its default.
                confirmDialog.setCanceledOnTouchOutside(false);
                TextView dialogtitle = (TextView) window.findViewById(R.id.dialogtitle);
                dialogtitle.setText(getString(R.string.confirmation));
                TextView tvMessage = (TextView) window.findViewById(R.id.tvMessage);

                Button dialog_positive = (Button) window.findViewById(R.id.dialog_positive);
                Button dialog_negative = (Button) window.findViewById(R.id.dialog_negative);

                try {
                    GoogleAnalyticsUtils.sendCampainEvent(getActivity(), resApp_data.campaign_type, getString(R.string.btn_add_camp_complete_pending), resApp_data.cid);
                } catch (Exception e) {
                    Debug.PrintException(e);
                }

                // The stored campaign's quoted app name fills both placeholders of the message.
                tvMessage.setText(String.format(getString(R.string.msg_click_ad_install_sameapp), "\"" + campBycampTypeData.app_name + "\"", "\"" + campBycampTypeData.app_name + "\""));
                dialog_positive.setText(mContext.getText(R.string.openapp));
                dialog_negative.setText(mContext.getText(R.string.btn_cancel));

                dialog_positive.setVisibility(View.VISIBLE);
                dialog_positive.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        confirmDialog.dismiss();
                        if (campBycampTypeData != null) {
                            // Calls Utils.stopChangingCalLocationService, then arms
                            // AppOpeningService for the row, then launches the app, in that order.
                            Utils.stopChangingCalLocationService(getApplicationContext());
                            startAppOpeningService(getActivity(), false, resApp_data);
                            Utils.openApp(getActivity(), resApp_data.package_name);
                        }
                    }
                });

                dialog_negative.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        confirmDialog.dismiss();

                    }
                });
                confirmDialog.show();
            } else {
                try {
                    GoogleAnalyticsUtils.sendCampainEvent(getActivity(), resApp_data.campaign_type, getString(R.string.btn_camp_complete_pending), resApp_data.cid);
                } catch (Exception e) {
                    Debug.PrintException(e);
                }

                Intent intent = new Intent(getActivity(), HelpCampainDoneActivity.class);
                // The "isopenapps" extra is set to true; the result comes back to onActivityResult
                // under request code 222.
                intent.putExtra("isopenapps", true);
                startActivityForResult(intent, 222);
                overridePendingTransition(0, 0);
            }
        }

    }

    /**
     * With isStop true it clears the stored open data and stops AppOpeningService if it is
     * running. Otherwise it replaces the stored data with this row under "app_open_package" and
     * starts the service, or, if the service is already running, sends "isUpdate" so it picks up
     * the new row.
     */
    private void startAppOpeningService(Context mContext, boolean isStop, InstallAppRes.Data openingAppData) {
        if (isStop) {
            Debug.e(TAG, "startAppOpeningService isStop");
            Utils.delAppOpenPref(mContext);
            if (Utils.isMyServiceRunning(mContext.getApplicationContext(), AppOpeningService.class)) {
                Intent mIntent = new Intent(mContext.getApplicationContext(), AppOpeningService.class);
                mIntent.putExtra("isStop", true);
                mContext.getApplicationContext().stopService(mIntent);
            }

        } else {
            // Clearing before storing leaves only the current row recorded.
            Utils.delAppOpenPref(mContext);
            Utils.setPref(getActivity(), "app_open_package", openingAppData.package_name, openingAppData, true);

            if (!Utils.isMyServiceRunning(mContext.getApplicationContext(), AppOpeningService.class)) {
                Debug.e(TAG, "startAppOpeningService startService");
                Intent mIntent = new Intent(mContext.getApplicationContext(), AppOpeningService.class);
                // startService on a service that is not running creates it; the running case below
                // sends an intent that carries the isUpdate flag instead.
                mContext.getApplicationContext().startService(mIntent);
            } else {
                Debug.e(TAG, "startAppOpeningService isUpdate");
                Intent mIntent = new Intent(mContext.getApplicationContext(), AppOpeningService.class);
                mIntent.putExtra("isUpdate", true);
                mContext.getApplicationContext().startService(mIntent);
            }
        }
    }

    /**
     * Shows a dialog that cannot be cancelled and has one visible button, which opens the app's
     * store page. Every dismissal, including replacement by a later dialog through the check
     * below, clears the matching stored campaign and fetches the list again.
     */
    private void showRateConfirmDialog(final Context mContext, String title, String msg, final InstallAppRes.Data resApp_data) {
        // Dismissing an earlier dialog here fires that dialog's own dismiss listener, so replacing
        // a dialog also starts a list reload.
        if (refereshDialog != null) {
            refereshDialog.dismiss();
            refereshDialog = null;
        }
        refereshDialog = new Dialog(mContext);
        Window window = refereshDialog.getWindow();
        refereshDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        refereshDialog.setContentView(R.layout.custom_alert_dialog);
        window.setBackgroundDrawableResource(android.R.color.transparent);
        refereshDialog.setCanceledOnTouchOutside(false);
        // Neither the back key nor an outside touch closes it; the positive button is the only way
        // out.
        refereshDialog.setCancelable(false);
        TextView dialogtitle = (TextView) window.findViewById(R.id.dialogtitle);
        dialogtitle.setText(title);

        TextView tvMessage = (TextView) window.findViewById(R.id.tvMessage);
        tvMessage.setText(msg);

        Button dialog_positive = (Button) window.findViewById(R.id.dialog_positive);
        dialog_positive.setText(mContext.getText(R.string.btn_update_review));

        dialog_positive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                refereshDialog.dismiss();
                Utils.openMarketLinkToInstallAppPlayStore(getActivity(), resApp_data.package_name);
            }
        });

        Button dialog_negative = (Button) window.findViewById(R.id.dialog_negative);
        dialog_negative.setText(mContext.getText(R.string.btn_cancel));
        // The negative button is hidden, leaving a single choice.
        dialog_negative.setVisibility(View.GONE);
        // The cleanup lives in the dismiss listener, so it runs however the dialog closes.
        refereshDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                InstallAppRes.Data campBycampTypeData = Utils.getOpeningCampBycampMode(getApplicationContext(), "complete_firest_open");
                if (Utils.isSameCampain(campBycampTypeData, resApp_data)) {
                    Debug.e(TAG, "campBycampTypeData remove setAppToOpened: " + campBycampTypeData.package_name);
                    Utils.removeOpeningCampExists(getApplicationContext());
                }

                getInstallingReport();
            }
        });
        refereshDialog.show();


    }

    /**
     * Same flow as showRateConfirmDialog, but with the custom_alert_dialog_ layout and two
     * buttons: rate opens the store page, and already-rated only dismisses. Both go through the
     * same dismiss listener, which clears the matching stored campaign and reloads the list.
     */
    private void showNoRateConfirmDialog(final Context mContext, String title, String msg, final InstallAppRes.Data resApp_data) {
        if (refereshDialog != null) {
            refereshDialog.dismiss();
            refereshDialog = null;
        }
        refereshDialog = new Dialog(mContext);
        Window window = refereshDialog.getWindow();
        refereshDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        refereshDialog.setContentView(R.layout.custom_alert_dialog_);
        window.setBackgroundDrawableResource(android.R.color.transparent);
        refereshDialog.setCanceledOnTouchOutside(false);
        // Cannot be cancelled by the back key or an outside touch; only the two buttons close it.
        refereshDialog.setCancelable(false);
        TextView dialogtitle = (TextView) window.findViewById(R.id.dialogtitle);
        dialogtitle.setText(title);

        TextView tvMessage = (TextView) window.findViewById(R.id.tvMessage);
        tvMessage.setText(msg);

        Button dialog_positive = (Button) window.findViewById(R.id.dialog_positive);
        dialog_positive.setText(mContext.getText(R.string.btn_rate_app));

        dialog_positive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                refereshDialog.dismiss();
                Utils.openMarketLinkToInstallAppPlayStore(getActivity(), resApp_data.package_name);
            }
        });

        Button dialog_negative = (Button) window.findViewById(R.id.dialog_negative);
        dialog_negative.setText(mContext.getText(R.string.btn_already_rated));

        dialog_negative.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                refereshDialog.dismiss();

            }
        });
        refereshDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {

                InstallAppRes.Data campBycampTypeData = Utils.getOpeningCampBycampMode(getApplicationContext(), "complete_firest_open");
                if (Utils.isSameCampain(campBycampTypeData, resApp_data)) {
                    Debug.e(TAG, "campBycampTypeData remove setAppToOpened: " + campBycampTypeData.package_name);
                    Utils.removeOpeningCampExists(getApplicationContext());
                }

                getInstallingReport();
            }
        });
        refereshDialog.show();


    }

    /**
     * Shown when statuscode is neither 1, 2 nor 3. It has only an OK button, restyled green; the
     * back key can still close it, and any dismissal fetches the list again.
     */
    public void showRefreshDialog(final Context mContext) {
        if (refereshDialog != null) {
            refereshDialog.dismiss();
            refereshDialog = null;
        }
        refereshDialog = new Dialog(mContext);
        Window window = refereshDialog.getWindow();
        refereshDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        refereshDialog.setContentView(R.layout.custom_refresh_dialog);
        window.setBackgroundDrawableResource(android.R.color.transparent);
        refereshDialog.setCanceledOnTouchOutside(false);
        TextView dialogtitle = (TextView) window.findViewById(R.id.dialogtitle);
        dialogtitle.setText(getString(R.string.title_session_refreshed));

        TextView tvMessage = (TextView) window.findViewById(R.id.tvMessage);
        tvMessage.setText(getString(R.string.msg_session_refreshed));

        Button dialog_positive = (Button) window.findViewById(R.id.dialog_positive);
        // The positive button is removed, so OK is the only button.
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
        refereshDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // A reload follows every dismissal, including one made by a later dialog replacing
                // this one.
                getInstallingReport();

            }
        });
        refereshDialog.show();


    }


    /**
     * setNoRecord(false) runs first, so the list container shows and the empty message hides even
     * before any data arrives. When offline it returns after a toast and leaves the current rows
     * as they are.
     */
    public void getInstallingReport() {
        setNoRecord(false);
        if (!Utils.isInternetConnected(getActivity())) {
            Utils.showToast(getActivity(), getString(R.string.connection_not_available));
            return;
        }

        // The session token is checked before the status request is posted with the default
        // parameters.
        checkValidToken();

        AsyncHttpRequest request = new AsyncHttpRequest(getActivity());
        request.newRequest().post(URLs.getInstalling_status(getActivity()), DataUrls.getRequestParams(getActivity()), new MyInstallingStatusResponseHandler());

    }


    /**
     * Drives the progress bar: animation from onStart until onFinish or onFailure. On a response
     * with statuscode 1 it stores the raw JSON and rebuilds the list.
     */
    public class MyInstallingStatusResponseHandler extends AsyncResponseHandler {

        public MyInstallingStatusResponseHandler() {
            // Tied to the enclosing activity.
            super(InstallingStatusActivity.this.getActivity());
        }

        @Override
        public void onStart() {
            super.onStart();
            try {
                setProgress(true);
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
                Debug.e(TAG, "MyOpenAppsStatusResponse:" + response);
                if (response != null && response.length() > 0) {
                    Gson gson = new Gson();
                    InstallingStatus resData = gson.fromJson(response, InstallingStatus.class);
                    // Responses with any other code, or ones that parse to null, leave the current
                    // list and the stored copy untouched.
                    if (resData != null && resData.statuscode == 1) {
                        // The raw response is passed to Utils.setPref under "installing_status"
                        // before the list is rebuilt.
                        Utils.setPref(getActivity(), "installing_status", response);
                        displayOpenAppsData(resData);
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
            } catch (Exception e) {
                Debug.PrintException(e);
            }
        }

        @Override
        public void onFailure(Throwable e, String response) {
            super.onFailure(e, response);
            try {
                setProgress(false);
            } catch (Exception ex) {
                Debug.PrintException(ex);
            }
            try {
                Debug.e(TAG, "error:" + response);
            } catch (Exception ex) {
                Debug.PrintException(ex);
            }
        }

        @Override
        public void onNewRequestToken() {
        }
    }


    /**
     * Rebuilds the adapter from nine campaign lists in a fixed order; that order is the row order
     * on screen. Each row is tagged with its list name through setCampType, kept if its package is
     * installed, or else reported through reportUninstalling with its cid and list name. Example:
     * three install_app_aas rows with two installed add those two and make one report.
     */
    public void displayOpenAppsData(InstallingStatus resData) {
        try {

            // One ArrayList serves every group: it is cleared before each group and passed to
            // addAll again.
            ArrayList<InstallAppRes.Data> openApps = new ArrayList<>();
            // The adapter is cleared first, so rows from an earlier response never mix with the
            // new ones.
            openAppsAdapter.clear();
            // A null list throws inside the try, which skips the groups after it and the
            // empty-state check at the end.
            if (!resData.data.install_app_aas.isEmpty()) {
                openApps.clear();
                for (int i = 0; i < resData.data.install_app_aas.size(); i++) {
                    // The tag set here becomes camp_type, the key that later picks the report
                    // endpoint and finds the row in the adapter.
                    resData.data.install_app_aas.get(i).setCampType("install_app_aas");
                    if (Utils.isAppInstalled(getActivity(), resData.data.install_app_aas.get(i).package_name)) {
                        openApps.add(resData.data.install_app_aas.get(i));
                    } else {
                        try {
                            // Each uninstall report sits in its own try, so one failure does not
                            // stop the rest of the loop.
                            new AppStateReceiver().reportUninstalling(getActivity(), resData.data.install_app_aas.get(i).cid, "install_app_aas");
                        } catch (Exception e) {
                            Debug.PrintException(e);
                        }
                    }
                }
                // The installed rows are added only after their whole group has been checked.
                openAppsAdapter.addAll(openApps, false);
            }
            // The same steps follow for install_app_gps.
            if (!resData.data.install_app_gps.isEmpty()) {
                openApps.clear();
                for (int i = 0; i < resData.data.install_app_gps.size(); i++) {
                    resData.data.install_app_gps.get(i).setCampType("install_app_gps");
                    if (Utils.isAppInstalled(getActivity(), resData.data.install_app_gps.get(i).package_name)) {
                        openApps.add(resData.data.install_app_gps.get(i));
                    } else {
                        try {
                            new AppStateReceiver().reportUninstalling(getActivity(), resData.data.install_app_gps.get(i).cid, "install_app_gps");
                        } catch (Exception e) {
                            Debug.PrintException(e);
                        }
                    }
                }
                openAppsAdapter.addAll(openApps, false);
            }
            // The same steps follow for install_app_ss.
            if (!resData.data.install_app_ss.isEmpty()) {
                openApps.clear();
                for (int i = 0; i < resData.data.install_app_ss.size(); i++) {
                    resData.data.install_app_ss.get(i).setCampType("install_app_ss");
                    if (Utils.isAppInstalled(getActivity(), resData.data.install_app_ss.get(i).package_name)) {
                        openApps.add(resData.data.install_app_ss.get(i));
                    } else {
                        try {
                            new AppStateReceiver().reportUninstalling(getActivity(), resData.data.install_app_ss.get(i).cid, "install_app_ss");
                        } catch (Exception e) {
                            Debug.PrintException(e);
                        }
                    }

                }
                openAppsAdapter.addAll(openApps, false);
            }
            // The same steps follow for rate_gone_gps.
            if (!resData.data.rate_gone_gps.isEmpty()) {
                openApps.clear();
                for (int i = 0; i < resData.data.rate_gone_gps.size(); i++) {
                    resData.data.rate_gone_gps.get(i).setCampType("rate_gone_gps");
                    if (Utils.isAppInstalled(getActivity(), resData.data.rate_gone_gps.get(i).package_name)) {
                        openApps.add(resData.data.rate_gone_gps.get(i));
                    } else {
                        try {
                            new AppStateReceiver().reportUninstalling(getActivity(), resData.data.rate_gone_gps.get(i).cid, "rate_gone_gps");
                        } catch (Exception e) {
                            Debug.PrintException(e);
                        }
                    }
                }
                openAppsAdapter.addAll(openApps, false);
            }
            // The same steps follow for rate_install_app_aas.
            if (!resData.data.rate_install_app_aas.isEmpty()) {
                openApps.clear();
                for (int i = 0; i < resData.data.rate_install_app_aas.size(); i++) {
                    resData.data.rate_install_app_aas.get(i).setCampType("rate_install_app_aas");
                    if (Utils.isAppInstalled(getActivity(), resData.data.rate_install_app_aas.get(i).package_name)) {
                        openApps.add(resData.data.rate_install_app_aas.get(i));
                    } else {
                        try {
                            new AppStateReceiver().reportUninstalling(getActivity(), resData.data.rate_install_app_aas.get(i).cid, "rate_install_app_aas");
                        } catch (Exception e) {
                            Debug.PrintException(e);
                        }
                    }
                }
                openAppsAdapter.addAll(openApps, false);
            }
            // The same steps follow for rate_install_app_ss.
            if (!resData.data.rate_install_app_ss.isEmpty()) {
                openApps.clear();
                for (int i = 0; i < resData.data.rate_install_app_ss.size(); i++) {
                    resData.data.rate_install_app_ss.get(i).setCampType("rate_install_app_ss");
                    if (Utils.isAppInstalled(getActivity(), resData.data.rate_install_app_ss.get(i).package_name)) {
                        openApps.add(resData.data.rate_install_app_ss.get(i));
                    } else {
                        try {
                            new AppStateReceiver().reportUninstalling(getActivity(), resData.data.rate_install_app_ss.get(i).cid, "rate_install_app_ss");
                        } catch (Exception e) {
                            Debug.PrintException(e);
                        }
                    }
                }
                openAppsAdapter.addAll(openApps, false);
            }
            // The same steps follow for search_install_app_aas.
            if (!resData.data.search_install_app_aas.isEmpty()) {
                openApps.clear();
                for (int i = 0; i < resData.data.search_install_app_aas.size(); i++) {
                    resData.data.search_install_app_aas.get(i).setCampType("search_install_app_aas");
                    if (Utils.isAppInstalled(getActivity(), resData.data.search_install_app_aas.get(i).package_name)) {
                        openApps.add(resData.data.search_install_app_aas.get(i));
                    } else {
                        try {
                            new AppStateReceiver().reportUninstalling(getActivity(), resData.data.search_install_app_aas.get(i).cid, "search_install_app_aas");
                        } catch (Exception e) {
                            Debug.PrintException(e);
                        }
                    }
                }
                openAppsAdapter.addAll(openApps, false);
            }
            // The same steps follow for search_install_app_gps.
            if (!resData.data.search_install_app_gps.isEmpty()) {
                openApps.clear();
                for (int i = 0; i < resData.data.search_install_app_gps.size(); i++) {
                    resData.data.search_install_app_gps.get(i).setCampType("search_install_app_gps");
                    if (Utils.isAppInstalled(getActivity(), resData.data.search_install_app_gps.get(i).package_name)) {
                        openApps.add(resData.data.search_install_app_gps.get(i));
                    } else {
                        try {
                            new AppStateReceiver().reportUninstalling(getActivity(), resData.data.search_install_app_gps.get(i).cid, "search_install_app_gps");
                        } catch (Exception e) {
                            Debug.PrintException(e);
                        }
                    }
                }
                openAppsAdapter.addAll(openApps, false);
            }
            // The same steps follow for search_install_app_ss, the last group.
            if (!resData.data.search_install_app_ss.isEmpty()) {
                openApps.clear();
                for (int i = 0; i < resData.data.search_install_app_ss.size(); i++) {
                    resData.data.search_install_app_ss.get(i).setCampType("search_install_app_ss");
                    if (Utils.isAppInstalled(getActivity(), resData.data.search_install_app_ss.get(i).package_name)) {
                        openApps.add(resData.data.search_install_app_ss.get(i));
                    } else {
                        try {
                            new AppStateReceiver().reportUninstalling(getActivity(), resData.data.search_install_app_ss.get(i).cid, "search_install_app_ss");
                        } catch (Exception e) {
                            Debug.PrintException(e);
                        }
                    }
                }
                openAppsAdapter.addAll(openApps, false);
            }
            // Runs once after all nine groups, so the empty message appears only when no group
            // added any row.
            if (openAppsAdapter.getCount() <= 0) {
                setNoRecord(true);
            } else {
                setNoRecord(false);
            }

        } catch (Exception e) {
            Debug.PrintException(e);
        }

    }

    /**
     * true shows the message, removes the container with GONE and stops the progress animation;
     * false shows the container and hides the message. Both views must already be found, so it
     * cannot run before init has done so.
     */
    private void setNoRecord(boolean isNoRecord) {
        if (isNoRecord) {
            tvInstallingStatusMsg.setVisibility(View.VISIBLE);
            lvInstallingContainer.setVisibility(View.GONE);
            setProgress(false);
        } else {
            tvInstallingStatusMsg.setVisibility(View.GONE);
            lvInstallingContainer.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Acts only on UPDATE_ACTION broadcasts whose CAMPAIGN_TYPE is "open_apps_cmp_refresh",
     * ignoring case, and which carry non-empty REFRESH_CAMPAIGN_DATA JSON. That JSON is parsed
     * into one row and refreshed in the adapter; every other broadcast on this action is logged
     * and dropped.
     */
    private BroadcastReceiver myBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Debug.e(TAG, "getAction:" + intent.getAction());
            if (intent.getAction().equals("com.traffictraject.inc.UPDATE_ACTION")) {
                Bundle mBundle = intent.getExtras();
                if (mBundle != null && mBundle.containsKey("com.traffictraject.inc.CAMPAIGN_TYPE")) {
                    String campType = mBundle.getString("com.traffictraject.inc.CAMPAIGN_TYPE");
                    if (campType != null && campType.length() > 0) {
                        Debug.e(TAG, "myBroadcastReceiver:" + campType);

                        if (mBundle.containsKey("com.traffictraject.inc.REFRESH_CAMPAIGN_DATA")) {
                            String data = mBundle.getString("com.traffictraject.inc.REFRESH_CAMPAIGN_DATA");
                            Debug.e(TAG, "COMPLETE_CAMPAIGN_INSTALLED:" + data);
                            if (data != null && data.length() > 0) {
                                // The broadcasts this activity sends itself use other types and no
                                // refresh extra, so they never reach this branch.
                                if (campType.equalsIgnoreCase("open_apps_cmp_refresh")) {
                                    Gson gson = new Gson();
                                    InstallAppRes.Data res_campaign = gson.fromJson(data, InstallAppRes.Data.class);
                                    if (res_campaign != null) {
                                        refreshOpenAppsData(res_campaign);
                                    }
                                }
                            }
                        }
                    }


                }
            }

        }
    };

    /**
     * Registered with LocalBroadcastManager, so only broadcasts sent inside this app's process
     * reach it.
     */
    private void initBroadcastReceiver() {
        try {
            //Register BroadcastReceiver for campaign update events
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("com.traffictraject.inc.UPDATE_ACTION");
            LocalBroadcastManager.getInstance(getActivity()).registerReceiver(myBroadcastReceiver, intentFilter);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Undoes the registration from initBroadcastReceiver; any error is printed and ignored.
     */
    private void destoryBroadcastReceiver() {
        try {
            if (myBroadcastReceiver != null) {
                LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(myBroadcastReceiver);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    protected void onDestroy() {
        try {
            // The receiver is removed before super.onDestroy, so a late broadcast cannot reach
            // views of a destroyed activity.
            destoryBroadcastReceiver();
        } catch (Exception e) {
            Debug.PrintException(e);
        }
        super.onDestroy();
    }
}
