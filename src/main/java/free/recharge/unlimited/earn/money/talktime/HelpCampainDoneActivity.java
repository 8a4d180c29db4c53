/*
 * Shows a transparent, title-less, full-screen popup for the campaign stored under the key
 * "complete_firest_open". The popup contains the app's name, icon, a points label and a
 * description built from string templates. getIntentData must run before init. It loads the
 * campaign and calls finish() when there are no extras or no campaign. Because finish() does not
 * return from onCreate, init checks for null again. Any exception while filling the views is
 * logged, and views not yet reached keep their layout defaults.
 */
package free.recharge.unlimited.earn.money.talktime;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;

import free.recharge.unlimited.earn.money.talktime.object.InstallAppRes;
import free.recharge.unlimited.earn.money.talktime.utils.Debug;
import free.recharge.unlimited.earn.money.talktime.utils.Utils;

public class HelpCampainDoneActivity extends Activity
{
	private String  TAG = getClass().getSimpleName();
	ImageLoader imageLoader;
	TextView tvInstallAppName,tvInstallAppDescription,btnInstallApp,messageTv;
	ImageView imgInstallAppIcon,imgInstallAppSizeIcon;
	InstallAppRes.Data campBycampTypeData;
	FrameLayout layInstallApps;
	/**
	 * Defaults to false and is set only from the "isopenapps" extra. In this class it is only
	 * logged.
	 */
	boolean isopenapps = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_help_campain_done );
		this.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
		this.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		getIntentData();
		init();
	}

	private void getIntentData(){

		// The campaign is loaded even when extras are missing, so the null check below still runs.
		campBycampTypeData = Utils.getOpeningCampBycampMode(getActivity(),"complete_firest_open");

		if (getIntent().getExtras() != null) {

			if (getIntent().getExtras().containsKey("isopenapps")) {
				isopenapps = getIntent().getBooleanExtra("isopenapps",false);
				Debug.e(TAG,"isopenapps :"+isopenapps);
			}

		}else{
			// finish() only schedules closing. onCreate still goes on to call init.
			finish();
		}

		if(campBycampTypeData == null){
			finish();
		}


	}

	private void init() {

		imageLoader = Utils.initImageLoader(getActivity());

		// No campaign data: the activity is already finishing
		if (campBycampTypeData == null) {
			return;
		}

		messageTv = (TextView)findViewById(R.id.tvMessage);

		// An initial message is shown before the points label is known. The check after the label
		// is set may replace it.
		messageTv.setText(String.format(getString(R.string.msg_click_ad_install_app), "\"" + campBycampTypeData.app_name + "\""));


		tvInstallAppName = (TextView) findViewById(R.id.tvInstallAppName);
		tvInstallAppDescription = (TextView) findViewById(R.id.tvInstallAppDescription);
		btnInstallApp = (TextView) findViewById(R.id.btnInstallApp);
		imgInstallAppSizeIcon = (ImageView) findViewById(R.id.imgInstallAppSizeIcon);
		imgInstallAppIcon = (ImageView) findViewById(R.id.imgInstallAppIcon);
		layInstallApps = (FrameLayout) findViewById(R.id.layInstallApps);



		try {
			Debug.e(TAG, "isopenapps:" + campBycampTypeData.open_count);
			Debug.e(TAG, "isopenapps:" + campBycampTypeData.days_to_open);
			Debug.e(TAG, "isopenapps:" + campBycampTypeData.status);

			// A positive open_count is reduced by one on the loaded object before the label is
			// built with getCampPointDone. For example, 2 becomes 1. A count of zero or less uses
			// getCampPoint and is left unchanged.
			if (campBycampTypeData.open_count > 0) {
				campBycampTypeData.open_count = (campBycampTypeData.open_count - 1);//Counter Reduce
				btnInstallApp.setVisibility(View.VISIBLE);
				btnInstallApp.setBackgroundResource(R.drawable.btn_install_apps_05_round_corner);
				btnInstallApp.setText(Utils.getCampPointDone(getActivity(), campBycampTypeData));
			} else {
				btnInstallApp.setVisibility(View.VISIBLE);
				btnInstallApp.setBackgroundResource(R.drawable.btn_install_apps_05_round_corner);
				btnInstallApp.setText(Utils.getCampPoint(getActivity(), campBycampTypeData));
			}

			// A label of "+ 0", "+ 00", "+00" or the save string counts as no points pending, so
			// the install message is kept. Any other label switches to the almost-done message.
			if(btnInstallApp.getText().toString().equals("+ 0") || btnInstallApp.getText().toString().equals("+ 00") || btnInstallApp.getText().toString().equals("+00") || btnInstallApp.getText().toString().equals(getString(R.string.btn_save))){
				messageTv.setText(String.format(getString(R.string.msg_click_ad_install_app), "\"" + campBycampTypeData.app_name + "\""));
			}else {
				messageTv.setText(String.format(getString(R.string.msg_click_ad_install_app_almost_done), "\"" + campBycampTypeData.app_name + "\""));
			}
			//=====================================================
			if (campBycampTypeData.app_name == null || campBycampTypeData.app_name.length() == 0)
				tvInstallAppName.setText("");
			else
				tvInstallAppName.setText(campBycampTypeData.app_name);
			//=====================================================
			if (campBycampTypeData.campaign_type == null || campBycampTypeData.campaign_type.length() == 0) {
				// A missing campaign type gives a one-line empty description, and no template is
				// applied.
				tvInstallAppDescription.setLines(1);
				tvInstallAppDescription.setText("");
			}
			else{
				String strDesc = "";
				// The type match ignores case. A days_to_open that is missing, empty or at most
				// zero selects the single-day template with 4 lines. Otherwise the multi-day
				// template with 5 lines is used.
				if(campBycampTypeData.campaign_type.equalsIgnoreCase("search_install_app_gps")){//Search Apps
					if (campBycampTypeData.days_to_open == null
							|| campBycampTypeData.days_to_open.length() == 0
							|| Integer.parseInt(campBycampTypeData.days_to_open) <= 0) {

						tvInstallAppDescription.setLines(4);
						strDesc = getString(R.string.search_install_description);

						// A missing, empty or non-positive credit_cost removes the "#1" token.
						// Otherwise, for example, "50" replaces "#1". A non-numeric value makes
						// parseInt throw, which skips the description and the icon.
						if (campBycampTypeData.cost == null
								|| campBycampTypeData.cost.credit_cost == null
								|| campBycampTypeData.cost.credit_cost.length() == 0
								|| Integer.parseInt(campBycampTypeData.cost.credit_cost) <= 0
								) {
							strDesc = strDesc.replaceAll("#1", "");
						} else {
							strDesc = strDesc.replaceAll("#1", campBycampTypeData.cost.credit_cost);
						}
					}else{
						tvInstallAppDescription.setLines(5);
						strDesc = getString(R.string.multiple_days_search_install_description);

						if (campBycampTypeData.cost == null
								|| campBycampTypeData.cost.credit_cost == null
								|| campBycampTypeData.cost.credit_cost.length() == 0
								|| Integer.parseInt(campBycampTypeData.cost.credit_cost) <= 0
								) {
							strDesc = strDesc.replaceAll("#1", "");
						} else {
							strDesc = strDesc.replaceAll("#1", campBycampTypeData.cost.credit_cost);
						}

						// "#2" becomes the raw days_to_open text, for example "3", exactly as
						// received.
						strDesc = strDesc.replaceAll("#2", campBycampTypeData.days_to_open);
					}
				}else{ //Direct install
					// Direct installs follow the same rules as the search case, but with 2 lines
					// for a single day and 3 lines for multiple days.
					if (campBycampTypeData.days_to_open == null
							|| campBycampTypeData.days_to_open.length() == 0
							|| Integer.parseInt(campBycampTypeData.days_to_open) <= 0) {

						tvInstallAppDescription.setLines(2);
						strDesc = getString(R.string.direct_install_description);

						if (campBycampTypeData.cost == null
								|| campBycampTypeData.cost.credit_cost == null
								|| campBycampTypeData.cost.credit_cost.length() == 0
								|| Integer.parseInt(campBycampTypeData.cost.credit_cost) <= 0
								) {
							strDesc = strDesc.replaceAll("#1", "");
						} else {
							strDesc = strDesc.replaceAll("#1", campBycampTypeData.cost.credit_cost);
						}
					}else{
						tvInstallAppDescription.setLines(3);
						strDesc = getString(R.string.multiple_days_direct_install_description);

						if (campBycampTypeData.cost == null
								|| campBycampTypeData.cost.credit_cost == null
								|| campBycampTypeData.cost.credit_cost.length() == 0
								|| Integer.parseInt(campBycampTypeData.cost.credit_cost) <= 0
								) {
							strDesc = strDesc.replaceAll("#1", "");
						} else {
							strDesc = strDesc.replaceAll("#1", campBycampTypeData.cost.credit_cost);
						}

						strDesc = strDesc.replaceAll("#2", campBycampTypeData.days_to_open);

					}
				}

				if(campBycampTypeData.ad_click != null
						&& campBycampTypeData.ad_click.length() != 0){
					Integer.parseInt(campBycampTypeData.ad_click);
				}


				tvInstallAppDescription.setText(strDesc);
			}

			//=====================================================
			imgInstallAppIcon.setImageBitmap(null);
			// The placeholder stays visible until the image loader fetches app_icon, and it
			// replaces any bitmap left on the view.
			imgInstallAppIcon.setImageResource(R.drawable.ic_place_holder);
			imageLoader.displayImage(campBycampTypeData.app_icon, imgInstallAppIcon);
			//=====================================================
		}catch (Exception ex){
			Debug.PrintException(ex);
		}
	}




	/**
	 * Returns this activity, so the Utils helpers can be called with getActivity() as in the other
	 * screens.
	 */
	public Activity getActivity() {
		return this;
	}

}
