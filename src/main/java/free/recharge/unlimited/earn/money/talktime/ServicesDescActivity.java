/*
 * Shows a full-screen web page for a URL passed in the intent. onCreate removes the title bar and
 * makes the window transparent and full size. It then reads the url and title extras, and init
 * configures the WebView and loads the page. The page loads only when the device is online and the
 * URL is http or https. The progress bar is visible from the first page start until that page
 * finishes or fails.
 */
package free.recharge.unlimited.earn.money.talktime;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.Toast;

import free.recharge.unlimited.earn.money.talktime.utils.Debug;
import free.recharge.unlimited.earn.money.talktime.utils.Utils;

public class ServicesDescActivity extends FragmentActivity {
    private String TAG = ServicesDescActivity.class.getSimpleName();

    private WebView webViewTerms;
    ProgressBar progressAppInfo;
    private String title = "";
    /**
     * The empty default fails isWebUrl, so without a url extra nothing is loaded.
     */
    private String url = "";

    public void showProgress(){
        try {
            // The null check lets these run before init and from onDestroy.
            if(progressAppInfo != null)
                progressAppInfo.setVisibility(View.VISIBLE);
        } catch (Exception e) {
            Debug.PrintException(e);
        }
    }
    public void hideProgress(){
        try {
            if(progressAppInfo != null)
                progressAppInfo.setVisibility(View.GONE);
        } catch (Exception e) {
            Debug.PrintException(e);
        }
    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.terms_of_use);
        // Passing 0 turns off window transition animations.
        getWindow().setWindowAnimations(0);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        // Extras are read before init because init loads url.
        initIntentParams();
        init();
    }

    private void initIntentParams() {
        try {
            if (getIntent().getExtras() != null) {
                // Each key is read only if present, so a missing key keeps its empty default.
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
        try {

            int currentapiVersion = android.os.Build.VERSION.SDK_INT;
            // Any device model name containing "nexus", in any case, counts as a match.
            boolean isNexus = android.os.Build.MODEL.toLowerCase().contains("nexus");

            // Software rendering is used on API 21 and above, or on any matching model whatever
            // its API level.
            if (currentapiVersion >= Build.VERSION_CODES.LOLLIPOP || isNexus) {
                webViewTerms.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
            }
        } catch (Exception e) {
            Debug.PrintException(e);
        }

        webViewTerms.getSettings().setJavaScriptEnabled(true);
        webViewTerms.getSettings().setDomStorageEnabled(true);
        webViewTerms.getSettings().setPluginState(WebSettings.PluginState.ON);
        webViewTerms.getSettings().setAllowFileAccess(false);
        // LOAD_NO_CACHE fetches every load from the network and ignores cached copies.
        webViewTerms.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);

        webViewTerms.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onConsoleMessage(String message, int lineNumber, String sourceID) {
                // Routes page console output to the debug log with its line number and source.
                Debug.e(TAG, message + " -- From line " + lineNumber + " of " + sourceID);
            }
        });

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
                // Removing the client after the first page means later navigations no longer
                // toggle the progress bar, and without a client the WebView hands link loads to
                // the system to choose a handler.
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

        if (Utils.isInternetConnected(getActivity())) {
            Debug.e(TAG, "url:" + url);
            // Only http and https load; other schemes or an empty url are skipped silently and the
            // view stays blank.
            if (isWebUrl(url))
                webViewTerms.loadUrl(url);
        } else
            Toast.makeText(getActivity(), R.string.connection_title, Toast.LENGTH_SHORT).show();
    }

    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A 987 result with RESULT_OK is passed up to the caller and closes this screen.
        if (requestCode == 987
                && resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            finish();
        }
    }

    protected void onDestroy() {
        // Hidden before teardown so the bar is not left visible.
        hideProgress();
        super.onDestroy();
    }

    private Activity getActivity() {
        return this;
    }

    private boolean isWebUrl(String value) {
        if (value == null)
            return false;
        String scheme = Uri.parse(value).getScheme();
        return "http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme);
    }
}
