/*
 * Settings screen with email and push notification toggles and a clear-cache action. init restores
 * both toggles from stored state and only then attaches the change listener. Each flip writes the
 * local preference and posts both current states to the profile-update endpoint. On statuscode 1
 * the handler toasts "Saved" and refreshes the profile; on any other status it shows the server
 * message. The profile update listener hides the progress indicator when the profile or balance
 * refresh reports back.
 */
package free.recharge.unlimited.earn.money.talktime;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.ImageLoader;

import free.recharge.unlimited.earn.money.talktime.healper.DataUrls;
import free.recharge.unlimited.earn.money.talktime.healper.URLs;
import free.recharge.unlimited.earn.money.talktime.object.Response;
import free.recharge.unlimited.earn.money.talktime.utils.AsyncHttpRequest;
import free.recharge.unlimited.earn.money.talktime.utils.AsyncResponseHandler;
import free.recharge.unlimited.earn.money.talktime.utils.Debug;
import free.recharge.unlimited.earn.money.talktime.utils.Utils;

public class SettingsActivity extends SlidingBaseFragmentActivity {
    private String TAG = getClass().getSimpleName();

    ToggleButton togSetEmailNotify, togSetPushNotify;
    TextView tvSettingsCache;

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.settings);
        initSlidingMenu();
        initMenuButton(false);
        init();
    }

    private void init() {
        // Clears any progress indicator from the base class before the screen is filled.
        hideProgress();
        setTitleText((TextView) findViewById(R.id.tvTitleText), R.string.title_settings);

        tvSettingsCache = (TextView) findViewById(R.id.tvSettingsCache);
        tvSettingsCache.setOnClickListener(clearCacheClickListener);

        togSetEmailNotify = (ToggleButton) findViewById(R.id.togSetEmailNotify);
        boolean isEmailChecked = Utils.getEmailNotificationState(getActivity());
        // The stored state is applied before the listener is attached; in the reverse order,
        // opening the screen would fire a save request.
        togSetEmailNotify.setChecked(isEmailChecked);
        togSetEmailNotify.setOnCheckedChangeListener(checkedChangeListener);

        togSetPushNotify = (ToggleButton) findViewById(R.id.togSetPushNotify);
        boolean isPushChecked = Utils.getPushNotificationState(getActivity());
        togSetPushNotify.setChecked(isPushChecked);
        togSetPushNotify.setOnCheckedChangeListener(checkedChangeListener);

        // The base class calls these after a profile or balance update, for example after the
        // getProfile(true) call that follows a successful save.
        setProfileUpdateListener(new ProfileUpdateListener() {
            @Override
            public void onProfileUpdate() {
                hideProgress();
            }

            @Override
            public void onBalanceUpdate() {
                hideProgress();
            }
        });

        if (Utils.isInternetConnected(getActivity())) {
            loadNativeAd();
        }

    }

    CompoundButton.OnCheckedChangeListener checkedChangeListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            // The two checks are separate ifs, but only one can match a given button.
            if (buttonView == togSetEmailNotify)
                Utils.setPref(getActivity(), "setting_email_notify", isChecked);
            if (buttonView == togSetPushNotify)
                Utils.setPref(getActivity(), "setting_push_notify", isChecked);

            // Every flip sends both current toggle states, so changing one setting also resends
            // the other.
            saveProfile();
        }
    };

    View.OnClickListener clearCacheClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            try {
                // Temp files are cleared only when storage permission is granted; otherwise that
                // step is skipped and the image caches are still cleared.
                if (mPermission.canReadWritePermission(getActivity()))
                    Utils.clearTemp();
            } catch (Exception e) {
                Debug.PrintException(e);
            }

            try {
                ImageLoader imageLoader = Utils.initImageLoader(getActivity());
                imageLoader.clearDiscCache();
                imageLoader.clearMemoryCache();
            } catch (Exception e) {
                Debug.PrintException(e);
            }
            // The toast appears even if either clearing step threw and was logged.
            showToast(getString(R.string.msg_cache), Toast.LENGTH_LONG);
        }
    };

    public void saveProfile() {
        // When offline no request is sent, but the preference written by the listener stays
        // changed on the device.
        if (!Utils.isInternetConnected(getActivity())) {
            Utils.showToast(getActivity(), getString(R.string.connection_not_available));
            return;
        }

        AsyncHttpRequest request = new AsyncHttpRequest(getActivity());
        // Each toggle is sent as the string "1" or "0"; for example, email on and push off sends
        // "1" and "0".
        request.newRequest().post(URLs.getProfile_update(getActivity()), DataUrls.saveProfile(getActivity()
                , "" + ((togSetEmailNotify.isChecked()) ? 1 : 0)
                , "" + ((togSetPushNotify.isChecked()) ? 1 : 0)

        ), new MySaveProfileResponseHandler());
    }

    public class MySaveProfileResponseHandler extends AsyncResponseHandler {

        public MySaveProfileResponseHandler() {
            super(SettingsActivity.this.getActivity());
        }

        @Override
        public void onStart() {
            super.onStart();
            // The saving dialog opens when the request starts and closes in onFinish or onFailure.
            showAsyncProgressSavingDialog();
        }

        @Override
        public void onSuccess(String s) {
            super.onSuccess(s);
        }

        @Override
        public void onSuccessResponce(String response) {
            try {
                Debug.e(TAG, "MySaveProfileResponse:" + response);
                if (response != null && response.length() > 0) {
                    Gson gson = new Gson();
                    final Response res = gson.fromJson(response, Response.class);
                    if (res != null) {
                        // Result handling is posted to the UI thread, where the toast and dialog
                        // are shown.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // statuscode 1 toasts "Saved" and then refetches the profile; any
                                // other status shows res.msg under the invalid-info title.
                                if (res.statuscode == 1) {
                                    Toast.makeText(SettingsActivity.this.getActivity(), "Saved", Toast.LENGTH_LONG).show();
                                    getProfile(true);
                                } else {
                                    Utils.showDialog(SettingsActivity.this.getActivity(), getString(R.string.invalid_info), res.msg);
                                }
                            }
                        });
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
            // The dialog is also dismissed on failure so it does not stay open.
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

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A 987 result with RESULT_OK is passed up to the caller and closes the screen.
        if (requestCode == 987
                && resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            finish();
        }
    }
}
