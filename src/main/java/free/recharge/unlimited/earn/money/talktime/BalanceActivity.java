/*
 * Loads the user's recharge level from the server, fills the amount, credit, mobile number and the
 * operator and state spinners from it, and posts a recharge request once the form passes local
 * checks. The field level is shared: the level response handler fills it, and the recharge
 * response handler reads it to build the done screen's extras. That screen is started with request
 * code 987, and onActivityResult either closes this screen or reloads the level. A changed balance
 * is announced to other screens with a local broadcast.
 */
package free.recharge.unlimited.earn.money.talktime;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;

import java.util.ArrayList;

import free.recharge.unlimited.earn.money.talktime.healper.DataUrls;
import free.recharge.unlimited.earn.money.talktime.healper.URLs;
import free.recharge.unlimited.earn.money.talktime.object.RechargeLevel;
import free.recharge.unlimited.earn.money.talktime.object.RequestRechargeLevel;
import free.recharge.unlimited.earn.money.talktime.utils.AsyncHttpRequest;
import free.recharge.unlimited.earn.money.talktime.utils.AsyncResponseHandler;
import free.recharge.unlimited.earn.money.talktime.utils.Debug;
import free.recharge.unlimited.earn.money.talktime.utils.Utils;

/**
 * Recharge: shows the user's recharge level and requests it for a mobile number, operator and
 * state. A done recharge opens the share screen; its RESULT_OK is passed on to the caller.
 */
public class BalanceActivity extends SlidingBaseFragmentActivity {
    private String TAG = getClass().getSimpleName();

    EditText editRechargeMobile;
    Spinner spinOperator, spinState;
    /**
     * Stays null until a level response with statuscode 1 and non-null data arrives;
     * fillRechargeLevel and the done-screen extras both read it.
     */
    RechargeLevel.RechargeLevelData level;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.balance);
        initSlidingMenu();
        initMenuButton(false);
        init();
    }

    private void init() {
        // The screen starts with the progress view hidden because the level request uses its own
        // async dialog instead.
        hideProgress();
        setTitleText((TextView) findViewById(R.id.tvTitleText), R.string.title_recharge);
        editRechargeMobile = (EditText) findViewById(R.id.editRechargeMobile);
        spinOperator = (Spinner) findViewById(R.id.spinOperator);
        spinState = (Spinner) findViewById(R.id.spinState);
        findViewById(R.id.btnRecharge).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkRechargeData();
            }
        });
        // The level request runs on every create, and again from onActivityResult after any return
        // from the done screen that is not RESULT_OK.
        getRechargeLevel();
        if (Utils.isInternetConnected(getActivity())) {
            loadNativeAd();
        }
    }

    private void getRechargeLevel() {
        new AsyncHttpRequest(getActivity()).newRequest()
                .post(URLs.getRechargeLevel(getActivity()), DataUrls.rechargeLevel(getActivity()), new RechargeLevelResponseHandler());
    }

    /**
     * Needs level to be set; it runs only from the level handler after a successful parse.
     */
    private void fillRechargeLevel() {
        ((TextView) findViewById(R.id.tvRechargeAmount)).setText(Html.fromHtml("&#8377;" + level.amount));
        ((TextView) findViewById(R.id.tvRechargeCredit)).setText(getString(R.string.msg_recharge_credit, level.credit));
        // An empty server number falls back to the stored "Verify_Mobile" pref, and then to an
        // empty field.
        editRechargeMobile.setText(TextUtils.isEmpty(level.mobile_no) ? Utils.getPref(getActivity(), "Verify_Mobile", "") : level.mobile_no);
        fillSpinner(spinOperator, R.string.hint_select_operator, level.operator_list, level.operator);
        fillSpinner(spinState, R.string.hint_select_state, level.state_list, level.state);
    }

    /**
     * Position 0 is the prompt, so a choice is any position above it.
     */
    private void fillSpinner(Spinner spinner, int prompt, ArrayList<String> list, String selected) {
        // With list ["A","B"] and selected "B", items becomes [prompt,"A","B"] and indexOf gives
        // 2. A selected value not in the list gives -1, which Math.max turns into 0, so the prompt
        // stays selected.
        ArrayList<String> items = new ArrayList<String>();
        items.add(getString(prompt));
        items.addAll(list);
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_item, items);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(adapter);
        spinner.setSelection(Math.max(0, items.indexOf(selected)));
    }

    /**
     * The checks run in order and only the first failure is shown. For example, "98765" fails on
     * length before the spinners are looked at.
     */
    private void checkRechargeData() {
        String mobile = editRechargeMobile.getText().toString().trim();
        // trim removes spaces only at the ends, so "+919876543210" fails here on both length and
        // digits.
        if (mobile.length() != 10 || !TextUtils.isDigitsOnly(mobile)) {
            Utils.showToast(getActivity(), getString(R.string.error_enter_valid_mobile));
        } else if (spinOperator.getSelectedItemPosition() < 1) {
            Utils.showToast(getActivity(), getString(R.string.error_select_operator));
        } else if (spinState.getSelectedItemPosition() < 1) {
            Utils.showToast(getActivity(), getString(R.string.error_select_state));
        } else if (!Utils.isInternetConnected(getActivity())) {
            Utils.showToast(getActivity(), getString(R.string.connection_not_available));
        } else {
            // The spinners' selected items are sent as plain strings; the "" + turns each item
            // into its text.
            new AsyncHttpRequest(getActivity()).newRequest().post(URLs.getRequestRechargeLevel(getActivity()),
                    DataUrls.requesrRecharge(getActivity(), mobile, "" + spinOperator.getSelectedItem(), "" + spinState.getSelectedItem()),
                    new RequestRechargeResponseHandler());
        }
    }

    /**
     * A 987 result with RESULT_OK (shared on the done screen) closes this screen with RESULT_OK;
     * any other return reloads the level, which the recharge has moved on.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 987 pairs this result with the startActivityForResult call in
        // RequestRechargeResponseHandler.
        if (requestCode == 987 && resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            finish();
        } else if (requestCode == 987) {
            getRechargeLevel();
        }
    }

    public class RechargeLevelResponseHandler extends AsyncResponseHandler {

        public RechargeLevelResponseHandler() {
            super(getActivity());
        }

        @Override
        public void onStart() {
            super.onStart();
            showAsyncProgressDialog();
        }

        @Override
        public void onSuccessResponce(String response) {
            try {
                Debug.e(TAG, "RechargeLevelResponse:" + response);
                RechargeLevel res = new Gson().fromJson(response, RechargeLevel.class);
                // Both conditions are needed: a statuscode of 1 with no data still ends up in the
                // toast branch.
                if (res.statuscode == 1 && res.data != null) {
                    level = res.data;
                    fillRechargeLevel();
                } else {
                    showToast(res.msg, Toast.LENGTH_LONG);
                }
            } catch (Exception e) {
                // A parse failure or a null result is only logged, which leaves level and the form
                // as they were.
                Debug.PrintException(e);
            }
        }

        @Override
        public void onFinish() {
            super.onFinish();
            dismisAsyncProgressDialog();
        }

        @Override
        public void onFailure(Throwable e, String error) {
            // The dialog is dismissed here as well as in onFinish, so a failed request does not
            // leave it on screen.
            super.onFailure(e, error);
            dismisAsyncProgressDialog();
            Debug.e(TAG, "error:" + error);
        }

        @Override
        public void onNewRequestToken() {

        }
    }

    /**
     * On statuscode 1 the balance is refreshed and the done screen gets the level just recharged.
     */
    public class RequestRechargeResponseHandler extends AsyncResponseHandler {

        public RequestRechargeResponseHandler() {
            super(getActivity());
        }

        @Override
        public void onStart() {
            super.onStart();
            showAsyncProgressSavingDialog();
        }

        @Override
        public void onSuccessResponce(String response) {
            try {
                Debug.e(TAG, "RequestRechargeResponse:" + response);
                RequestRechargeLevel res = new Gson().fromJson(response, RequestRechargeLevel.class);
                if (res.statuscode == 1) {
                    // Listeners for "user_balance_updated" learn that the balance changed without
                    // this screen knowing who they are.
                    LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(new Intent("user_balance_updated"));
                    Intent intent = new Intent(getActivity(), AppInitialRechargeDoneActivity.class);
                    // These extras come from the level loaded before the request, which is the
                    // level that was just recharged.
                    intent.putExtra("ad_point", "" + level.credit);
                    intent.putExtra("ad_rs", "" + level.amount);
                    intent.putExtra("recharged_rs", "" + level.recharged_amount);
                    intent.putExtra("g_share_url", level.g_share_url);
                    startActivityForResult(intent, 987);
                } else {
                    Utils.showDialog(getActivity(), "Failed", res.msg);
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
        public void onFailure(Throwable e, String error) {
            super.onFailure(e, error);
            dismisAsyncProgressDialog();
            Debug.e(TAG, "error:" + error);
        }

        @Override
        public void onNewRequestToken() {

        }
    }
}
