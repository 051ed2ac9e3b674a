/*
 * Web-based ad formats: WebView ads in three sizes, filled from the URLs in the "web" block of
 * AdManager.config, plus a full-screen activity with a countdown before it can be closed.
 * initWebView builds every WebView, and tapped links open in WebViewActivity or in another app
 * depending on web.inapp. showWebLargeAd launches WebLargeAd with an optional next intent.
 * WebLargeAd starts that intent on close only when it resolves to an activity of this app.
 */
package com.tallemex.catalog.content.ertt.tae;

import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;

import com.tallemex.R;
import com.tallemex.bnuui.ooiu.ertt.AdManager;
import com.tallemex.bnuui.ooiu.ertt.salam.DeviceUtils;

public class WebAds {

    /**
     * width and height are LinearLayout sizes in pixels or MATCH_PARENT. The page is fetched
     * without cache and with JavaScript on, and the view is appended after any views already in
     * adContainer.
     */
    public static void initWebView(LinearLayout adContainer, String url, int width, int height) {
        WebView webView = new WebView(adContainer.getContext());
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.loadUrl(url);
        webView.setLayoutParams(new LinearLayout.LayoutParams(width, height));
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Web links go to WebViewActivity when web.inapp is true. Other schemes, and all
                // links when the flag is false, go to whatever app handles ACTION_VIEW.
                boolean isOpenInApp = AdManager.config.optJSONObject("web").optBoolean("inapp");
                if (isOpenInApp && (url == null || url.startsWith("http://") || url.startsWith("https://"))) {
                    webView.getContext().startActivity(new Intent(webView.getContext(), WebViewActivity.class).putExtra("url", url));
                } else {
                    try {
                        webView.getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                    } catch (ActivityNotFoundException ignored) {
                        // No app handles this link: the ad stays as it is.
                    }
                }
                // Returning true keeps the ad page in the WebView, since no tapped link navigates
                // inside it.
                return true;
            }
        });
        // Downloads are handed to another app through ACTION_VIEW of the download URL.
        webView.setDownloadListener((downloadUrl, userAgent, contentDisposition, mimetype, contentLength) -> {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(downloadUrl));
            webView.getContext().startActivity(intent);
        });
        adContainer.addView(webView);
    }

    public static void showWebLargeAd(Context context, Intent intent) {
        if (intent != null) {
            // The next screen travels as a Parcelable extra named "intent" and is started by
            // WebLargeAd only when the ad closes.
            context.startActivity(new Intent(context, WebLargeAd.class).putExtra("intent", intent));
        } else {
            context.startActivity(new Intent(context, WebLargeAd.class));
        }
    }

    public static class WebLargeAd extends AppCompatActivity {

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.web_large);

            LinearLayout container = findViewById(R.id.big_space);
            WebAds.initWebView(container, AdManager.config.optJSONObject("web").optString("large"), LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);

            CardView cardView = findViewById(R.id.progress);
            final TextView timer = findViewById(R.id.timer);
            View.OnClickListener close = v -> {
                // Before forwarding, the intent must resolve to an activity of this package, and
                // any URI permission grant flags are stripped. Otherwise it is dropped and the ad
                // just finishes.
                if (getIntent().hasExtra("intent")) {
                    Intent next = getIntent().getParcelableExtra("intent");
                    if (next != null) {
                        ComponentName component = next.resolveActivity(getPackageManager());
                        if (component != null && getPackageName().equals(component.getPackageName())) {
                            next.setFlags(next.getFlags() & ~(Intent.FLAG_GRANT_READ_URI_PERMISSION
                                    | Intent.FLAG_GRANT_WRITE_URI_PERMISSION
                                    | Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION
                                    | Intent.FLAG_GRANT_PREFIX_URI_PERMISSION));
                            startActivity(next);
                        }
                    }
                }
                finish();
            };
            if (AdManager.config.optJSONObject("web").optInt("timer") < 0) {
                // No countdown and no cross to tap: back closes the ad instead (onBackPressed).
                cardView.setVisibility(View.GONE);
                timer.setOnClickListener(close);
            } else {
                // Seconds in the config become milliseconds, so a timer of 5 counts 5000 ms with
                // one tick per second. Each tick shows the whole seconds left, truncated. A
                // missing value reads as 0, so the cross appears almost at once.
                long millis = AdManager.config.optJSONObject("web").optInt("timer") * 1000L;
                new CountDownTimer(millis, 1000) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        int sec = (int) (millisUntilFinished / 1000);
                        timer.setText(String.valueOf(sec));
                    }

                    @Override
                    public void onFinish() {
                        timer.setText("✖");
                        timer.setOnClickListener(close);
                    }
                }.start();
            }
        }

        /**
         * While the countdown runs or the cross shows, back is ignored.
         */
        @Override
        public void onBackPressed() {
            // With the cross hidden (a negative timer), back closes the ad as the cross would.
            if (findViewById(R.id.progress).getVisibility() == View.GONE) findViewById(R.id.timer).callOnClick();
        }
    }

    public static void showWebMediumAd(LinearLayout adContainer) {
        // Medium ads span the width at 350 dp high, converted to pixels by DeviceUtils; small ads
        // below use 100 dp.
        initWebView(adContainer, AdManager.config.optJSONObject("web").optString("medium"), LinearLayout.LayoutParams.MATCH_PARENT, DeviceUtils.getDpInPx(adContainer.getContext(), 350));
    }

    public static void showWebSmallAd(LinearLayout adContainer) {
        initWebView(adContainer, AdManager.config.optJSONObject("web").optString("small"), LinearLayout.LayoutParams.MATCH_PARENT, DeviceUtils.getDpInPx(adContainer.getContext(), 100));
    }
}
