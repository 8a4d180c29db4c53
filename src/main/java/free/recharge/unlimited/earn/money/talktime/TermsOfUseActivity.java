/*
 * Shows the server's terms page in a WebView inside the sliding-menu screen, with the progress
 * indicator running while a page loads and mailto links handed to the mail helper instead of being
 * loaded.
 */
package free.recharge.unlimited.earn.money.talktime;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;
import android.widget.Toast;

import free.recharge.unlimited.earn.money.talktime.healper.URLs;
import free.recharge.unlimited.earn.money.talktime.utils.Debug;
import free.recharge.unlimited.earn.money.talktime.utils.Utils;

public class TermsOfUseActivity extends SlidingBaseFragmentActivity {

	private String TAG = "TermsOfUseActivity";
	WebView webViewTerms;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.terms_of_use_web);
		getWindow().setBackgroundDrawableResource(android.R.color.transparent);
		getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		initSlidingMenu();
		initMenuButton(false);
		init();
	}

	private void init() {
		TextView tvTitleText = (TextView) findViewById(R.id.tvTitleText);
		setTitleText(tvTitleText, R.string.title_terms);
		webViewTerms = (WebView) findViewById(R.id.webViewTerms);
		webViewTerms.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				Debug.e("url", url);
				if (url.startsWith("mailto:")) {
					Utils.sendMail(getActivity(), url.replace("mailto:", ""));
					return true;
				}
				return super.shouldOverrideUrlLoading(view, url);
			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				showProgress();
				super.onPageStarted(view, url, favicon);
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				// Wrapped in try/catch so a failure while hiding the progress indicator is logged
				// rather than thrown out of the WebView callback.
				try {
					hideProgress();
				} catch (Exception e) {
					Debug.PrintException(e);
				}
			}

			@Override
			public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
				try {
					hideProgress();
				} catch (Exception e) {
					Debug.PrintException(e);
				}
				super.onReceivedError(view, errorCode, description, failingUrl);
			}
		});
		if (Utils.isInternetConnected(getActivity())) {
			// Plain string concatenation, so the main URL from URLs.getMainUrl must already end
			// with its own path separator.
			String termsUrl = URLs.getMainUrl(getActivity()) + "mobile/terms";
			Log.e("TAG","Terms and condition url is- "+termsUrl);
			webViewTerms.loadUrl(termsUrl);
		} else {
			// With no connection, only a toast is shown; the WebView stays blank and nothing
			// retries the load.
			Toast.makeText(getActivity(), R.string.connection_title, Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A RESULT_OK for request code 987 is passed back to this screen's caller, and this screen
		// closes.
		if (requestCode == 987 && resultCode == Activity.RESULT_OK) {
			setResult(RESULT_OK);
			finish();
		}
	}
}
