/*
 * Shows a confirmation dialog about an installed-app campaign and chooses its message from the
 * zeroDays extra. Tapping the confirm row flips the toggle. OK with the toggle checked stores true
 * under show_msg_zero_days or show_msg_more_days, and both buttons close the screen. If the
 * zeroDays or campaign_type extra is missing, the layout is shown with no listeners attached.
 */
package free.recharge.unlimited.earn.money.talktime;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import free.recharge.unlimited.earn.money.talktime.utils.Utils;

/**
 * 
 * 
 * show dialog for installed app campaign
 *
 */
public class AppDialogActivity extends Activity {
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Remove title bar
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		setContentView(R.layout.installed_app_dialog);
		getWindow().setBackgroundDrawableResource(android.R.color.transparent);
		getWindow().setLayout(LayoutParams.MATCH_PARENT,    
				LayoutParams.WRAP_CONTENT);
		
		if (getIntent().getExtras() != null) {
			if (getIntent().getExtras().containsKey("zeroDays") && getIntent().getExtras().containsKey("campaign_type") ) {

				// The default false is never used here, because the enclosing check already
				// requires the key.
				final boolean zeroDays = getIntent().getBooleanExtra("zeroDays", false);
				String campaign_type = getIntent().getStringExtra("campaign_type");
				
				((TextView) findViewById(R.id.dialogtitle)).setText(R.string.btn_campain_save);
				
				final ToggleButton toggleConfirmRate = (ToggleButton)findViewById(R.id.toggleConfirmRate);
				
				LinearLayout llConfirmRate = (LinearLayout)findViewById(R.id.llConfirmRate);
				// Tapping anywhere on the row flips the toggle, not just tapping the ToggleButton
				// itself.
				llConfirmRate.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						toggleConfirmRate.setChecked(!toggleConfirmRate.isChecked());
					}
				});
				
				((TextView) findViewById(R.id.tvMessage)).setText(zeroDays ? R.string.msg_installed_zero_days : R.string.msg_installed_more_days);
				
				Button btn_positive =(Button)findViewById(R.id.dialog_positive);
				btn_positive.setText(getText(R.string.btn_ok));
				btn_positive.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// Example: with zeroDays true and the toggle checked, show_msg_zero_days
						// is set; with the toggle unchecked nothing is stored and the dialog just
						// closes.
						if(toggleConfirmRate.isChecked()){
							
							if( zeroDays) {
								Utils.setPref(getActivity(), "show_msg_zero_days", true);
							} else {
								Utils.setPref(getActivity(), "show_msg_more_days", true);
							}
						}
						finish();
					}
				});
				
				Button btn_negative = (Button)findViewById(R.id.dialog_negative);
				btn_negative.setText(getText(R.string.btn_cancel));
				btn_negative.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						finish();
					}
				});
			}
		}
	}
	
	private Activity getActivity(){
		return AppDialogActivity.this;
	}
}
