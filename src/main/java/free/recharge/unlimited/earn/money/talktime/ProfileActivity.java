/*
 * Shows the signed-in user's profile (name, email, optional mobile number, referral code, location
 * and avatar) from the JSON saved in preferences. onCreate reads the intent flag, then builds the
 * menus and views, registers the profile listener and requests the profile. Updates reported
 * through the listener redraw the views from storage. After the edit screen returns OK the profile
 * is requested again. Back navigation differs when the screen was opened from a notification.
 */
package free.recharge.unlimited.earn.money.talktime;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.ImageLoader;

import free.recharge.unlimited.earn.money.talktime.object.Profile;
import free.recharge.unlimited.earn.money.talktime.utils.Debug;
import free.recharge.unlimited.earn.money.talktime.utils.Utils;

public class ProfileActivity extends SlidingBaseFragmentActivity {

	private String TAG = getClass().getSimpleName();

	ImageLoader imageLoader;

	ImageView imgProfPhoto, btnProfileEdit;
	TextView tvProfFrtLstname, tvProfEmail, tvProfLocation, tvProfileReferralCode, tvMobileNo;

	boolean isFromNotification = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.profile);

		// The flag must be read before init and onBackPressed, which depend on isFromNotification.
		getIntentData();
		initSlidingMenu();
		initMenuButton(false);
		initBottomDrawer();
		init();

	}

	public void getIntentData(){
		try{
			if(getIntent().getExtras()!=null){
				if(getIntent().getExtras().containsKey("isFromNotification")){
					isFromNotification = getIntent().getBooleanExtra("isFromNotification", false);
				}
			}
		}catch(Exception e){
			Debug.PrintException(e);
		}
	}

	@Override
	public void onBackPressed() {
		if(isFromNotification){
			// When opened from a notification there may be no screen beneath, so back opens the
			// dashboard with CLEAR_TOP, returns OK and finishes.
			Intent i = new Intent(getActivity(), DashboardActivity.class);
			i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			Utils.startActivity(getActivity(), i);
			setResult(RESULT_OK);
			Utils.finish(getActivity());
		}else{
			super.onBackPressed();
		}
	}

	private void init() {
		setTitleText(((TextView) findViewById(R.id.tvTitleText)), R.string.title_my_profile);

		refreshCashNPoint();

		imageLoader = Utils.initImageLoader(getActivity());

		imgProfPhoto = (ImageView) findViewById(R.id.imgProfPhoto);

		{
			try {

				// The photo view is sized to the intrinsic size of the background drawable. If the
				// drawable is missing, the layout size is kept.
				Drawable d = getResources().getDrawable(R.drawable.profile_photo_bg);
				ViewGroup.LayoutParams lp = imgProfPhoto.getLayoutParams();
				lp.height = d.getIntrinsicHeight();
				lp.width = d.getIntrinsicWidth();
				imgProfPhoto.setLayoutParams(lp);

			} catch (Resources.NotFoundException e) {
				Debug.PrintException(e);
			}
		}

		tvProfFrtLstname = (TextView) findViewById(R.id.tvProfFrtLstname);
		tvProfEmail = (TextView) findViewById(R.id.tvProfEmail);
		tvMobileNo = (TextView) findViewById(R.id.tvMobileNo);
		btnProfileEdit = (ImageView)findViewById(R.id.btnProfileEdit);
		btnProfileEdit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent pEditIntent = new Intent(getActivity(), ProfileDetailsActivity.class);
				pEditIntent.putExtra("preSetup", true);
				pEditIntent.putExtra("isSendSms", true);
				// Request code 1212 marks the edit screen, and onActivityResult reloads the
				// profile when it returns OK.
				Utils.startActivityForResult(getActivity(), pEditIntent, 1212);
			}
		});
		tvProfLocation = (TextView) findViewById(R.id.tvProfLocation);
		tvProfileReferralCode = (TextView) findViewById(R.id.tvProfileReferralCode);

		// Registered so that profile updates redraw the views through loadFromLocal.
		setProfileUpdateListener(profileUpdateListener);

		getProfile(true);

		// Ads are requested only when a connection is present, and are not retried later.
		if (Utils.isInternetConnected(getActivity())) {
			loadGoogleBannerAdd();
			loadNativeAd();
		}

	}

	SlidingBaseFragmentActivity.ProfileUpdateListener profileUpdateListener = new ProfileUpdateListener() {

		@Override
		public void onProfileUpdate() {

			loadFromLocal();

		}

		@Override
		public void onBalanceUpdate() {


		}
	};

	private void loadFromLocal() {

		// An empty or missing profile_info leaves every view as it is. Only a parsed statuscode of
		// 1 fills them.
		String profile_info = Utils.getPref(getActivity(), "profile_info", "");

		if (profile_info != null && profile_info.length() > 0) {

			Profile profile = new Gson().fromJson(profile_info, Profile.class);

			if (profile.statuscode == 1) {

				Profile.User user = profile.data.user;


				tvProfFrtLstname.setText(user.first_name + " " + user.last_name);

				tvProfEmail.setText(user.user_email);

				if(user.mobile_no!=null && user.mobile_no.length()>0){
					tvMobileNo.setText(user.mobile_no);
					tvMobileNo.setVisibility(View.VISIBLE);
				}else{
					tvMobileNo.setText("");
					tvMobileNo.setVisibility(View.GONE);
				}

				tvProfileReferralCode.setText("" + user.reference_key);

				// The location is built only when a country exists, using the first entry of each
				// list. For example, no city, state "S" and country "C" gives "S, C".
				if (user.country.isEmpty() == false) {

					tvProfLocation.setText("");

					if (user.city.isEmpty() == false) {
						tvProfLocation.append(user.city.get(0).name);
					}
					if (user.state.isEmpty() == false) {
						tvProfLocation.append((tvProfLocation.length() > 0 ? ", " : "") + user.state.get(0).name);
					}

					tvProfLocation.append((tvProfLocation.length() > 0 ? ", " : "") + user.country.get(0).name);

				} else {
					tvProfLocation.setText("");
				}

				// When there is no avatar URL, the photo currently shown is left in place.
				if (user.avatar != null && user.avatar.length() > 0) {
					imageLoader.displayImage(user.avatar, imgProfPhoto);
				}

			}
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		if (requestCode == 1212 && resultCode == RESULT_OK) {
			getProfile(false);
		}

		// Code 987 passes OK up to this screen's caller and closes it.
		if (requestCode == 987 && resultCode == RESULT_OK) {
			setResult(RESULT_OK);
			finish();
		}

	}

}
