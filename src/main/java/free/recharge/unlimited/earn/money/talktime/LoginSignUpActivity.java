/*
 * Drives phone-number sign-up. Tapping the mobile field opens Account Kit phone verification, and
 * its result in onActivityResult sets isMobileVerify and fills in the number. The sign-up button,
 * or the referral field's Done key, then runs checkSignUpdata, which validates the form before
 * signUp posts the number, referral code and push registration id. MySignUpResponseHandler parses
 * the reply with Gson and, by status code, either saves the login to preferences and opens profile
 * setup, offers a change-number or contact dialog, or shows a failure dialog. isMobileVerify is
 * the shared gate between verification and submission, and clearError resets it along with the
 * form.
 */
package free.recharge.unlimited.earn.money.talktime;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.List;

import com.android.tracker.GoogleAnalyticsUtils;
import com.facebook.accountkit.Account;
import com.facebook.accountkit.AccountKit;
import com.facebook.accountkit.AccountKitCallback;
import com.facebook.accountkit.AccountKitError;
import com.facebook.accountkit.AccountKitLoginResult;
import com.facebook.accountkit.PhoneNumber;
import com.facebook.accountkit.ui.AccountKitActivity;
import com.facebook.accountkit.ui.AccountKitConfiguration;
import com.facebook.accountkit.ui.LoginType;
import com.google.gson.Gson;

import free.recharge.unlimited.earn.money.talktime.gcm.GCMUtilities;
import free.recharge.unlimited.earn.money.talktime.healper.DataUrls;
import free.recharge.unlimited.earn.money.talktime.healper.URLs;
import free.recharge.unlimited.earn.money.talktime.object.LoginRes;
import free.recharge.unlimited.earn.money.talktime.utils.AsyncHttpRequest;
import free.recharge.unlimited.earn.money.talktime.utils.AsyncResponseHandler;
import free.recharge.unlimited.earn.money.talktime.utils.Constant;
import free.recharge.unlimited.earn.money.talktime.utils.CustomExceptionHandler;
import free.recharge.unlimited.earn.money.talktime.utils.Debug;
import free.recharge.unlimited.earn.money.talktime.utils.ExitStrategy;
import free.recharge.unlimited.earn.money.talktime.utils.Utils;

public class LoginSignUpActivity extends SlidingBaseFragmentActivity {
	
	private String TAG=getClass().getSimpleName();
	/* Signup */
	EditText editMobileNo, editReferralCode;
	Button btnSignUp;
	LinearLayout llReferralCode;
	TextView tvReferralCode;
	ImageView toggleTermsCond;

	
	/**
	 * Matched in onActivityResult to recognise the Account Kit verification result.
	 */
	private static final int APP_REQUEST_CODE = 104;
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before init, because init and initSignup look up every view by
		// id.
		setContentView(R.layout.signup);
		// Installed as the process-wide default handler before the remaining setup, so uncaught
		// exceptions from later steps reach it.
		Thread.setDefaultUncaughtExceptionHandler(new CustomExceptionHandler(
				this));
		GoogleAnalyticsUtils.init(getActivity());
		initSlidingMenu();
		initMenuButton(false);
        hideMenu();
		init();
	}

	private void init() {
		
		setTitleText((TextView) findViewById(R.id.tvTitleText),R.string.title_home);
		
		tvReferralCode = (TextView) findViewById(R.id.tvReferralCode);
		llReferralCode = (LinearLayout) findViewById(R.id.llReferralCode);
		editMobileNo = (EditText) findViewById(R.id.editMobileNo);
		btnSignUp = (Button) findViewById(R.id.btnSignUp);
		// signUp later builds its own GCMUtilities and reads the registration id from it to send
		// with the sign-up request.
		new GCMUtilities(getActivity()).initGCM();
		
		setProfileUpdateListener(profileUpdateListener);
		
		initSignup();
	}
	
	
	/**
	 * After a profile update, opens the dashboard and finishes this screen with RESULT_OK; balance
	 * updates are ignored here.
	 */
	SlidingBaseFragmentActivity.ProfileUpdateListener  profileUpdateListener  =new SlidingBaseFragmentActivity.ProfileUpdateListener() {
        @Override
        public void onProfileUpdate() {
            Intent intent = new Intent(getActivity(), DashboardActivity.class);
            // CLEAR_TOP makes an existing dashboard instance come forward with the activities
            // above it removed, so a second copy is not stacked.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            Utils.startActivity(getActivity(),intent);
            setResult(Activity.RESULT_OK);
            Utils.finish(getActivity());
        }

        @Override
        public void onBalanceUpdate() {

        }
    };

	private void initSignup() {
		// The referral field and terms toggle are looked up here rather than in init; validation
		// and signUp read both, so this must run before any submission.
		editReferralCode = (EditText) findViewById(R.id.editReferralCode);
		toggleTermsCond = (ImageView) findViewById(R.id.toggleTermsCond);
		TextView tvTermsAndCondition = (TextView) findViewById(R.id.tvTermsAndCondition);
		tvTermsAndCondition.setClickable(true);
		// LinkMovementMethod is what makes the anchors in the HTML text below respond to taps;
		// setText alone would only style them.
		tvTermsAndCondition.setMovementMethod(LinkMovementMethod.getInstance());
		String termsCon = "<font color=#adadad>I accept the </font><font color=#55ACEE><a href='https://api.service.example/mobile/terms'>Terms &amp; Conditions </a></font><font color=#adadad>and I have read </font><font color=#55ACEE><a href='https://www.service.example/privacy_policy.php'>Privacy Policy.</a></font>";
		tvTermsAndCondition.setText(Html.fromHtml(termsCon));	
		
		editMobileNo.setOnClickListener(editMobileNoClickListener);
		tvReferralCode.setOnClickListener(tvReferralCodeClickListener);
		btnSignUp.setOnClickListener(signupClickListener);
		
		
		editReferralCode
		.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId,
					KeyEvent event) {
				// Only the Done action submits; returning false for any other action leaves it to
				// the default editor handling.
				if (actionId == EditorInfo.IME_ACTION_DONE) {
					Utils.hideKeyBoard(getActivity(),editReferralCode);
					checkSignUpdata();					
					return true;
				}
				return false;
			}
		});
		
	}

	View.OnClickListener tvReferralCodeClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Only reveals the referral section; nothing in this screen hides it again.
			if (llReferralCode.getVisibility() == View.GONE) {
				llReferralCode.setVisibility(View.VISIBLE);
			}
		}
	};
	
	View.OnClickListener editMobileNoClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Once a number is verified, tapping the field no longer reopens verification until
			// clearError sets the flag back to false.
			if (!isMobileVerify)
				phoneLogin();
		}
	};
	
	/**
	 * Flips the toggle's selected state, which validateSignupParams treats as acceptance of the
	 * terms.
	 */
	public void onClickTerms(View view) {
		if (toggleTermsCond.isSelected()) {
			toggleTermsCond.setSelected(false);

		} else {
			toggleTermsCond.setSelected(true);
		}
	}

	
	View.OnClickListener signupClickListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			Utils.hideKeyBoard(getActivity(), v);
			// Sign-up is refused until Account Kit verification has succeeded and the callback has
			// set the flag.
			if (!isMobileVerify) {
				Utils.showToast(getActivity(),
						getString(R.string.error_mobile_number_not_verify));
			}else {
				checkSignUpdata();
			}
		}
	};
	
	private void checkSignUpdata() {
		if (validateSignupParams()) {
			signUp();
		}
		
	}
	
	public void phoneLogin() {
		final Intent intent = new Intent(getActivity(), AccountKitActivity.class);
		// Phone login with a TOKEN response, so a successful result carries an access token, which
		// is the case onActivityResult follows up with getCurrentAccount.
		AccountKitConfiguration.AccountKitConfigurationBuilder configurationBuilder =
				new AccountKitConfiguration.AccountKitConfigurationBuilder(
						LoginType.PHONE,
						AccountKitActivity.ResponseType.TOKEN);
		intent.putExtra(
				AccountKitActivity.ACCOUNT_KIT_ACTIVITY_CONFIGURATION,
				configurationBuilder.build());
		startActivityForResult(intent, APP_REQUEST_CODE);
	}

	/**
	 * Confirm dismisses the dialog and submits with signUp. Change only dismisses it, leaving the
	 * form as it is.
	 */
	private void showVerificationDialog(Context activity, String message) {
		final Dialog dialog = new Dialog(activity);
		Window dialogWindow = dialog.getWindow();
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.mobileverify_alert_dialog);
		dialogWindow.setBackgroundDrawableResource(android.R.color.transparent);
		dialog.setCanceledOnTouchOutside(false);
		// Neither back nor an outside tap closes it, so the user has to pick one of the two
		// buttons.
		dialog.setCancelable(false);
		TextView tvMessage = (TextView) dialogWindow.findViewById(R.id.tvMessage);
		tvMessage.setText(message);
		
		Button btnDailogChange = (Button) dialogWindow.findViewById(R.id.dialog_positive);
		btnDailogChange.setText(getString(R.string.btn_change));
		btnDailogChange.setTag(dialog);
		Button btnDailogConfirm = (Button) dialogWindow.findViewById(R.id.dialog_negative);
		btnDailogConfirm.setText(getString(R.string.btn_confirm));
		btnDailogConfirm.setTag(dialog);
		
		btnDailogChange.setVisibility(View.VISIBLE);
		btnDailogChange.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		
		btnDailogConfirm.setVisibility(View.VISIBLE);
		btnDailogConfirm.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				signUp();
			}
		});
		dialog.show();
	}

	/**
	 * Gathers every failure with its own toast, except a wrong-length number, which returns at
	 * once.
	 */
	private boolean validateSignupParams() {
		boolean validate = true;
		
		// An empty number sets the flag but goes on, so a missing terms tick is also reported in
		// the same pass.
		if (editMobileNo.getText().toString().trim().length() <= 0) {
			validate = false;
			Utils.showToast(getActivity(),
					getString(R.string.error_enter_valid_mobile));
		}
		
		
		 // The trimmed number must be exactly 10 characters: "98765" has length 5, so it shows the
		 // toast and returns false without checking the terms toggle.
		 if (editMobileNo.getText().toString().trim().length() > 0 && editMobileNo.getText().toString().trim().length() != 10) {
	           Utils.showToast(getActivity(), getString(R.string.error_enter_valid_mobile));
	           return false;
	       }
		 
		if (!toggleTermsCond.isSelected()) {
			validate = false;
			Utils.showToast(getActivity(),
					getString(R.string.error_terms_conditions));
		}

		return validate;
	}
	
	
	
	
	
	
	

	private void signUp() {
		// With no connection, only a toast is shown and no request is made.
		if (Utils.isInternetConnected(getActivity())) {
			AsyncHttpRequest request = new AsyncHttpRequest(getActivity());
			request.newRequest().post(
					URLs.getRegister(getActivity()),
					DataUrls.signUpMobileNo(
							getActivity(),
							editMobileNo.getText().toString().trim(),
							editReferralCode.getText().toString().trim(),
							"" + new GCMUtilities(getActivity()).getRegistrationId()),
					new MySignUpResponseHandler(getActivity()));
		} else {
			Utils.showToast(getActivity(),
					getString(R.string.connection_not_available));
		}
	}

	/**
	 * Handles the register request: it shows a blocking progress dialog while the request runs and
	 * routes the parsed reply by statuscode.
	 */
	class MySignUpResponseHandler extends AsyncResponseHandler {

		public MySignUpResponseHandler(Activity activity) {
			super(activity);
		}

		@Override
		public void onStart() {
			super.onStart();
			// This progress dialog cannot be cancelled by the user; onFinish and onFailure both
			// dismiss it.
			showAsyncProgressDialogNoCancel();
		}

		@Override
		public void onSuccess(String content) {
			super.onSuccess(content);
		}

		@Override
		public void onSuccessResponce(String responseString) {
			try {
				Debug.e(TAG, "signUp: response received");
				// A null or empty body is ignored with no message shown, and the progress dialog
				// is still closed in onFinish.
				if (responseString != null && responseString.length() > 0) {
					Gson gson = new Gson();
					LoginRes loginres = gson.fromJson(responseString, LoginRes.class);
					if (loginres != null) {
						// Status 1 means success. The number is saved as Verify_Mobile before
						// clearError runs, because clearError empties editMobileNo.
						if (loginres.statuscode == 1) {
							Utils.setPref(getActivity(), "auth_token", loginres.auth_token);
							Utils.setPref(getActivity(), "login_info", responseString);
							Utils.setPref(getActivity(), "user_id", ""+loginres.user_info.uid);
							Utils.setPref(getActivity(),"Verify_Mobile",editMobileNo.getText().toString().trim());
							clearError();
							Intent intent = new Intent(getActivity(),ProfileDetailsActivity.class);
							// Both extras are set to true for ProfileDetailsActivity. This screen
							// finishes, so back does not return to it.
							intent.putExtra("preSetup",true);
							intent.putExtra("isSendSms",true);
							Utils.startActivity(getActivity(),intent);
							Utils.finish(getActivity());
						} else if (loginres.statuscode == 2) {
							showMobileAlreadyExistDialog(getActivity(),loginres.msg);
						}else {
							Utils.showDialog(getActivity(), "Failed", loginres.msg);
						}
					}
				}
			} catch (Exception e) {
				// A parse error or a missing field, such as a null user_info, is only logged, and
				// the user stays on the form.
				Debug.PrintException(e);
			}
		}

		@Override
		public void onFinish() {
			super.onFinish();
			try {
				// Errors while dismissing are logged rather than thrown.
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
				// Failure also dismisses the progress dialog here, as well as in onFinish; nothing
				// is shown to the user.
				dismisAsyncProgressDialog();
			} catch (Exception e) {
				Debug.PrintException(e);
			}
		}
	}
	
	/**
	 * Shown for status 2 with the server's message. It offers to clear the form and start over, or
	 * to email support.
	 */
	public void showMobileAlreadyExistDialog(Context activity, String message) {
		final Dialog dialog = new Dialog(activity);
		Window dialogWindow = dialog.getWindow();
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.custom_alert_dialog_);
		dialogWindow.setBackgroundDrawableResource(android.R.color.transparent);
		dialog.setCanceledOnTouchOutside(false);
		TextView tvDialogTitle = (TextView) dialogWindow.findViewById(R.id.dialogtitle);
		tvDialogTitle.setText(getString(R.string.mobile_no_already_exist));
		TextView tvMessage = (TextView) dialogWindow.findViewById(R.id.tvMessage);
		tvMessage.setText(message);
		
		Button btnDailogChange = (Button) dialogWindow.findViewById(R.id.dialog_positive);
		btnDailogChange.setText(getString(R.string.btn_change_mumber));
		btnDailogChange.setTag(dialog);
		Button btnDailogContatcUs = (Button) dialogWindow.findViewById(R.id.dialog_negative);
		btnDailogContatcUs.setText(getString(R.string.title_contact_us));
		btnDailogContatcUs.setTag(dialog);
		
		btnDailogChange.setVisibility(View.VISIBLE);
		btnDailogChange.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					dialog.dismiss();
					// clearError also resets isMobileVerify, so the next tap on the mobile field
					// starts verification again.
					clearError();
				} catch (Exception e) {
					Debug.PrintException(e);
				}
			}
		});
		
		btnDailogContatcUs.setVisibility(View.VISIBLE);
		btnDailogContatcUs.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					dialog.dismiss();
					GoogleAnalyticsUtils.sendEvent(getActivity(), "Google Play", getString(R.string.title_contact_us));
					// Any exception from starting the email activity, such as no app able to
					// handle it, is caught and logged by this handler.
					ContatcUSEmail();
				} catch (Exception e) {
					Debug.PrintException(e);
				}
			}
		});
		dialog.show();
	}
	
	/**
	 * Builds a plain-text send intent to the support address, with a subject made of the app name
	 * and the device id.
	 */
	private void ContatcUSEmail() {
		String message = "Contacting to use the existing number on "
				+ getString(R.string.app_name) + " downloaded from ";
		String subject = message+"Google Play Store "+ Utils.getDeviceId(getActivity());

		Intent emailIntent = new Intent(Intent.ACTION_SEND);

		emailIntent.setType("text/plain");
		emailIntent.putExtra(Intent.EXTRA_EMAIL,new String[] { getString(R.string.support_address) });
		emailIntent.putExtra(Intent.EXTRA_SUBJECT, subject);
		// Prefer the Gmail app when one is installed
		ResolveInfo best = null;
		final PackageManager pm = getPackageManager();
		final List<ResolveInfo> matches = pm.queryIntentActivities(emailIntent,0);
		// Scans every activity that can send the email. The last one whose package ends in ".gm"
		// or whose class name contains the text wins.
		for (final ResolveInfo info : matches)
			if (info.activityInfo.packageName.endsWith(".gm")
					|| info.activityInfo.name.toLowerCase().contains("gmail"))
				best = info;
		// With no match, the intent stays implicit and the system decides which app handles it.
		if (best != null)
			emailIntent.setClassName(best.activityInfo.packageName,
					best.activityInfo.name);
		startActivity(emailIntent);
	}
	
	private void clearErrorAlert() {
		toggleTermsCond.setSelected(false);
	}
	
	/**
	 * Resets both the verification flag and every form field, so a new number has to be verified
	 * again before sign-up.
	 */
	private void clearError() {	
		isMobileVerify = false;
		editReferralCode.setText("");
		editMobileNo.setText("");
		toggleTermsCond.setSelected(false);
	}

	private void refreshMenu() {
		// Sends an in-process broadcast with action "login_info" to any receiver registered for it
		// with LocalBroadcastManager.
		Intent sidemenuIntent = new Intent("login_info");
		LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(sidemenuIntent);
	}
	
	/**
	 * Set to true only in the getCurrentAccount success callback; it is reset on verification
	 * error, cancel, or clearError.
	 */
	boolean isMobileVerify = false;

	@Override
	protected void onActivityResult(final int requestCode, final int resultCode,final Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A RESULT_OK for request 987 is passed up as this screen's result, and the screen
		// finishes.
		if (requestCode == 987 && resultCode == RESULT_OK) {
			setResult(RESULT_OK);
			finish();
		}
		
		if (requestCode == APP_REQUEST_CODE) {
			// The verification outcome is read from the result extra under this key.
			final AccountKitLoginResult loginResult = data.getParcelableExtra("account_kit_log_in_result");
			if (loginResult.getError() != null) {
				isMobileVerify = false;
				Debug.e(TAG, "Error Type message- " + loginResult.getError().getErrorType().getMessage());
			} else if (loginResult.wasCancelled()) {
				isMobileVerify = false;
			} else if (loginResult.getAccessToken() != null) {
				Debug.e("**account id",loginResult.getAccessToken().getAccountId());
				// The account lookup is asynchronous, so isMobileVerify stays false until
				// onSuccess runs; a sign-up tap made before then is still refused.
				AccountKit.getCurrentAccount(new AccountKitCallback<Account>() {

					@Override
					public void onSuccess(final Account account) {
						final PhoneNumber phoneNumber = account.getPhoneNumber();
						isMobileVerify = true;
						// The verified number replaces whatever is in the field, and
						// validateSignupParams later checks its length.
						editMobileNo.setText(phoneNumber.getPhoneNumber());
						Debug.e(TAG, "Phone number is- "+ phoneNumber.getPhoneNumber());
					}

					@Override
					public void onError(final AccountKitError error) {
						// On failure only the message is logged; the flag keeps its earlier value.
						Debug.e(TAG, "Account Kit Error- "+ error.getUserFacingMessage());
					}
				});
			} else {
				Debug.e(TAG, "Authorization Code received");
			}
		}
		
		// Returning from the SMS permission request code re-runs validation and submission.
		if(requestCode == Constant.READ_RECEIVE_SMS_PERMISSION){
			checkSignUpdata();
		}
	}
	
	
	@Override
	public void onRequestPermissionsResult(int requestCode,String[] permissions, int[] grantResults) {
		Debug.e(TAG, "requestCode:"+requestCode);
		// The SMS permission result re-runs validation and submission whatever was granted. All
		// other request codes go to the superclass.
		if(requestCode == Constant.READ_RECEIVE_SMS_PERMISSION){
			checkSignUpdata();
		}else{
			super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		}
	}

	@Override
	public void onBackPressed() {
		// Back only exits when ExitStrategy allows it; otherwise it starts a 3000 ms exit delay
		// and shows the exit message.
		if (ExitStrategy.canExit()) {
			super.onBackPressed();
		} else {
			ExitStrategy.startExitDelay(3000L);
			Toast.makeText(getActivity(), getString(R.string.exit_msg), Toast.LENGTH_SHORT).show();
		}
	}
	
}
