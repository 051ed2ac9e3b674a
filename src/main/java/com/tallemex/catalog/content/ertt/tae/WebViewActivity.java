/*
 * Opens the page named by the "url" extra in a WebView with JavaScript enabled, keeping the
 * loading layout visible until a page finishes and only then showing the back control. Link
 * navigation is filtered in shouldOverrideUrlLoading: Play Store app pages go to a market: intent,
 * other http(s) links load in place, and any other scheme is handed to whatever app handles it. A
 * main-frame load error finishes the activity, and the system back key walks the WebView history
 * before leaving.
 */
package com.tallemex.catalog.content.ertt.tae;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.tallemex.R;

public class WebViewActivity extends AppCompatActivity {

    WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.view_web);

        LinearLayout loading = findViewById(R.id.loading);
        LinearLayout back = findViewById(R.id.back);

        // super refers to the activity's superclass here, so this control leaves the screen at
        // once instead of stepping back through the page history as the overridden onBackPressed
        // does.
        back.setOnClickListener(v -> super.onBackPressed());

        webView = findViewById(R.id.webView);

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                webView.setVisibility(View.VISIBLE);
            }
            @Override
            public void onPageCommitVisible(WebView view, String url) {
                webView.setVisibility(View.VISIBLE);
            }
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                loading.setVisibility(View.GONE);
                back.setVisibility(View.VISIBLE);
            }
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Play Store links are opened in the store app instead of the web page, when there is one
                if (url.contains("https://play.google.com/store/apps/details?id=")) {
                    try {
                        WebViewActivity.this.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + url.replaceFirst("^(.*?)?id=", ""))));
                        return true;
                    } catch (ActivityNotFoundException e) {
                        return false;
                    }
                }
                // Returning false lets the WebView load ordinary web links itself.
                if (url.startsWith("http://") || url.startsWith("https://")) {
                    return false;
                }
                try {
                    WebViewActivity.this.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                } catch (ActivityNotFoundException ignored) {
                    // No app handles this scheme: the page stays as it is.
                }
                // Other schemes, such as tel: or mailto:, are always consumed here so the WebView
                // never tries to render them.
                return true;
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                // Only failures of the page itself close the activity; errors on images, scripts
                // or frames inside it are ignored.
                if (request.isForMainFrame()) finish();
            }

        });

        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);

        // Downloads are not handled in the WebView; the URL is passed to an external app through
        // ACTION_VIEW.
        webView.setDownloadListener((url, userAgent, contentDisposition, mimetype, contentLength) -> WebViewActivity.this.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url))));

        webView.loadUrl(getIntent().getStringExtra("url"));

    }

    @Override
    public void onBackPressed() {
        // Steps back through page history first and leaves the activity only when there is nothing
        // left to go back to.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

}
