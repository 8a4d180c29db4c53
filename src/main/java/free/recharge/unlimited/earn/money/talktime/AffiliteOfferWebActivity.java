/*
 * Shows an offer page from the url extra in a full-screen WebView and asks the user to accept its
 * terms. init wires the views and loads the page only when online. The WebViewClient shows the
 * progress bar while the first page loads, reveals the terms row and buttons when that page
 * finishes, and then detaches itself. Accept returns RESULT_OK only when the terms toggle is
 * selected; cancel and back return RESULT_CANCELED.
 */
package free.recharge.unlimited.earn.money.talktime;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import free.recharge.unlimited.earn.money.talktime.utils.Debug;
import free.recharge.unlimited.earn.money.talktime.utils.Utils;

public class AffiliteOfferWebActivity extends FragmentActivity {
 
	private String TAG = "AffiliteOfferWebActivity";
	private WebView webViewTerms;
	private String title = "";
	private String url = "";

	ProgressBar progressAppInfo;
	LinearLayout lay_terms, lay_button;
	Button btn_accept, btn_cancel;
	ImageView toggleTermsCond;

	/**
	 * Both progress helpers null-check the bar, so calling them before init has assigned it does
	 * nothing.
	 */
	public void showProgress() {
		try {
			if (this.progressAppInfo != null) {
				this.progressAppInfo.setVisibility(View.VISIBLE);
			}
		} catch (Exception e) {
			Debug.PrintException(e);
		}
	}
	
	public void hideProgress() {
		try {
			if (this.progressAppInfo != null) {
				this.progressAppInfo.setVisibility(View.GONE);
			}
		} catch (Exception e) {
			Debug.PrintException(e);
		}

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.terms_of_use_affilite);
		getWindow().setWindowAnimations(0);
		getWindow().setBackgroundDrawableResource(android.R.color.transparent);
		getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		// Extras are read before init because init passes url to loadUrl.
		initIntentParams();
		init();
	}

	private void initIntentParams() {
		try {
			if (getIntent().getExtras() != null) {
				if (getIntent().getExtras().containsKey("url")) {
					url = getIntent().getStringExtra("url");
				}
				if (getIntent().getExtras().containsKey("title")) {
					title = getIntent().getStringExtra("title");
				}

			}
		} catch (Exception e) {
			Debug.PrintException(e);
		}
	}

	private void init() {
		lay_terms = (LinearLayout) findViewById(R.id.lay_terms);
		// The terms row starts hidden and appears only after a page finishes loading, so offline
		// the buttons show but the terms toggle never does.
		lay_terms.setVisibility(View.GONE);

		lay_button = (LinearLayout) findViewById(R.id.lay_button);
		lay_button.setVisibility(View.VISIBLE);

		progressAppInfo = (ProgressBar) findViewById(R.id.progressAppInfo);
		progressAppInfo.setVisibility(View.GONE);

		btn_accept = (Button) findViewById(R.id.btn_accept);
		btn_accept.setOnClickListener(mOnClickListener);

		btn_cancel = (Button) findViewById(R.id.btn_cancel);
		btn_cancel.setOnClickListener(mOnClickListener);

		toggleTermsCond = (ImageView) findViewById(R.id.toggleTermsCond);

		webViewTerms = (WebView) findViewById(R.id.webViewTerms);
		webViewTerms.getSettings().setJavaScriptEnabled(true);
		webViewTerms.getSettings().setPluginState(WebSettings.PluginState.ON);
		webViewTerms.getSettings().setAllowFileAccess(true);
		webViewTerms.setWebViewClient(new WebViewClient() {

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				showProgress();
				super.onPageStarted(view, url, favicon);
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				try {
					hideProgress();
					lay_terms.setVisibility(View.VISIBLE);
					lay_button.setVisibility(View.VISIBLE);
				} catch (Exception e) {
					Debug.PrintException(e);
				}

				// With the client removed after the first finish, later page loads no longer show
				// or hide the progress bar or change the layouts.
				webViewTerms.setWebViewClient(null);
			}

			@Override
			public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
				try {
					// An error only hides the bar; the terms row stays hidden unless
					// onPageFinished also runs.
					hideProgress();
				} catch (Exception e) {
					Debug.PrintException(e);
				}
				super.onReceivedError(view, errorCode, description, failingUrl);

			}
		});

		Debug.e(TAG, "url:" + url);
		// Offline, only a toast is shown and nothing is loaded, so the progress bar stays hidden.
		if (Utils.isInternetConnected(getActivity())) {
			webViewTerms.loadUrl(url);
		} else {
			 Toast.makeText(getActivity(),R.string.connection_title, Toast.LENGTH_SHORT).show();
		}

	}

	View.OnClickListener mOnClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			if (v == btn_accept) {
				// Example: if the toggle was never tapped, isSelected is false, a toast is shown
				// and the screen stays open.
				boolean isTerms = toggleTermsCond.isSelected();
				if (!isTerms) {
					Utils.showToast(getActivity(), getString(R.string.error_terms_conditions_offer_wall));
				} else {
					// Accepting stores false under accept_affiliate_offer before returning
					// RESULT_OK.
					Utils.setPref(getApplicationContext(), "accept_affiliate_offer", false);
					setResult(RESULT_OK);
					finish();
				}
			} else if (v == btn_cancel) {
				setResult(RESULT_CANCELED);
				finish();
			}
		}

	};

	/**
	 * Flips the selected state that the accept branch reads as the user's agreement to the terms.
	 */
	public void onClickTerms(View v) {
		if (toggleTermsCond.isSelected()) {
			toggleTermsCond.setSelected(false);
		} else {
			toggleTermsCond.setSelected(true);
		}
	}

	@Override
	public void onBackPressed() {
		// Back gives the caller the same RESULT_CANCELED as the cancel button.
		setResult(RESULT_CANCELED);
		finish();
	}

	@Override
	protected void onDestroy() {
		hideProgress();
		super.onDestroy();
	}

	private Activity getActivity() {
		return AffiliteOfferWebActivity.this;
	}
}
