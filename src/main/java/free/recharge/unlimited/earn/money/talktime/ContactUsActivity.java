/*
 * Shows a contact form, pre-fills the name and email fields from the saved profile JSON, and posts
 * the trimmed fields to the contact endpoint once validation passes. init must run after
 * setContentView, because it looks up the views that the click listener and validateParams read
 * later. ContactUsResponseHandler shows a progress dialog in onStart and hides it in onFinish or
 * onFailure. It toasts the server's message and closes the screen only when statuscode is 1.
 */
package free.recharge.unlimited.earn.money.talktime;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;

import free.recharge.unlimited.earn.money.talktime.healper.DataUrls;
import free.recharge.unlimited.earn.money.talktime.healper.URLs;
import free.recharge.unlimited.earn.money.talktime.object.Profile;
import free.recharge.unlimited.earn.money.talktime.object.Response;
import free.recharge.unlimited.earn.money.talktime.utils.AsyncHttpRequest;
import free.recharge.unlimited.earn.money.talktime.utils.AsyncResponseHandler;
import free.recharge.unlimited.earn.money.talktime.utils.Debug;
import free.recharge.unlimited.earn.money.talktime.utils.Utils;

public class ContactUsActivity extends SlidingBaseFragmentActivity
{
	private String TAG = getClass().getSimpleName();
	EditText editConBrief,editConEmail,editConQuery,editConFullname;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.contact_us);
		initSlidingMenu();
		initMenuButton(false);
		init();

		// The native ad is requested only when a connection exists at creation time. A later
		// reconnect does not load it.
		if (Utils.isInternetConnected(getActivity())) {
			loadNativeAd();
		}

	}

	private void init(){
		setTitleText((TextView) findViewById(R.id.tvTitleText), R.string.title_contact_us);
		editConBrief = (EditText)findViewById(R.id.editConBrief);
		editConEmail = (EditText)findViewById(R.id.editConEmail);
		editConQuery= (EditText)findViewById(R.id.editConQuery);
		editConFullname = (EditText)findViewById(R.id.editConFullname);


		Button btnContactUs = (Button)findViewById(R.id.btnContactUs);
		btnContactUs.setOnClickListener(sendClickListener);
		// The empty default means no profile was stored, so the form stays blank and nothing is
		// parsed.
		String strProfile = Utils.getPref(getActivity(), "profile_info", "");
		if (strProfile.length() > 0) {
			Profile profile = new Gson().fromJson(strProfile, Profile.class);
			// Profile fields are read only for statuscode 1. For any other status, the name, the
			// email and the query focus are all left untouched.
			if (profile.statuscode == 1) {
				Profile.User oUser = profile.data.user;

				// If both names are non-empty, they are joined with one space. If only the first
				// name is set, it is used alone. If the first name is empty, the field stays blank
				// even when a last name exists.
				if(oUser.first_name != null && oUser.first_name.length() > 0 && oUser.last_name != null && oUser.last_name.length() > 0){
					editConFullname.setText(oUser.first_name + " "+oUser.last_name);
				}else if(oUser.first_name != null && oUser.first_name.length() > 0){
					editConFullname.setText(oUser.first_name);
				}

				if(oUser.user_email != null && oUser.user_email.length() > 0){
					editConEmail.setText(oUser.user_email);
				}

				// The Runnable is posted to the main thread's queue, so the focus request and text
				// reset run after onCreate returns and the views are attached.
				try {
					Handler handler = new Handler();
					handler.post(new Runnable() {
						public void run() {
							editConQuery.requestFocus();
							editConQuery.setCursorVisible(true);
							editConQuery.setText("");
						}
					});
				} catch (Exception e) {
					Debug.PrintException(e);
				}
			}

		}
	}

	View.OnClickListener sendClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			if (validateParams())
				sendQuery();
		}
	};

	/**
	 * The checks run in a fixed order: name, email present, email format, query, brief. The first
	 * failure shows its own toast and stops, so the user sees one error at a time.
	 */
	private boolean validateParams() {
		if (editConFullname.getText().toString().trim().length() <= 0) {
			Utils.showToast(getActivity(), getString(R.string.error_enter_full_name));
			return false;
		}
		if (editConEmail.getText().toString().trim().length() <= 0) {
			Utils.showToast(getActivity(), getString(R.string.error_enter_email_id));
			return false;
		}
		if (editConEmail.getText().toString().trim().length() > 0) {
			// The format test runs Android's built-in EMAIL_ADDRESS pattern on the trimmed text.
			// Surrounding spaces therefore do not cause a rejection.
			if (!android.util.Patterns.EMAIL_ADDRESS.matcher(editConEmail.getText().toString().trim()).matches()) {
				Utils.showToast(getActivity(), getString(R.string.error_enter_valid_email_id));
				return false;
			}
		}
		if (editConQuery.getText().toString().trim().length() <= 0) {
			Utils.showToast(getActivity(), getString(R.string.error_enter_query));
			return false;
		}
		if (editConBrief.getText().toString().trim().length() <= 0) {
			Utils.showToast(getActivity(), getString(R.string.error_enter_brief));
			return false;
		}
		return true;
	}


	private void sendQuery(){
		// Connectivity is checked again at send time, because it may have changed since onCreate.
		if (!Utils.isInternetConnected(getActivity())) {
			Utils.showToast(getActivity(), getString(R.string.connection_not_available));
			return;
		}

		// DataUrls.sendQuery takes the values in the order query, brief, full name, email, each
		// trimmed the same way validateParams tested them.
		new AsyncHttpRequest(getActivity()).newRequest().post(URLs.getContact_us(getActivity()), DataUrls.sendQuery(getActivity(), editConQuery.getText().toString().trim(),editConBrief.getText().toString().trim(),editConFullname.getText().toString().trim(),editConEmail.getText().toString().trim()), new ContactUsResponseHandler(getActivity()));
	}

	class ContactUsResponseHandler extends AsyncResponseHandler {

		public ContactUsResponseHandler(Activity context) {
			super(context);
		}

		@Override
		public void onStart() {
			super.onStart();
			showAsyncProgressDialog();
		}

		@Override
		public void onSuccess(String content) {
			super.onSuccess(content);
		}

		@Override
		public void onSuccessResponce(String content) {
			// Null or empty content does nothing. Any exception while parsing or reading the reply
			// is logged and turned into a generic error toast.
			try {

				Debug.e(TAG, "MyPricingResponse:" + content);

				if (content != null && content.length() > 0) {
					Response oRes = new Gson().fromJson(content, Response.class);

					if(oRes != null && oRes.statuscode == 1) {

						Toast.makeText(getActivity(), "" + oRes.msg, Toast.LENGTH_LONG).show();

						// Utils.finish closes the form only after a successful submit. For other
						// status codes the form stays open, so the user can retry.
						Utils.finish(getActivity());

					}else{
						Toast.makeText(getActivity(), "" + oRes.msg, Toast.LENGTH_LONG).show();
					}


				}
			} catch (Exception ex) {
				Debug.PrintException(ex);
				Utils.showToast(getActivity(), getString(R.string.somethig_went_worng));
			}
		}

		@Override
		public void onFinish() {
			super.onFinish();
			dismisAsyncProgressDialog();
		}

		@Override
		public void onNewRequestToken() {
		}

		@Override
		public void onFailure(Throwable error, String content) {
			super.onFailure(error, content);
			// On failure, the progress dialog is dismissed here. The content is only logged, and
			// no toast is shown to the user.
			dismisAsyncProgressDialog();
			try {
				Debug.e(TAG, "error:" + content);

			} catch (Exception ex) {
				Debug.PrintException(ex);
			}
		}
	}



	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request code 987 with RESULT_OK is passed up as RESULT_OK to this activity's caller, and
		// the screen closes.
		if (requestCode == 987 && resultCode == Activity.RESULT_OK) {
			setResult(Activity.RESULT_OK);
			finish();
		}
	}

}
