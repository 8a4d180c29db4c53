/*
 * Shows the signed-in user's referrals and lets them share their referral code through one of four
 * social apps. onCreate reads a notification flag, sets up the sliding menu, menu button and
 * bottom drawer, then calls init. init prepares the progress bar and reads the cached profile JSON
 * to get reference_key, then posts a referral request whose handler fills the list adapter. The
 * four share icons feed one click listener, which shows a progress dialog and calls a per-app
 * method. That method either launches an ACTION_SEND intent pinned to the app or opens a market
 * link for it. onActivityResult dismisses that dialog, so it closes when the share screen returns.
 */
package free.recharge.unlimited.earn.money.talktime;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.android.smoothprogressbar.SmoothProgressDrawable;
import com.android.tracker.GoogleAnalyticsUtils;
import com.google.android.gms.plus.PlusShare;
import com.google.gson.Gson;

import java.util.List;

import free.recharge.unlimited.earn.money.talktime.adapter.ReferralAdapter;
import free.recharge.unlimited.earn.money.talktime.healper.DataUrls;
import free.recharge.unlimited.earn.money.talktime.healper.URLs;
import free.recharge.unlimited.earn.money.talktime.object.Profile;
import free.recharge.unlimited.earn.money.talktime.object.Referral;
import free.recharge.unlimited.earn.money.talktime.utils.AsyncHttpRequest;
import free.recharge.unlimited.earn.money.talktime.utils.AsyncResponseHandler;
import free.recharge.unlimited.earn.money.talktime.utils.ChangeConstants;
import free.recharge.unlimited.earn.money.talktime.utils.Debug;
import free.recharge.unlimited.earn.money.talktime.utils.Utils;

public class ReferralsActivity extends SlidingBaseFragmentActivity {
    /**
     * Tag used by the response handler's debug logging.
     */
    private String TAG = getClass().getSimpleName();

    ListView lvReferrals;
    ReferralAdapter adapter;
    TextView tvNoReferral;
    LinearLayout layNoReferral;
    ImageView imgRefUserWhatsup, imgRefUserFb, imgRefUserGplus, imgRefUserTwitter;
    ProgressBar progressBar;

    /**
     * Holds the last parsed referral response and is replaced on every successful parse.
     */
    Referral referral;
    /**
     * Stays empty unless the cached profile has statuscode 1; the share methods pass it on to the
     * text builders as it is.
     */
    String reference_key = "";

    /**
     * Set from the intent extra and checked only by onBackPressed.
     */
    boolean isFromNotification = false;

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.referrals);
        // Runs first so the back-navigation flag is known before any view setup.
        getIntentData();
        initSlidingMenu();
        initMenuButton(false);
        initBottomDrawer();
        // init looks views up by id, so it must follow setContentView.
        init();
    }

    public void getIntentData() {
        try {
            if (getIntent().getExtras() != null) {
                // A missing key leaves the flag at its default false.
                if (getIntent().getExtras().containsKey("isFromNotification"))
                    isFromNotification = getIntent().getBooleanExtra("isFromNotification", false);
            }
        } catch (Exception e) {
            Debug.PrintException(e);
        }
    }

    public void onBackPressed() {
        // When opened from a notification, back leads to the dashboard instead of the previous
        // screen. FLAG_ACTIVITY_CLEAR_TOP reuses a dashboard already in the task by closing the
        // activities above it.
        if (isFromNotification) {
            Intent intent = new Intent(getActivity(), DashboardActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            Utils.startActivity(getActivity(), intent);
            // The result is set before finishing so a caller waiting on this activity receives
            // RESULT_OK.
            setResult(RESULT_OK);
            Utils.finish(getActivity());
        } else
            super.onBackPressed();
    }


    private void init() {
        setTitleText((TextView) findViewById(R.id.tvTitleText), R.string.title_my_referral);
        // Must run before initReferrals, because the request started there toggles progressBar
        // from its callbacks; if progressBar were null, setProgress would only log the exception.
        initProgress();
        refreshCashNPoint();
        initReferrals();

        if (Utils.isInternetConnected(getActivity()))
            loadGoogleBannerAdd();
    }

    public void initProgress() {
        // The null guard builds the drawable once, so repeated calls do nothing.
        if (progressBar == null) {
            progressBar = (ProgressBar) findViewById(R.id.progress_native);
            progressBar.setIndeterminateDrawable(new SmoothProgressDrawable.Builder(getActivity()).interpolator(new AccelerateInterpolator()).build());
            // Starts non-indeterminate, so the bar stays idle until a request's onStart switches
            // it on.
            progressBar.setIndeterminate(false);
        }
    }

    public void setProgress(boolean show) {
        try {
            // true starts the indeterminate animation and false stops it; any failure, such as a
            // null bar, is logged and swallowed.
            if (show) {
                progressBar.setIndeterminate(true);
            } else {
                progressBar.setIndeterminate(false);
            }
        } catch (Exception e) {
            Debug.PrintException(e);
        }
    }

    private void initReferrals() {
        adapter = new ReferralAdapter(getActivity());
        lvReferrals = (ListView) findViewById(R.id.lvReferrals);
        lvReferrals.setAdapter(adapter);

        tvNoReferral = (TextView) findViewById(R.id.tvNoReferral);
        layNoReferral = (LinearLayout) findViewById(R.id.layNoReferral);

        imgRefUserFb = (ImageView) findViewById(R.id.imgRefUserFb);
        imgRefUserWhatsup = (ImageView) findViewById(R.id.imgRefUserWhatsup);
        imgRefUserGplus = (ImageView) findViewById(R.id.imgRefUserGplus);
        imgRefUserTwitter = (ImageView) findViewById(R.id.imgRefUserTwitter);

        // All four icons share one listener, which tells them apart by view identity.
        imgRefUserFb.setOnClickListener(mOnShareReferralCodeClickListener);
        imgRefUserWhatsup.setOnClickListener(mOnShareReferralCodeClickListener);
        imgRefUserGplus.setOnClickListener(mOnShareReferralCodeClickListener);
        imgRefUserTwitter.setOnClickListener(mOnShareReferralCodeClickListener);

        // The profile is cached as JSON under "profile_info"; the empty default means no profile
        // has been cached, and parsing is skipped.
        String data = Utils.getPref(getActivity(), "profile_info", "");
        if (data != null && data.length() > 0) {
            Gson gson = new Gson();
            Profile profile = gson.fromJson(data, Profile.class);
            // Only statuscode 1 is accepted; otherwise the key stays empty and the no-referral
            // text keeps its layout default.
            if (profile.statuscode == 1) {
                Profile.User user = profile.data.user;
                reference_key = user.reference_key;
                // The format string takes two arguments, the app name then the key, and
                // Html.fromHtml renders any markup in the resource.
                tvNoReferral.setText(Html.fromHtml(String.format(getString(R.string.no_refferal_with_code), "" + getString(R.string.app_name), "" + user.reference_key)));
            }
        }

        // Called after the adapter and views exist, so a response can be added to the list.
        getReferral();

    }

    View.OnClickListener mOnShareReferralCodeClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Each branch opens the progress dialog before the share method runs, so it also
            // appears when the app is missing and a market link opens instead.
            if (v == imgRefUserFb) {
                showAsyncProgressDialog();
                shareOnFacebook(reference_key);
            } else if (v == imgRefUserWhatsup) {
                showAsyncProgressDialog();
                shareOnWhatsup(reference_key);
            } else if (v == imgRefUserGplus) {
                showAsyncProgressDialog();
                shareOnGooglePlus(reference_key);
            } else if (v == imgRefUserTwitter) {
                showAsyncProgressDialog();
                shareOnTwitter(reference_key);
            }
        }
    };

    public void shareOnFacebook(String key) {
        // Installed: logs an analytics event, then sends the referral text, a newline and the app
        // link as plain text. Not installed: opens the market page for the package.
        boolean isFacebookFound = Utils.isAppInstalled(getActivity(), "com.facebook.katana");
        if (isFacebookFound) {
            try {
                // Wrapped in its own try so that an analytics failure does not stop the share.
                GoogleAnalyticsUtils.sendEvent(getActivity(), "Referrals", getString(R.string.title_facebook));
            } catch (Exception e) {
                Debug.PrintException(e);
            }

            Intent fbIntent = new Intent(Intent.ACTION_SEND);
            fbIntent.setPackage("com.facebook.katana");
            fbIntent.setType("text/plain");
            fbIntent.putExtra(Intent.EXTRA_TEXT, ChangeConstants.getReferralAppText(getActivity(),key) + "\n"
                    + ChangeConstants.getShareAppLinK(getActivity()));

            // The package is already set, so the query returns only that package's activities; the
            // call re-applies the same package when one resolves and changes nothing otherwise.
            filterByPackageName(getActivity(), fbIntent, "com.facebook.katana");
            // Request code 99 is not matched in onActivityResult, which only dismisses the dialog
            // for this result.
            startActivityForResult(fbIntent, 99);
        } else
            Utils.openMarketLinkToInstallFacebook(getActivity(), "com.facebook.katana");
    }

    public void shareOnWhatsup(String key) {
        boolean isWhatsuppFound = Utils.isAppInstalled(getActivity(), "com.whatsapp");
        if (isWhatsuppFound) {
            try {
                GoogleAnalyticsUtils.sendEvent(getActivity(), "Referrals", getString(R.string.title_whatsapp));
            } catch (Exception e) {
                Debug.PrintException(e);
            }

            Intent waIntent = new Intent(Intent.ACTION_SEND);
            waIntent.setPackage("com.whatsapp");
            waIntent.setType("text/*");
            waIntent.putExtra(Intent.EXTRA_TEXT, ChangeConstants.getReferralAppText(getActivity(),key) + "\n"
                    + ChangeConstants.getShareAppLinK(getActivity()));

            filterByPackageName(getActivity(), waIntent, "com.whatsapp");
            startActivityForResult(waIntent, 99);
        } else
            Utils.openMarketLinkToInstallFacebook(getActivity(), "com.whatsapp");
    }

    public void shareOnTwitter(String key) {
        boolean isTwitterFound = Utils.isAppInstalled(getActivity(), "com.twitter.android");
        if (isTwitterFound) {
            try {
                GoogleAnalyticsUtils.sendEvent(getActivity(), "Referrals", getString(R.string.title_twitter));
            } catch (Exception e) {
                Debug.PrintException(e);
            }

            Intent twIntent = new Intent(Intent.ACTION_SEND);
            twIntent.setPackage("com.twitter.android");
            twIntent.setType("text/*");
            // Uses the tweet variant of the referral text, followed by the same link.
            twIntent.putExtra(Intent.EXTRA_TEXT, ChangeConstants.getReferralAppTweetText(getActivity(),key)
                    + "\n" + ChangeConstants.getShareAppLinK(getActivity()));

            filterByPackageName(getActivity(), twIntent, "com.twitter.android");
            startActivityForResult(twIntent, 99);
        } else
            Utils.openMarketLinkToInstallFacebook(getActivity(), "com.twitter.android");
    }

    public void shareOnGooglePlus(String key) {

        if (Utils.isAppInstalled(getActivity(), "com.google.android.apps.plus")) {
            try {
                GoogleAnalyticsUtils.sendEvent(getActivity(), "Referrals", getString(R.string.title_gplus));
            } catch (Exception e) {
                Debug.PrintException(e);
            }

            // Here the text and link are set as separate text and content URL fields on the
            // builder instead of being joined into one string.
            Intent shareIntent = new PlusShare.Builder(getActivity())
                    .setType("text/plain")
                    .setText(ChangeConstants.getReferralAppText(getActivity(),key))
                    .setContentUrl(Uri.parse(ChangeConstants.getShareAppLinK(getActivity())))
                    .getIntent();

            startActivityForResult(shareIntent, 99);
        } else
            Utils.openMarketLinkToInstallFacebook(getActivity(), "com.google.android.apps.plus");
    }

    // Pins the intent to the first resolved activity whose package starts with the given prefix
    public void filterByPackageName(Context ctx, Intent intent, String appName) {
        PackageManager pm = ctx.getPackageManager();
        List<ResolveInfo> matches = pm.queryIntentActivities(intent, 0);
        for (ResolveInfo info : matches) {
            // Only the package name is lowercased, so the prefix must be given in lowercase to
            // match. The first match wins and ends the loop; with no match the intent is left as
            // it was.
            if (info.activityInfo.packageName.toLowerCase().startsWith(appName)) {
                intent.setPackage(info.activityInfo.packageName);
                return;
            }
        }
    }

    private void getReferral() {
        // When offline it shows a toast and returns without a request, so the list stays empty and
        // the bar stays idle.
        if (!Utils.isInternetConnected(getActivity())) {
            Utils.showToast(getActivity(), getString(R.string.connection_not_available));
            return;
        }

        AsyncHttpRequest request = new AsyncHttpRequest(getActivity());
        // Posts the uid parameters to the referral URL; the handler below reports results back to
        // this activity.
        request.newRequest().post(URLs.getReferral(getActivity()), DataUrls.setUid(getActivity()), new MyReferralResponseHandler(getActivity()));

    }

    /**
     * Request callbacks: onStart starts the progress animation, onSuccessResponce parses the body
     * into the adapter, and onFinish and onFailure stop the animation.
     */
    class MyReferralResponseHandler extends AsyncResponseHandler {

        public MyReferralResponseHandler(Activity activity) {
            super(activity);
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
        public void onSuccess(String s) {
            super.onSuccess(s);
        }

        @Override
        public void onSuccessResponce(String responseStr) {
            try {
                Debug.e(TAG, "MyReferralResponse:" + responseStr);
                // A null or empty body is ignored and leaves the adapter unchanged.
                if (responseStr != null && responseStr.length() > 0) {
                    Gson gson = new Gson();
                    referral = gson.fromJson(responseStr, Referral.class);
                    // Only statuscode 1 adds the returned entries to the adapter.
                    if (referral != null && referral.statuscode == 1) {
                        adapter.addAll(referral.data);
                    } else {
                        // With any other status the server message is toasted; the "" + prefix
                        // turns a null msg into the text "null".
                        Toast.makeText(ReferralsActivity.this.getActivity(), "" + referral.msg, Toast.LENGTH_LONG).show();
                    }
                }
            } catch (Exception e) {
                // Parse errors are logged and leave the list as it was.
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
        public void onFailure(Throwable error, String content) {
            super.onFailure(error, content);
            try {
                Debug.e(TAG, "error:" + content);
                // A failure also stops the progress animation, so the bar does not keep spinning.
                setProgress(false);
            } catch (Exception e) {
                Debug.PrintException(e);
            }

        }

        @Override
        public void onNewRequestToken() {

        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Runs for every result, including a cancelled share, because every share opened the
        // dialog first.
        dismisAsyncProgressDialog();

        // Only request 987 with RESULT_OK passes the result on and closes this screen; the share
        // requests use 99 and only dismiss the dialog.
        if (requestCode == 987
                && resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            finish();
        }
    }
}
