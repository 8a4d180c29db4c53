/*
 * Runs the app's startup screen: it checks connectivity and location consent, calls a splash
 * endpoint for remote settings, then logs the device in and routes to the login, profile-setup or
 * dashboard screen. Control runs from onCreate through init and checkForLocation to
 * initSplashCall. The splash answer then shows an update or contact dialog, or calls initAndStart,
 * which goes through checkLoginData to a token request, a login or a profile fetch; each
 * successful path ends in startApplication or opens the profile-setup screen. One Handler carries
 * every delayed step, and most entry points remove pending copies of a runnable before posting it,
 * so a step is not queued twice. The dialog field is shared by the no-internet and no-location
 * dialogs, so opening one closes the other, and most network failures show an error toast and
 * close the screen.
 */
package free.recharge.unlimited.earn.money.talktime;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.AnimationDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.view.Window;
import android.view.animation.AlphaAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.tracker.GoogleAnalyticsUtils;
import com.google.gson.Gson;

import java.util.List;

import free.recharge.unlimited.earn.money.talktime.gcm.GCMUtilities;
import free.recharge.unlimited.earn.money.talktime.gpstraker.FusedLocationTracker;
import free.recharge.unlimited.earn.money.talktime.healper.DataUrls;
import free.recharge.unlimited.earn.money.talktime.healper.URLs;
import free.recharge.unlimited.earn.money.talktime.object.LoginRes;
import free.recharge.unlimited.earn.money.talktime.object.Splash;
import free.recharge.unlimited.earn.money.talktime.utils.AsyncHttpRequest;
import free.recharge.unlimited.earn.money.talktime.utils.AsyncResponseHandler;
import free.recharge.unlimited.earn.money.talktime.utils.ChangeConstants;
import free.recharge.unlimited.earn.money.talktime.utils.Constant;
import free.recharge.unlimited.earn.money.talktime.utils.CustomExceptionHandler;
import free.recharge.unlimited.earn.money.talktime.utils.Debug;
import free.recharge.unlimited.earn.money.talktime.utils.Utils;

public class SplashActivity extends BaseFragmentActivity {

    /**
     * Log tag passed to every Debug call in this class and its inner handlers.
     */
    private String TAG = getClass().getSimpleName();
    /**
     * Progress indicator: its drawable is cast to AnimationDrawable in show and dismiss, and a
     * ClassCastException there is only logged.
     */
    ImageView dotsImageView;
    /**
     * splashMsg stays invisible until the user returns from the system settings opened by the
     * no-internet dialog, and then shows the retry countdown.
     */
    TextView splashMsg, txt_msg;
    /**
     * Shared by showNoLocationDialog and showNoInternetDialog and null when neither is open;
     * startApp and both show methods dismiss it before moving on.
     */
    private Dialog dialog;
    /**
     * Built while the activity is constructed, so every runnable posted here runs on the UI thread
     * and may touch views directly.
     */
    Handler handler = new Handler();
    /**
     * True while the location permission request is open, so checkForLocation does not open it a
     * second time; both permission result paths reset it to false.
     */
    boolean isLocationDialog = false;
    /**
     * Posted by checkForLocation rather than called there, and removed again in onDestroy so it
     * cannot open a dialog on a destroyed activity.
     */
    Runnable mLocationDialog = new Runnable() {
        @Override
        public void run() {
            showNoLocationDialog(getActivity());
        }
    };
    /**
     * Registered by checkLoginData just before getReqToken, so a new request token leads straight
     * into getUserLogin.
     */
    ReqTokenListener reqTokenListener = new ReqTokenListener() {

        @Override
        public void onReqToken() {
            getUserLogin();
        }

        @Override
        public void onReqTokenFail() {
            // Without a token no login is possible, so the screen shows an error and closes.
            try {
                dismisProgressDialog();
                Utils.showToast(getActivity(), getString(R.string.somethig_went_worng));
                Utils.finish(getActivity());
            } catch (Exception e) {
                Debug.PrintException(e);
            }
        }
    };
    long delay = 3000;
    /**
     * Registered in initAndStart before checkLoginData, so a profile fetch started there ends in
     * startApplication.
     */
    ProfileUpdateListener profileUpdateListener = new ProfileUpdateListener() {

        @Override
        public void onProfileUpdate() {
            // A successful profile refresh navigates after half a second through startApp.
            startApplication(500);
        }

        @Override
        public void onProfileUpdateFail() {
            // A failed profile refresh ends the splash with an error toast.
            try {
                dismisProgressDialog();
                Utils.showToast(getActivity(), getString(R.string.somethig_went_worng));
                Utils.finish(getActivity());
            } catch (Exception e) {
                Debug.PrintException(e);
            }
        }

        @Override
        public void onBalanceUpdate() {

        }
    };
    /**
     * Final step of the splash: it stops the progress dots, cancels connection polling and any
     * queued no-internet dialog, closes the shared dialog, and finishes after starting the next
     * screen.
     */
    Runnable startApp = new Runnable() {

        @Override
        public void run() {
            dismisProgressDialog();
            handler.removeCallbacks(checkConnection);
            handler.removeCallbacks(mPostInternetConDialog);
            if (dialog != null) {
                dialog.dismiss();
                dialog = null;
            }
            // Login state is read when the runnable runs, not when it was scheduled, so a login
            // that finished in between sends the user to DashboardActivity.
            if (!Utils.isUserLoggedIn(getActivity())) {
                Intent intent = new Intent(getActivity(), LoginSignUpActivity.class);
                Utils.startActivity(getActivity(), intent);
                finish();
            } else {
                Intent intent = new Intent(getActivity(), DashboardActivity.class);
                Utils.startActivity(getActivity(), intent);
                finish();
            }

        }
    };
    Runnable mPostInternetConDialog = new Runnable() {

        @Override
        public void run() {
            showNoInternetDialog(getActivity());
        }
    };
    /**
     * Posted by startLocation one second after a permission or settings result; it removes any
     * other queued copy before checking again.
     */
    Runnable recheckLocation = new Runnable() {
        @Override
        public void run() {
            handler.removeCallbacks(recheckLocation);
            checkForLocation();
        }
    };
    /**
     * Retries left for checkConnection; it is lowered only on failed attempts and never reset, so
     * the polling gives up after 30 failed one-second retries.
     */
    int count = 30;

    /**
     * Polls connectivity once a second after the user comes back from system settings (request
     * code 100); once connected it restarts the whole flow through init.
     */
    Runnable checkConnection = new Runnable() {
        public void run() {
            if (Utils.isInternetConnected(getActivity())) {
                splashMsg.setText("Connected...");
                handler.removeCallbacks(checkConnection);
                init();
            } else if (count != 0) {
                // Post-decrement shows the value before lowering it: the first failure shows
                // "Retrying... 30" and leaves count at 29, and after 30 failures the next run
                // shows "Finishing..." and finishes.
                splashMsg.setText("Retrying... " + count--);
                handler.postDelayed(checkConnection, 1 * 1000);
            } else {
                splashMsg.setText("Finishing... ");
                finish();
            }
        }
    };

    /**
     * Re-entry point: a new intent whose initSplashCall extra is true skips the location check and
     * splash call and goes straight to initAndStart; a missing or false extra leaves the running
     * flow as it is.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        boolean initSplash = false;
        try {
            if (intent != null && intent.getExtras() != null && intent.getExtras().containsKey("initSplashCall")) {
                initSplash = intent.getBooleanExtra("initSplashCall", false);
            }
            if (initSplash) {
                initAndStart();
            }
        } catch (Exception e) {
            Debug.PrintException(e);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.splash);
        // Resets COMMON_COUNT to 5 on every launch; the splash answer may overwrite it with
        // open_app_complete_count.
        Utils.setPref(getActivity(), "COMMON_COUNT", 5);
        // Replaces the default uncaught exception handler for every thread in the process, not
        // only this activity's thread.
        Thread.setDefaultUncaughtExceptionHandler(new CustomExceptionHandler(this));
        GoogleAnalyticsUtils.init(getActivity());
        splashMsg = (TextView) findViewById(R.id.splashMsg);
        splashMsg.setVisibility(View.INVISIBLE);
        txt_msg = (TextView) findViewById(R.id.txt_msg);
        txt_msg.setVisibility(View.GONE);
        dotsImageView = (ImageView)findViewById(R.id.dots);
        initAnimation();
        try {
            // Temporary files are cleared only when storage permission was already granted; no
            // permission is requested here.
            if (mPermission.canReadWritePermission(getActivity())) {
                Utils.clearTemp();
            }
        } catch (Exception e) {
            Debug.PrintException(e);
        }
        Utils.getFBHashKey(getActivity());
        // Starts the connectivity and location flow that leads to the splash call.
        init();
    }

    /**
     * Not a real dialog: it shows the animated dots image. start is posted to the view instead of
     * being called directly, so it runs after the current UI pass.
     */
    public void showProgressDialog() {
        try {
            if(dotsImageView!=null) {
                dotsImageView.setVisibility(View.VISIBLE);
                final AnimationDrawable myAnimationDrawable = (AnimationDrawable) dotsImageView.getDrawable();
                dotsImageView.post(new Runnable() {
                    @Override
                    public void run() {
                        myAnimationDrawable.start();
                    }
                });
            }
        } catch (Exception e) {
            Debug.PrintException(e);
        }
    }

    /**
     * The stop call is posted while the view is hidden at once, so the dots disappear before the
     * animation actually stops.
     */
    public void dismisProgressDialog() {
        try {
            if(dotsImageView!=null) {
                final AnimationDrawable myAnimationDrawable = (AnimationDrawable) dotsImageView.getDrawable();
                dotsImageView.post(new Runnable() {
                    @Override
                    public void run() {
                        myAnimationDrawable.stop();
                    }
                });
                dotsImageView.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            Debug.PrintException(e);
        }
    }

    /**
     * Clears any queued start, polling and no-internet runnables first, so a restart from
     * checkConnection does not leave duplicates behind. With a connection it shows progress and
     * checks location; without one it queues the no-internet dialog.
     */
    private void init() {
        handler.removeCallbacks(startApp);
        handler.removeCallbacks(checkConnection);
        handler.removeCallbacks(mPostInternetConDialog);
        if (Utils.isInternetConnected(getActivity())) {
            showProgressDialog();
            checkForLocation();
        } else {
            handler.post(mPostInternetConDialog);
        }
    }

    /**
     * Shows a non-cancelable prompt to turn on location. Cancel finishes the activity; Settings
     * opens the location settings with request code 161, which onActivityResult turns into a
     * delayed recheck.
     */
    public void showNoLocationDialog(Context context) {
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
        dialog = new Dialog(context);
        Window window = dialog.getWindow();
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.custom_alert_dialog);
        window.setBackgroundDrawableResource(android.R.color.transparent);
        // Neither an outside touch nor back closes it, so the flow continues only through one of
        // the two buttons.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        TextView alert_tilte = (TextView) window
                .findViewById(R.id.dialogtitle);
        alert_tilte.setText(getString(R.string.location_title));

        TextView alert_msg = (TextView) window
                .findViewById(R.id.tvMessage);
        alert_msg.setText(getString(R.string.location_desc));

        Button negativeButton = (Button) window
                .findViewById(R.id.dialog_negative);
        negativeButton.setText(context.getText(R.string.btn_cancel));
        negativeButton.setVisibility(View.VISIBLE);
        negativeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    dialog.dismiss();
                    finish();
                } catch (Exception e) {
                    Debug.PrintException(e);
                }
            }
        });
        Button positiveButton = (Button) window
                .findViewById(R.id.dialog_positive);
        positiveButton.setText(context.getText(R.string.settings));
        positiveButton.setVisibility(View.VISIBLE);
        positiveButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                try {
                    dialog.dismiss();
                    Intent myIntent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                    startActivityForResult(myIntent, 161);
                } catch (Exception e) {
                    Debug.PrintException(e);
                }
            }
        });
        dialog.show();
    }

    /**
     * Shows a non-cancelable no-connection prompt. Cancel finishes the activity; Settings opens
     * the system settings with request code 100, which onActivityResult turns into connectivity
     * polling.
     */
    public void showNoInternetDialog(Context context) {
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
        dialog = new Dialog(context);
        Window window = dialog.getWindow();
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.custom_alert_dialog);
        window.setBackgroundDrawableResource(android.R.color.transparent);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        TextView alert_tilte = (TextView) window
                .findViewById(R.id.dialogtitle);
        alert_tilte.setText(getString(R.string.connection_title));

        TextView alert_msg = (TextView) window
                .findViewById(R.id.tvMessage);
        alert_msg.setText(getString(R.string.connection_not_available));

        Button negativeButton = (Button) window
                .findViewById(R.id.dialog_negative);
        negativeButton.setText(context.getText(R.string.btn_cancel));
        negativeButton.setVisibility(View.VISIBLE);
        negativeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    dialog.dismiss();
                    finish();
                } catch (Exception e) {
                    Debug.PrintException(e);
                }
            }
        });
        Button positiveButton = (Button) window
                .findViewById(R.id.dialog_positive);
        positiveButton.setText(context.getText(R.string.settings));
        positiveButton.setVisibility(View.VISIBLE);
        positiveButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                try {
                    dialog.dismiss();
                    Intent myIntent = new Intent(
                            Settings.ACTION_SETTINGS);
                    startActivityForResult(myIntent, 100);
                } catch (Exception e) {
                    Debug.PrintException(e);
                }
            }
        });
        dialog.show();
    }


    /**
     * On API 14 and above the logo is hidden, then fades from transparent to opaque over 1200 ms,
     * starting 500 ms later; setFillAfter keeps it opaque once the animation ends. On older
     * versions the logo keeps its layout visibility.
     */
    private void initAnimation() {
        if (Utils.getOsAPILevel(getActivity()) >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            final ImageView imgSplashLogo = (ImageView) findViewById(R.id.imgSplashLogo);
            imgSplashLogo.setVisibility(View.INVISIBLE);
            handler.postDelayed(new Runnable() {

                @Override
                public void run() {
                    AlphaAnimation anim = new AlphaAnimation(0.0f, 1.0f);
                    anim.setDuration(1200);
                    anim.setFillAfter(true);
                    imgSplashLogo.startAnimation(anim);

                }
            }, 500);
        }
    }

    /**
     * GCM registration runs only when online. The profile listener must be set before
     * checkResourceData, because getProfile reports back through it.
     */
    private void initAndStart() {
        if (Utils.isInternetConnected(getActivity())) {
            new GCMUtilities(getActivity()).initGCM();
        }
        setProfileUpdateListener(profileUpdateListener);
        checkResourceData();
    }

    /**
     * Starts the FusedLocationTracker service; called only once permission is granted and a
     * provider is enabled.
     */
    private void initLocationSevice() {
        startService(new Intent(getActivity(), FusedLocationTracker.class));
    }

    private void checkResourceData() {
        checkLoginData();
    }

    /**
     * There are three paths. A logged-out device with no request token fetches one first, and
     * reqTokenListener then logs in. A logged-out device that has a token logs in directly. A
     * logged-in device refreshes its profile, which ends in startApplication.
     */
    private void checkLoginData() {
        if (!Utils.isUserLoggedIn(getActivity())) {
            if (!Utils.isRequestTokenSet(getActivity())) {
                setReqTokenListener(reqTokenListener);
                getReqToken(false);
            } else {
                getUserLogin();
            }
        } else {
            getProfile(false);
        }
    }

    /**
     * Removing before posting keeps only the latest schedule: two calls in quick succession
     * navigate once, after the delay of the second call.
     */
    private void startApplication(long delay) {
        handler.removeCallbacks(startApp);
        handler.postDelayed(startApp, delay);
    }

    /**
     * When offline it shows a toast and returns without scheduling any further step.
     */
    public void getUserLogin() {
        if (!Utils.isInternetConnected(getActivity())) {
            Utils.showToast(getActivity(), getString(R.string.connection_not_available));
            return;
        }
        // Concatenating with an empty string turns a null registration id into the text "null".
        String gcm_id = "" + new GCMUtilities(getActivity()).getRegistrationId();
        AsyncHttpRequest client = new AsyncHttpRequest(getActivity());
        // The answer goes to MyLoginResponseHandler, which stores the session and picks the next
        // screen.
        client.newRequest().post(URLs.getLogin(getActivity()), DataUrls.login(getActivity(), "" + Utils.getDeviceId(getActivity()), "YOUR_LOGIN_KEY", 1, gcm_id, "", 0), new MyLoginResponseHandler(getActivity()));
    }

    /**
     * Sends a local "login_info" broadcast that reaches only receivers registered in this app's
     * process.
     */
    private void refreshMenu() {
        Intent mIntent = new Intent("login_info");
        LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(mIntent);
    }

    /**
     * Posts the splash configuration request; when offline it shows a toast and returns without
     * calling the server.
     */
    private void initSplashCall() {
        Debug.e(TAG, "initSplashCall:");
        if (!Utils.isInternetConnected(getActivity())) {
            Utils.showToast(getActivity(), getString(R.string.connection_not_available));
            return;
        }
        AsyncHttpRequest client = new AsyncHttpRequest(getActivity());
        client.newRequest().post(URLs.getSplash_call(getActivity()), DataUrls.initSplashCall(getActivity()), new MySplashResponseHandler(getActivity()));
    }

    /**
     * Shown when the server answers with statuscode 7. Back can still close it because
     * setCancelable is not called, and the dismiss listener finishes the splash on every
     * dismissal, including after the contact button opens the email app.
     */
    public void contactUsDialog(Context context, String title, String msg) {
        final Dialog contactDialog = new Dialog(context);
        Window window = contactDialog.getWindow();
        contactDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        contactDialog.setContentView(R.layout.custom_alert_dialog);
        window.setBackgroundDrawableResource(android.R.color.transparent);
        contactDialog.setCanceledOnTouchOutside(false);
        TextView alert_tilte = (TextView) window
                .findViewById(R.id.dialogtitle);
        alert_tilte.setText(title);

        TextView alert_msg = (TextView) window
                .findViewById(R.id.tvMessage);
        alert_msg.setText(msg);

        Button positiveButton = (Button) window
                .findViewById(R.id.dialog_positive);
        positiveButton.setText(context.getText(R.string.title_contact_us));
        positiveButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                try {
                    contactDialog.dismiss();
                    GoogleAnalyticsUtils.sendEvent(getActivity(), "Google Play", getString(R.string.title_contact_us));
                    ContatcUSEmail();
                } catch (Exception e) {
                    Debug.PrintException(e);
                }
            }
        });
        Button negativeButton = (Button) window
                .findViewById(R.id.dialog_negative);
        negativeButton.setText(context.getText(R.string.btn_cancel));
        // Only the contact button stays visible.
        negativeButton.setVisibility(View.GONE);
        contactDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                Utils.finish(getActivity());
            }
        });
        contactDialog.show();
    }

    /**
     * Builds a plain-text email to the support address, with the app name and device id in the
     * subject. An ActivityNotFoundException when no app can send it reaches the try block in the
     * contact button's handler.
     */
    private void ContatcUSEmail() {
        String subject_title = "Contacting for Account Suspension " + getString(R.string.app_name) + " downloaded from ";
        String subject = subject_title + "Google Play Store " + Utils.getDeviceId(getActivity());

        ResolveInfo bestMatch = null;
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_EMAIL, new String[]{getString(R.string.support_address)});
        intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        // Prefer the Gmail app when it is installed
        List<ResolveInfo> matches = getPackageManager().queryIntentActivities(intent, 0);
        // The loop does not break, so when several activities match, the last match wins.
        for (ResolveInfo info : matches) {
            // A package name ending in ".gm", or an activity name containing "gmail" in any case,
            // counts as a match.
            if (info.activityInfo.packageName.endsWith(".gm") || info.activityInfo.name.toLowerCase().contains("gmail")) {
                bestMatch = info;
            }
        }
        // With no match the intent stays implicit and the system picks the handler.
        if (bestMatch != null) {
            intent.setClassName(bestMatch.activityInfo.packageName, bestMatch.activityInfo.name);
        }
        startActivity(intent);

    }

    /**
     * Uses its own local dialog, not the shared field, and cannot be cancelled. Update opens the
     * store link and leaves the splash waiting. Cancel finishes when force_update is 1; otherwise
     * it continues with initAndStart.
     */
    public void updateAPKDialog(Context context, final Splash splah) {
        final Dialog dialog = new Dialog(context);
        Window window = dialog.getWindow();
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.custom_alert_dialog);
        window.setBackgroundDrawableResource(android.R.color.transparent);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        TextView alert_tilte = (TextView) window
                .findViewById(R.id.dialogtitle);
        alert_tilte.setText(splah.data.title);

        TextView alert_msg = (TextView) window
                .findViewById(R.id.tvMessage);
        alert_msg.setText(splah.data.message);

        Button positiveButton = (Button) window
                .findViewById(R.id.dialog_positive);
        positiveButton.setText(context.getText(R.string.btn_update));
        positiveButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                dialog.dismiss();
                try {
                    GoogleAnalyticsUtils.sendEvent(getActivity(), "Google Play", getString(R.string.btn_update));
                    ChangeConstants.openMarketLink(getActivity());
                } catch (Exception e) {
                    Debug.PrintException(e);
                }
            }
        });
        Button negativeButton = (Button) window
                .findViewById(R.id.dialog_negative);
        negativeButton.setText(context.getText(R.string.btn_cancel));
        negativeButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                dialog.dismiss();
                try {
                    GoogleAnalyticsUtils.sendEvent(getActivity(), "Google Play", getString(R.string.btn_cancel));
                    if (splah.data.force_update == 1) {
                        Utils.finish(getActivity());
                    } else {
                        initAndStart();
                    }
                } catch (Exception e) {
                    Debug.PrintException(e);
                }
            }
        });
        dialog.show();
    }


    public void checkForLocation() {
        // Both stored coordinates default to an empty string, which counts as not yet known.
        String longi = Utils.getPref(getActivity(), "longi", "");
        String lati = Utils.getPref(getActivity(), "lat", "");
        Debug.e(TAG, "isLocation:latitude>>" + longi);
        Debug.e(TAG, "isLocation:longitude>>" + lati);
        // Location is only requested while no coordinates are stored yet
        boolean canlocation = (!(longi.length() > 0 && lati.length() > 0));
        Debug.e(TAG, "isLocation:" + canlocation);
        Debug.e(TAG, "isLocation:" + mPermission.canLocationPermission(getActivity()));
        Debug.e(TAG, "isLocation:" + Utils.isLocationProviderEnabled(getActivity()));
        // With permission but no provider, the location dialog is queued; with both, the tracker
        // service starts and the splash call follows right away.
        if (canlocation) {
            if (!mPermission.canLocationPermission(getActivity())) {
                try {
                    // The permission result returns through onRequestPermissionsResult or
                    // onActivityResult, which both lead back here through startLocation.
                    if (!isLocationDialog) {
                        isLocationDialog = true;
                        mPermission.openLocationPermissionDialog(getActivity());
                    }
                } catch (Exception e) {
                    Debug.PrintException(e);
                }
            } else {
                if (!Utils.isLocationProviderEnabled(getActivity())) {
                    handler.post(mLocationDialog);
                } else {
                    initLocationSevice();
                    initSplashCall();
                }
            }
        } else {
            initSplashCall();
        }

    }


    /**
     * Schedules checkForLocation one second later and replaces any recheck already queued.
     */
    public void startLocation() {
        handler.removeCallbacks(recheckLocation);
        handler.postDelayed(recheckLocation, 1 * 1000);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        Debug.e(TAG, "requestCode:" + requestCode);
        if (requestCode == Constant.LOCATION_PERMISSION) {
            // The grant results are not read: after a denial the recheck finds the permission
            // still missing and asks again.
            isLocationDialog = false;
            startLocation();
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The resultCode from the settings screens is not read; connectivity and location state
        // are checked again instead.
        if (requestCode == 100) {
            splashMsg.setVisibility(View.VISIBLE);
            handler.post(checkConnection);
        }
        // The shared dialog may still be open after returning from location settings, so it is
        // dismissed before the recheck.
        if (requestCode == 161) {
            if (dialog != null) {
                dialog.dismiss();
            }
            startLocation();
        }
        if (requestCode == Constant.LOCATION_PERMISSION) {
            isLocationDialog = false;
            startLocation();
        }
        // Request code 987 with RESULT_OK passes the OK result to this activity's own caller and
        // closes the splash.
        if (requestCode == 987) {
            if (resultCode == RESULT_OK) {
                setResult(RESULT_OK);
                finish();
            }
        }
    }

    /**
     * Pending start, connection and location callbacks are removed, so they cannot navigate or show
     * dialogs after destruction.
     */
    @Override
    public void onDestroy() {
        handler.removeCallbacks(startApp);
        handler.removeCallbacks(checkConnection);
        handler.removeCallbacks(mPostInternetConDialog);
        handler.removeCallbacks(recheckLocation);
        handler.removeCallbacks(mLocationDialog);
        super.onDestroy();
    }

    /**
     * Handles the splash configuration answer: it stores remote feature settings in preferences,
     * then shows the update dialog, shows the contact dialog, or continues with initAndStart.
     */
    class MySplashResponseHandler extends AsyncResponseHandler {
        public MySplashResponseHandler(Activity activity) {
            super(activity);
        }

        @Override
        public void onNewRequestToken() {
        }

        @Override
        public void onStart() {
            super.onStart();
        }

        @Override
        public void onSuccess(String content) {
            super.onSuccess(content);
        }

        /**
         * Every statuscode-1 branch also expects data to be present. Any exception thrown in this
         * method is handled as a failed call: an error toast, and the splash closes.
         */
        @Override
        public void onSuccessResponce(String response) {
            try {
                Debug.e(TAG, "SplashResponse:" + response);
                // A null or empty answer does nothing: no navigation, no dialog and no finish.
                if (response != null && response.length() > 0) {
                    Splash splash = new Gson().fromJson(response, Splash.class);
                    // SMS_ORIGIN and CHECK_APPS are written only for statuscode 1 with a non-empty
                    // value; otherwise the stored values are kept.
                    if (splash.statuscode == 1 && splash.data.check_sms != null && splash.data.check_sms.length() != 0) {
                        Utils.setPref(getActivity(), "SMS_ORIGIN", splash.data.check_sms);
                    }
                    if (splash.statuscode == 1 && splash.data.check_apps != null && splash.data.check_apps.length() != 0) {
                        Utils.setPref(getActivity(), "CHECK_APPS", splash.data.check_apps);
                    }
                    // The campaign flags are reset to "0" on every answer, so a feature the server
                    // leaves out is turned off instead of keeping an earlier value.
                    Utils.setPref(getActivity(), "DAILY_LOGINS", "0");
                    Utils.setPref(getActivity(), "THIRED_PARTY_ADS", "0");
                    Utils.setPref(getActivity(), "WEB_CAMPAIGNS", "0");
                    Utils.setPref(getActivity(), "SOCIAL_CAMPAIGNS", "0");
                    Utils.setPref(getActivity(), "SHOW_ADXMI_OFFER", "0");
                    if (splash.statuscode == 1 && splash.data.first_call_of_day != null && splash.data.first_call_of_day.length() != 0) {
                        Utils.setPref(getActivity(), "DAILY_LOGINS", splash.data.first_call_of_day);
                    } else {
                        Utils.setPref(getActivity(), "DAILY_LOGINS", "0");
                    }
                    if (splash.statuscode == 1) {
                        if (splash.data.additionalCampaigns != null) {
                            if (splash.data.additionalCampaigns.thired_party_ad != null && splash.data.additionalCampaigns.thired_party_ad.length() != 0) {
                                Utils.setPref(getActivity(), "THIRED_PARTY_ADS", splash.data.additionalCampaigns.thired_party_ad);
                            }
                            if (splash.data.additionalCampaigns.web_campaigns != null && splash.data.additionalCampaigns.web_campaigns.length() != 0) {
                                Utils.setPref(getActivity(), "WEB_CAMPAIGNS", splash.data.additionalCampaigns.web_campaigns);
                            }
                            if (splash.data.additionalCampaigns.social_campaigns != null && splash.data.additionalCampaigns.social_campaigns.length() != 0) {
                                Utils.setPref(getActivity(), "SOCIAL_CAMPAIGNS", splash.data.additionalCampaigns.social_campaigns);
                            }
                            if (splash.data.additionalCampaigns.show_adxmi_offer != null && splash.data.additionalCampaigns.show_adxmi_offer.length() != 0) {
                                Utils.setPref(getActivity(), "SHOW_ADXMI_OFFER", splash.data.additionalCampaigns.show_adxmi_offer);
                            }
                        }
                    }
                    // These descriptions and the count are stored whatever the statuscode, and
                    // only when non-empty, so stored values are kept otherwise.
                    if (splash.data.direct_install_description != null && splash.data.direct_install_description.length() != 0) {
                        Utils.setPref(getActivity(), "DIRECT_INSTALL_DESCRIPTION", splash.data.direct_install_description);
                    }
                    if (splash.data.search_install_description != null && splash.data.search_install_description.length() != 0) {
                        Utils.setPref(getActivity(), "SEARCH_INSTALL_DESCRIPTION", splash.data.search_install_description);
                    }
                    if (splash.data.rate_review_description != null && splash.data.rate_review_description.length() != 0) {
                        Utils.setPref(getActivity(), "RATE_REVIEW_DESCRIPTION", splash.data.rate_review_description);
                    }
                    if (splash.data.open_app_complete_count != null && splash.data.open_app_complete_count.length() != 0) {
                        // This must parse as an integer. Otherwise the exception skips the update
                        // check and the routing below, and the answer is handled as a failed call.
                        Utils.setPref(getActivity(), "COMMON_COUNT", Integer.parseInt(splash.data.open_app_complete_count));
                    }

                    // Example: update_app 1, current_version_code "42" and an installed version
                    // code of 40 show the update dialog; an installed 42 falls through. A
                    // non-numeric version code throws, which leads to the failure path.
                    if (splash.statuscode == 1 && (splash.data.update_app == 1 || splash.data.force_update == 1) && Integer.valueOf(splash.data.current_version_code) > Utils.getAppVersionCode(getActivity())) {
                        // The queued start and polling are cancelled so that they cannot navigate
                        // away from the dialog.
                        handler.removeCallbacks(startApp);
                        handler.removeCallbacks(checkConnection);
                        updateAPKDialog(getActivity(), splash);
                    } else if (splash.statuscode == 7) {
                        handler.removeCallbacks(startApp);
                        handler.removeCallbacks(checkConnection);
                        contactUsDialog(getActivity(), splash.data.title, splash.data.message);
                    } else {
                        // Any other answer, including status codes other than 1 and 7, goes on
                        // with the login flow.
                        initAndStart();
                    }
                }
            } catch (Exception e) {
                Debug.PrintException(e);
                // Parse and data errors are routed into the same failure path as a network error.
                onFailure(e, response);
            }
        }

        @Override
        public void onFinish() {
            super.onFinish();
        }

        /**
         * Network failures and bad answers end the splash with an error toast.
         */
        @Override
        public void onFailure(Throwable e, String response) {
            super.onFailure(e, response);
            try {
                Debug.e(TAG, "785 error:" + response);
                dismisProgressDialog();
                Utils.showToast(getActivity(), getString(R.string.somethig_went_worng));
                Utils.finish(getActivity());
            } catch (Exception ed) {
                Debug.PrintException(ed);
            }
        }
    }

    /**
     * Handles the device login answer: it stores the session and then opens profile setup,
     * refreshes the profile, shows the contact dialog or schedules navigation.
     */
    class MyLoginResponseHandler extends AsyncResponseHandler {
        public MyLoginResponseHandler(Activity activity) {
            super(activity);
        }

        @Override
        public void onNewRequestToken() {
        }

        @Override
        public void onStart() {
            super.onStart();
        }

        @Override
        public void onSuccess(String content) {
            super.onSuccess(content);
        }

        /**
         * Unlike the splash handler, an exception here is only logged and no failure path runs, so
         * the splash stays open with no further step.
         */
        @Override
        public void onSuccessResponce(String response) {
            try {
                Debug.e(TAG, "login response received");
                if (response != null && response.length() > 0) {

                    LoginRes loginInfo = new Gson().fromJson(response, LoginRes.class);
                    if (loginInfo.statuscode == 1) {


                        Utils.setPref(getActivity(), "auth_token", loginInfo.auth_token);
                        Utils.setPref(getActivity(), "login_info", response);
                        // A missing user_info throws here, which the outer catch only logs.
                        Utils.setPref(getActivity(), "user_id", loginInfo.user_info.uid + "");
                        // The inner try lets errors in these optional fields pass without stopping
                        // the routing below.
                        try {
                            if (loginInfo.user_info.mobile_no != null && loginInfo.user_info.mobile_no.length() != 0) {
                                Utils.setPref(getActivity(), "Verify_Mobile", loginInfo.user_info.mobile_no);
                            }
                            // Only an empty token, not a null one, triggers updateRegId(null).
                            if (loginInfo.user_info.device_token != null && loginInfo.user_info.device_token.equalsIgnoreCase("")) {
                                new GCMUtilities(getActivity()).updateRegId(null);
                            }
                        } catch (Exception e) {
                            Debug.PrintException(e);
                        }
                        // Without a username the user goes to profile setup and the splash closes;
                        // otherwise the menu is told about the login and the profile refresh leads
                        // on through profileUpdateListener.
                        if (!Utils.isUsernameSet(getActivity())) {
                            dismisProgressDialog();
                            Intent intent = new Intent(getActivity(), ProfileDetailsActivity.class);
                            intent.putExtra("preSetup", true);
                            intent.putExtra("isSendSms", true);
                            Utils.startActivity(getActivity(), intent);
                            Utils.finish(getActivity());
                        } else {
                            refreshMenu();
                            getProfile(false);
                        }
                    } else if (loginInfo.statuscode == 7) {
                        handler.removeCallbacks(startApp);
                        handler.removeCallbacks(checkConnection);
                        contactUsDialog(getActivity(), loginInfo.title, loginInfo.msg);
                    } else if (loginInfo.statuscode == 13) {
                        try {
                            if (loginInfo.user_info != null && loginInfo.user_info.mobile_no != null && loginInfo.user_info.mobile_no.length() != 0) {
                                Utils.setPref(getActivity(), "Verify_Mobile", loginInfo.user_info.mobile_no);
                            }
                        } catch (Exception e) {
                            Debug.PrintException(e);
                        }
                        Intent intent = new Intent(getActivity(), ProfileDetailsActivity.class);
                        intent.putExtra("preSetup", true);
                        intent.putExtra("isSendSms", true);
                        Utils.startActivity(getActivity(), intent);
                        Utils.finish(getActivity());
                    } else {
                        // Any other status navigates after 500 ms, and startApp then picks the
                        // screen from the current login state.
                        startApplication(500);
                    }
                }
            } catch (Exception e) {
                Debug.PrintException(e);
            }
        }

        @Override
        public void onFinish() {
            super.onFinish();
        }

        /**
         * Failed login calls end the splash with an error toast.
         */
        @Override
        public void onFailure(Throwable e, String response) {
            super.onFailure(e, response);
            try {
                Debug.e(TAG, "error:" + response);
                dismisProgressDialog();
                Utils.showToast(getActivity(), getString(R.string.somethig_went_worng));
                Utils.finish(getActivity());
            } catch (Exception ed) {
                Debug.PrintException(ed);
            }
        }
    }
}
