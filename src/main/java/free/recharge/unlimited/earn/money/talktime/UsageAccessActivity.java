/*
 * Shows a full-screen prompt explaining why the app needs usage access. Its button opens the
 * system Usage Access settings screen and then closes the prompt, so Back from settings does not
 * return to it.
 */
package free.recharge.unlimited.earn.money.talktime;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.provider.Settings;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.android.views.JustifiedTextView;

import free.recharge.unlimited.earn.money.talktime.utils.Debug;
import free.recharge.unlimited.earn.money.talktime.utils.Utils;

public class UsageAccessActivity extends Activity {

    private String TAG = getClass().getSimpleName();

    View.OnClickListener mUsageAccessClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            try {
                // The click already arrives on the UI thread, so the posted Runnable runs right
                // away; the inner try/catch logs any failure from starting the settings screen or
                // from finishing.
                UsageAccessActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            Intent intent = new Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS);
                            Utils.startActivity(getActivity(), intent);
                            Utils.finish(getActivity());
                        } catch (Exception e) {
                            Debug.PrintException(e);
                        }
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Android requires window features to be requested before setContentView, so this order
        // must stay.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_usage_access);
        // A transparent background and a MATCH_PARENT window size make the prompt fill the screen
        // over whatever lies beneath it.
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        init();
    }



    private void init() {
        ((TextView) findViewById(R.id.txt_title_app_usage_access)).setText(String.format(getString(R.string.msg_app_usage_access),getString(R.string.app_name)));
        JustifiedTextView txtHintUsageAccessView=(JustifiedTextView)findViewById(R.id.txt_hint_app_usage_access);
        txtHintUsageAccessView.setText(String.format(getString(R.string.hint_app_usage_access),getString(R.string.app_name)));
        // The justified text view is styled in code as 14sp white text, aligned left with line
        // spacing 2.
        txtHintUsageAccessView.setTextSize(TypedValue.COMPLEX_UNIT_SP,14);
        txtHintUsageAccessView.setTextColor(getResources().getColor(R.color.txt_white));
        txtHintUsageAccessView.setAlignment(Paint.Align.LEFT);
        txtHintUsageAccessView.setLineSpacing(2);
        ((TextView) findViewById(R.id.btn_usage_access)).setOnClickListener(mUsageAccessClickListener);
    }

    /**
     * Lets the Utils helpers be called the same way as in the sliding-menu screens.
     */
    public Activity getActivity() {
        return this;
    }
}
