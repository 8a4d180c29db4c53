/*
 * Lists which packages named in the ad_package_name extra are installed on this device, with their
 * icon and label, under the ad_point text and beside a share button. getIntentData reads the
 * extras, then init splits the package string with Utils.StringToArray, builds one AppData for
 * each installed package and hands the list to AddCraditAppsAdapter. A RESULT_OK for request 987
 * is passed back to the caller.
 */
package free.recharge.unlimited.earn.money.talktime;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import free.recharge.unlimited.earn.money.talktime.adapter.AddCraditAppsAdapter;
import free.recharge.unlimited.earn.money.talktime.utils.ChangeConstants;
import free.recharge.unlimited.earn.money.talktime.utils.Debug;
import free.recharge.unlimited.earn.money.talktime.utils.Utils;

import java.util.ArrayList;

public class AppCraditActivity  extends Activity {

	private String TAG = getClass().getSimpleName();
	/**
	 * These defaults stay in place when either extra is missing, because both extras are read only
	 * when both are present.
	 */
	String ad_point = "0";
	String ad_package_name ="";
    
	TextView tvInstallAppCradit;
	ListView lvAdcraditApps;
	AddCraditAppsAdapter adapter;
	ArrayList<AppData> app_data = new ArrayList<AppData>();
	
	public AppCraditActivity() {
		
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Remove title bar
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		setContentView(R.layout.dialog_ad_app_cradit);
		getWindow().setBackgroundDrawableResource(android.R.color.transparent);
		getWindow().setLayout(LayoutParams.MATCH_PARENT,    
				LayoutParams.MATCH_PARENT);
		
		getIntentData();
		init();
	}  
 

	private void getIntentData() {
 
		if (getIntent().getExtras() != null) {
			if (getIntent().getExtras().containsKey("ad_point") && getIntent().getExtras().containsKey("ad_package_name") ) {

				ad_point = getIntent().getStringExtra("ad_point");
				ad_package_name = getIntent().getStringExtra("ad_package_name");
				Debug.e(TAG, "ad_point :"+ad_point);
				Debug.e(TAG, "ad_package_name :"+ad_package_name);
			}

		} else {
			// finish does not stop onCreate, so init still runs afterwards with the default
			// values.
			finish();
		}
	}

	private void init() {
		tvInstallAppCradit = (TextView)findViewById(R.id.tvInstallAppCradit);
		tvInstallAppCradit.setText(ad_point);
		
		Button btnShare = (Button) findViewById(R.id.btnShare);
		btnShare.setOnClickListener(mShareClickListener);
		
		ArrayList<String> app_package = Utils.StringToArray(ad_package_name);
		PackageManager manager = getApplicationContext().getPackageManager();
		
		// Cleared before filling, so the list holds only the packages found in this pass.
		app_data.clear();
		for (int i = 0; i < app_package.size(); i++) {
			
			try {
				// Packages that are not installed are skipped; a name that still fails lookup
				// throws NameNotFoundException, which is logged and skips only that package.
				boolean isAppInstalled = Utils.isAppInstalled(getApplicationContext(), app_package.get(i));
				if(isAppInstalled){
					AppData data = new AppData();
					ApplicationInfo mApplicationInfo = manager.getApplicationInfo(
							app_package.get(i), 0);
					
					data.app_icon = getPackageManager().getApplicationIcon(
							mApplicationInfo);
					data.appName = (String) ((mApplicationInfo != null) ? manager
							.getApplicationLabel(mApplicationInfo) : "(unknown)");
					
					data.packageName =  app_package.get(i);
					// An entry is added only when its icon, label and package name are all
					// non-null, so the adapter never gets an incomplete row.
					if(data.app_icon !=null && data.appName !=null && data.packageName !=null){
						app_data.add(data);
					}
				}

			} catch (PackageManager.NameNotFoundException e) {
				Debug.PrintException(e);
			}
		}
		
		lvAdcraditApps = (ListView)findViewById(R.id.lvAdcraditApps);
		adapter = new AddCraditAppsAdapter(getActivity());
		lvAdcraditApps.setAdapter(adapter);
		// The items reach the list through the adapter's addAll, after setAdapter has been called.
		adapter.addAll(app_data);
		
	}
 
	View.OnClickListener mShareClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			ChangeConstants.shareAppUrl(getActivity());
		}
	};


	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		// Only request 987 with RESULT_OK is forwarded; any other result leaves this screen open.
		if(requestCode == 987 && resultCode == Activity.RESULT_OK){
			setResult(Activity.RESULT_OK);
			finish();
		}
	}
	public Activity getActivity(){
		return AppCraditActivity.this;
	}
	
	/**
	 * Holds the label, icon and package name of one installed package for the list adapter.
	 */
	public class AppData   {
		
		public String appName;
		public Drawable app_icon;
		public String packageName;  

	}
}
