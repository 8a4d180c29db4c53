/*
 * Shows a dialog without a title. As soon as the view is built it asks the server for report types
 * and adds one radio button per type, with the type id as the button's tag. Send reads the checked
 * button's tag, the typed description and the campaign id and type given at construction, then
 * posts the report. The progress bar hides when the type request ends. A success status closes the
 * dialog first and then hands the listener the campaign type and JSON it was created with.
 */
package free.recharge.unlimited.earn.money.talktime.dialog;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.google.gson.Gson;

import free.recharge.unlimited.earn.money.talktime.R;
import free.recharge.unlimited.earn.money.talktime.healper.DataUrls;
import free.recharge.unlimited.earn.money.talktime.healper.URLs;
import free.recharge.unlimited.earn.money.talktime.object.ReportRes;
import free.recharge.unlimited.earn.money.talktime.object.Response;
import free.recharge.unlimited.earn.money.talktime.utils.AsyncHttpRequest;
import free.recharge.unlimited.earn.money.talktime.utils.AsyncResponseHandler;
import free.recharge.unlimited.earn.money.talktime.utils.Debug;
import free.recharge.unlimited.earn.money.talktime.utils.Utils;

/**
 * Lets the user report a campaign: picks one of the server's report types, adds a description and
 * sends it; on success the listener gets the campaign back to drop it.
 */
public class CustomReportDialogFragment extends DialogFragment {

	/**
	 * Log tag used when printing the report response.
	 */
	private String TAG = getClass().getSimpleName();
	Activity mActivity;
	CustomReportDialogListener listener;
	/**
	 * cid and campaign_type go into the report request; jsonData is never read here and is only
	 * handed back to the listener.
	 */
	String cid, campaign_type, jsonData;
	RadioGroup rgReportType;
	EditText etReportDescription;
	ProgressBar progressReport;

	public interface CustomReportDialogListener {
		void onReportUpdate(String campaign_type, String jsonData);
	}

	public CustomReportDialogFragment(Activity activity, CustomReportDialogListener listener, String cid, String campaign_type, String jsonData) {
		this.mActivity = activity;
		this.listener = listener;
		this.cid = cid;
		this.campaign_type = campaign_type;
		this.jsonData = jsonData;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// A window feature has to be requested before the dialog's content is set, which happens
		// after onCreateView returns, so this call comes first.
		getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
		View view = inflater.inflate(R.layout.dialog_report_campaign, container, false);
		rgReportType = (RadioGroup) view.findViewById(R.id.rgReportType);
		etReportDescription = (EditText) view.findViewById(R.id.etReportDescription);
		progressReport = (ProgressBar) view.findViewById(R.id.progressReport);
		((Button) view.findViewById(R.id.btnReportCancel)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		((Button) view.findViewById(R.id.btnReportSend)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// With nothing checked, getCheckedRadioButtonId returns -1 and the lookup finds no
				// view, so type is null.
				View type = rgReportType.findViewById(rgReportType.getCheckedRadioButtonId());
				if (type == null) {
					Utils.showToast(mActivity, getString(R.string.error_select_report_type));
				} else {
					// The tag was set from data.rtid when the type handler built the buttons, so
					// Send works only after that response has arrived.
					new AsyncHttpRequest(mActivity).newRequest().post(URLs.getReportCampaign(mActivity),
							DataUrls.reportCampaign(mActivity, (String) type.getTag(), cid, campaign_type, etReportDescription.getText().toString()), new ReportResponseHandler());
				}
			}
		});
		// Types are fetched each time the view is created, and the group stays empty until this
		// request answers.
		new AsyncHttpRequest(mActivity).newRequest().post(URLs.getReportType(mActivity), DataUrls.getRequestParams(mActivity), new ReportTypeResponseHandler());
		return view;
	}

	public class ReportTypeResponseHandler extends AsyncResponseHandler {
		public ReportTypeResponseHandler() {
			super(mActivity);
		}

		@Override
		public void onSuccessResponce(String response) {
			try {
				ReportRes res = new Gson().fromJson(response, ReportRes.class);
				// Any status other than 1, or a view that was never created, leaves the group
				// without buttons, so Send keeps showing the selection error.
				if (res != null && res.statuscode == 1 && rgReportType != null) {
					for (ReportRes.Data data : res.data) {
						RadioButton rb = new RadioButton(mActivity);
						rb.setText(data.type);
						// The type id rides on the button's tag and is read back by the Send
						// handler.
						rb.setTag(data.rtid);
						rgReportType.addView(rb);
					}
				}
			} catch (Exception e) {
				Debug.PrintException(e);
			}
		}

		@Override
		public void onFinish() {
			super.onFinish();
			// Hides the spinner however the request ended, so a failed fetch does not leave it
			// spinning.
			progressReport.setVisibility(View.GONE);
		}

		@Override
		public void onNewRequestToken() {
		}
	}

	public class ReportResponseHandler extends AsyncResponseHandler {
		public ReportResponseHandler() {
			super(mActivity);
		}

		@Override
		public void onSuccessResponce(String response) {
			try {
				Debug.e(TAG, "reportCampaign:" + response);
				Response res = new Gson().fromJson(response, Response.class);
				if (res != null) {
					// The server's message is shown whatever the status; "" + turns a null message
					// into the text "null".
					Utils.showToast(mActivity, "" + res.msg);
					if (res.statuscode == 1) {
						// The response can arrive after the host's state has been saved, when a
						// plain dismiss would throw an IllegalStateException.
						dismissAllowingStateLoss();
						// The listener is told only on status 1, after the dialog is already
						// closing.
						listener.onReportUpdate(campaign_type, jsonData);
					}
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
