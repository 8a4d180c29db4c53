/*
 * Home screen after login: it sets up the side menu and bottom drawer, wires every campaign entry
 * to one click listener, and loads the profile and then the balance through the base class's
 * listener callbacks. A dashboard call refreshes the stored campaign switches, and showCampains
 * turns each stored switch into an entry's visibility. The switches are read again on every
 * resume, so a change stored elsewhere shows up when the user comes back.
 */
package free.recharge.unlimited.earn.money.talktime;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;

import free.recharge.unlimited.earn.money.talktime.healper.DataUrls;
import free.recharge.unlimited.earn.money.talktime.healper.URLs;
import free.recharge.unlimited.earn.money.talktime.object.Splash;
import free.recharge.unlimited.earn.money.talktime.utils.AsyncHttpRequest;
import free.recharge.unlimited.earn.money.talktime.utils.AsyncResponseHandler;
import free.recharge.unlimited.earn.money.talktime.utils.Debug;
import free.recharge.unlimited.earn.money.talktime.utils.Utils;

/**
 * The logged-in home: side menu, balance strip and the campaign entries switched on in prefs.
 */
public class DashboardActivity extends SlidingBaseFragmentActivity {
    private String TAG = getClass().getSimpleName();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dashboard);
        initSlidingMenu();
        initMenuButton(true);
        initBottomDrawer();
        init();
    }

    private void init() {
        setTitleText((TextView) findViewById(R.id.tvTitleText), R.string.title_home);
        // All seven entries share entryClickListener, which tells them apart by view id.
        int[] entries = {R.id.tvInstallApps, R.id.tvSearchInstall, R.id.tvOpenApps, R.id.tvWebHits, R.id.tvSocialCampains, R.id.tvInsentiviseOffers, R.id.tvDailyBonus};
        for (int id : entries) {
            findViewById(id).setOnClickListener(entryClickListener);
        }
        // The chain runs getProfile, then onProfileUpdate, which loads the balance, then
        // onBalanceUpdate, which hides the progress shown just below.
        setProfileUpdateListener(new ProfileUpdateListener() {
            @Override
            public void onProfileUpdate() {
                getUserBalance(false);
            }

            @Override
            public void onBalanceUpdate() {
                hideProgress();
            }
        });
        // Progress is shown before getProfile starts the chain; it is hidden only once the balance
        // update arrives.
        showProgress();
        getProfile(false);
        // This reply goes to DashboardResponseHandler, which stores the campaign switches and
        // shows them again.
        new AsyncHttpRequest(getActivity()).newRequest()
                .post(URLs.getSplash_call(getActivity()), DataUrls.setDashboardCall(getActivity()), new DashboardResponseHandler());
        if (Utils.isInternetConnected(getActivity())) {
            loadGoogleBannerAdd();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reading the prefs again here picks up switches changed while another screen was in
        // front.
        showCampains();
        refreshCashNPoint();
    }

    private void showCampains() {
        showEntry(R.id.tvWebHits, "WEB_CAMPAIGNS");
        showEntry(R.id.tvSocialCampains, "SOCIAL_CAMPAIGNS");
        showEntry(R.id.tvInsentiviseOffers, "THIRED_PARTY_ADS");
        showEntry(R.id.tvDailyBonus, "DAILY_LOGINS");
        ((TextView) findViewById(R.id.tvInstallAppsDesc)).setText(Utils.getPref(getActivity(), "DIRECT_INSTALL_DESCRIPTION", ""));
        ((TextView) findViewById(R.id.tvSearchInstallDesc)).setText(Utils.getPref(getActivity(), "SEARCH_INSTALL_DESCRIPTION", ""));
    }

    private void showEntry(int id, String pref) {
        // Only the exact string "1" shows the entry. A missing pref defaults to "0", so an entry
        // stays hidden until the server switches it on.
        findViewById(id).setVisibility("1".equals(Utils.getPref(getActivity(), pref, "0")) ? View.VISIBLE : View.GONE);
    }

    View.OnClickListener entryClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Intent intent;
            int id = v.getId();
            if (id == R.id.tvInstallApps || id == R.id.tvSearchInstall) {
                intent = new Intent(getActivity(), InstallAppActivity.class);
                // Both install entries open the same screen; the "app_store" extra is
                // InstallAppActivity.PLAY_STORE for tvInstallApps and 3 for tvSearchInstall.
                intent.putExtra("app_store", id == R.id.tvInstallApps ? InstallAppActivity.PLAY_STORE : 3);
            } else if (id == R.id.tvOpenApps) {
                intent = new Intent(getActivity(), InstallingStatusActivity.class);
            } else if (id == R.id.tvWebHits) {
                intent = new Intent(getActivity(), WebHitActivity.class);
            } else if (id == R.id.tvSocialCampains) {
                intent = new Intent(getActivity(), SocialCampainActivity.class);
            } else if (id == R.id.tvInsentiviseOffers) {
                intent = new Intent(getActivity(), InsentiviseCampainActivity.class);
            } else {
                // tvDailyBonus is the only registered id left, so it falls through to this branch.
                intent = new Intent(getActivity(), AddDailyCraditDialog.class);
            }
            Utils.startActivity(getActivity(), intent);
        }
    };

    /**
     * The dashboard call refreshes the campaign switches. DAILY_LOGINS is left to the splash call
     * and the bonus dialog.
     */
    public class DashboardResponseHandler extends AsyncResponseHandler {

        public DashboardResponseHandler() {
            super(getActivity());
        }

        @Override
        public void onSuccessResponce(String response) {
            try {
                Debug.e(TAG, "DashboardResponse:" + response);
                Splash splash = new Gson().fromJson(response, Splash.class);
                // The switches are stored only on statuscode 1 with additionalCampaigns present;
                // any other reply leaves the previous switches in place.
                if (splash != null && splash.statuscode == 1 && splash.data.additionalCampaigns != null) {
                    // Each value is stored in its string form, so a value of 1 becomes "1", which
                    // showEntry matches.
                    Utils.setPref(getActivity(), "WEB_CAMPAIGNS", "" + splash.data.additionalCampaigns.web_campaigns);
                    Utils.setPref(getActivity(), "SOCIAL_CAMPAIGNS", "" + splash.data.additionalCampaigns.social_campaigns);
                    Utils.setPref(getActivity(), "THIRED_PARTY_ADS", "" + splash.data.additionalCampaigns.thired_party_ad);
                    // Applying the switches right away saves waiting for the next onResume.
                    showCampains();
                }
            } catch (Exception e) {
                Debug.PrintException(e);
            }
        }

        @Override
        public void onNewRequestToken() {

        }
    }
}
