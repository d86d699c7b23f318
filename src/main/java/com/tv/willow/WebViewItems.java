package com.tv.willow;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.net.http.SslError;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Shows the page from the "webViewURL" intent extra, titled with the "title" extra. A progress bar
 * replaces the page while it first loads.
 */
public class WebViewItems extends AppCompatActivity {

    String TAG  =  "WebViewItems";
    private WebView webView = null;
    private ProgressBar progressbar = null;
    private final WebViewClient webViewClient = new WebViewClient() {

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {

            Log.d(TAG, "Page started: " + url);


            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            Log.d(TAG, "Page loaded: " + url);

            super.onPageFinished(view, url);
        }


        public void onReceivedError(WebView view, int errorCode,
                                    String description, String failingUrl) {
            Log.d(TAG, description);
            Log.d(TAG, failingUrl);
            super.onReceivedError(view, errorCode, description, failingUrl);
        }

        // The default WebViewClient implementation cancels the request, so a page with any
        // certificate error is not loaded. The switch only picks the log text; other error codes
        // keep the generic message.
        public void onReceivedSslError(WebView view,
                                       final SslErrorHandler handler, SslError error) {
            String message = "SSL Certificate error.";
            switch (error.getPrimaryError()) {
                case SslError.SSL_UNTRUSTED:
                    message = "The certificate authority is not trusted.";
                    break;
                case SslError.SSL_EXPIRED:
                    message = "The certificate has expired.";
                    break;
                case SslError.SSL_IDMISMATCH:
                    message = "The certificate Hostname mismatch.";
                    break;
                case SslError.SSL_NOTYETVALID:
                    message = "The certificate is not yet valid.";
                    break;
            }

            Log.d(TAG, message);
            super.onReceivedSslError(view, handler, error);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {

            Log.d(TAG, "Loading URL: " + url);

            return false; // let the WebView load the URL itself
        }
    };

    /**
     * Clears the refresh_home flag on every back press. Back then steps through WebView history
     * before leaving the activity.
     */
    @Override
    public void onBackPressed() {

        SharedPreferences sharedPref = getSharedPreferences(WillowUtils.getInstance().preferenceKey,
                Context.MODE_PRIVATE);


        WillowUtils.getInstance().SetRefreshKey(sharedPref, getString(R.string.refresh_home_key), false);

        if(webView.canGoBack() == true){

            webView.goBack();

        } else{
            super.onBackPressed();
        }
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview);

        // Find the toolbar view inside the activity layout
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);


        webView = (WebView) findViewById(R.id.webview);
        progressbar = (ProgressBar) findViewById(R.id.progressBar);


        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {

                // Once a load reaches 100 the bar is INVISIBLE, so later navigations keep the page
                // visible and the bar hidden. WebView.VISIBLE and WebView.INVISIBLE are the
                // inherited View constants.
                if (newProgress < 100 && progressbar.getVisibility() != WebView.INVISIBLE) {
                    progressbar.setVisibility(WebView.VISIBLE);
                    webView.setVisibility(WebView.INVISIBLE);
                }
                if (newProgress == 100) {
                    progressbar.setVisibility(WebView.INVISIBLE);
                    webView.setVisibility(WebView.VISIBLE);

                }
            }

        });
        // display back button on the action bar
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setIcon(new ColorDrawable(getResources().getColor(android.R.color.transparent)));

        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(webViewClient);

        String  webViewURL =  getIntent().getStringExtra("webViewURL");
        String  title =  getIntent().getStringExtra("title");

        TextView mTitle = (TextView) findViewById(R.id.toolbar_title);
        mTitle.setText(title);






        webView.loadUrl(webViewURL);
    }



    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.web_view_items, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {
            // Up clears the refresh flag like back does, but finishes at once instead of walking
            // the WebView history.
            case android.R.id.home:
                SharedPreferences sharedPref = getSharedPreferences(WillowUtils.getInstance().preferenceKey,
                        Context.MODE_PRIVATE);



                WillowUtils.getInstance().SetRefreshKey(sharedPref, getString(R.string.refresh_home_key), false);
                finish();
                return true;
            case R.id.action_settings:
                Intent intent = new Intent(WebViewItems.this, Settings.class);
                startActivity(intent);
                return true;

            // Home and Archive start a new activity without finishing this one.
            case R.id.action_home:
                Intent i = new Intent(WebViewItems.this, MainActivity.class);
                startActivity(i);
                return true;
            case R.id.action_archive:
                Intent i2 = new Intent(WebViewItems.this, Archive.class);
                startActivity(i2);
                return true;


            default:
                return super.onOptionsItemSelected(item);
        }
    }
}
