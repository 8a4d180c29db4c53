/*
 * Loads the URL given in the intent into a JavaScript-enabled WebView and exposes a bridge named
 * "Android" to the page. The page can call its ShowUsageAccess method to open the system Usage
 * Access settings and close this screen. initIntentParams must fill url before init loads it. The
 * progress bar reflects only the first page load, because the WebViewClient is removed once that
 * page finishes.
 */
package free.recharge.unlimited.earn.money.talktime;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.Toast;

import free.recharge.unlimited.earn.money.talktime.utils.Debug;
import free.recharge.unlimited.earn.money.talktime.utils.Utils;

public class UsageAccessWebActivity extends FragmentActivity {
    private String TAG = "ServicesDescActivity";
    JavaScriptInterface JSInterface;
    private WebView webViewTerms;
    ProgressBar progressAppInfo;
    private String title = "";
    private String url = "";

    /**
     * Both progress methods check for null, so calls made before init or during onDestroy do
     * nothing instead of failing.
     */
    public void showProgress() {
        try {
            if (progressAppInfo != null) {
                progressAppInfo.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            Debug.PrintException(e);
        }
    }

    public void hideProgress() {
        try {
            if (progressAppInfo != null) {
                progressAppInfo.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            Debug.PrintException(e);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.terms_of_use);
        // Zero turns off the window's open and close animations for this screen.
        getWindow().setWindowAnimations(0);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        initIntentParams();
        init();
    }

    private void initIntentParams() {
        try {
            // Extras are read only when their key exists; without "url", the empty default string
            // is what init passes to loadUrl.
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
        progressAppInfo = (ProgressBar) findViewById(R.id.progressAppInfo);
        progressAppInfo.setVisibility(View.GONE);
        webViewTerms = (WebView) findViewById(R.id.webViewTerms);
        WebSettings webSettings = webViewTerms.getSettings();
        // JavaScript must be on for the page to reach the bridge; the interface is registered
        // under "Android", so page scripts call Android.ShowUsageAccess().
        webSettings.setJavaScriptEnabled(true);
        webSettings.setPluginState(WebSettings.PluginState.ON);
        webSettings.setAllowFileAccess(true);
        JSInterface = new JavaScriptInterface(UsageAccessWebActivity.this);
        webViewTerms.addJavascriptInterface(JSInterface, "Android");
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
                } catch (Exception e) {
                    Debug.PrintException(e);
                }
                // Removing the client after the first page means later navigations no longer reach
                // these callbacks, so the progress bar shows only for the initial load.
                webViewTerms.setWebViewClient(null);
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
        // With no connection the URL is never loaded; only a toast is shown.
        if (Utils.isInternetConnected(getActivity())) {
            webViewTerms.loadUrl(url);
        } else {
            Toast.makeText(getActivity(), R.string.connection_title, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 987 && resultCode == Activity.RESULT_OK) {
            setResult(RESULT_OK);
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        // Hides the progress bar before the base class tears the activity down.
        hideProgress();
        super.onDestroy();
    }

    private Activity getActivity() {
        return this;
    }

    public class JavaScriptInterface {
        Context mContext;

        /**
         * Instantiate the interface and set the context
         */
        JavaScriptInterface(Context c) {
            mContext = c;
        }

        /**
         * Opens the usage access settings screen and closes this activity
         */
        @JavascriptInterface
        public void ShowUsageAccess() {
            // The WebView calls bridge methods on a background thread, so starting the settings
            // screen and finishing are posted to the UI thread. Finishing right after the start
            // means Back from settings does not return here.
            UsageAccessWebActivity.this.runOnUiThread(new Runnable() {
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
        }
    }
}
