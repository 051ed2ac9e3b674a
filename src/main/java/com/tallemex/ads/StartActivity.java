/*
 * Entry screen. It initializes AdManager before the layout is set, optionally shows a StartApp
 * splash, and wires buttons for start, settings, rate and share. The start and settings buttons
 * hand their target intent to AdManager.displayLargeAd instead of starting it directly. The back
 * button also goes through a large ad, which leads to the exit dialog.
 */
package com.tallemex.ads;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;

import com.tallemex.R;
import com.tallemex.catalog.ExitDialogActivity;
import com.tallemex.catalog.ModuleListActivity;
import com.tallemex.bnuui.ooiu.ertt.AdManager;
import com.tallemex.bnuui.ooiu.ertt.tae.dal.SettingsActivity;
import com.startapp.sdk.ads.splash.SplashConfig;
import com.startapp.sdk.adsbase.StartAppAd;

public class StartActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Runs before the config reads below and before any ad slot on this screen is filled.
        AdManager.initialize(this);

        setContentView(R.layout.view_start);

        //startio
        if (!AdManager.config.isNull("startio")) {
            // The splash is shown only when startio.splash is true and uses the custom
            // splash_startio layout.
            if (AdManager.config.optJSONObject("startio").optBoolean("splash"))
                StartAppAd.showSplash(StartActivity.this, savedInstanceState,
                        new SplashConfig()
                                .setTheme(SplashConfig.Theme.USER_DEFINED)
                                .setCustomScreen(R.layout.splash_startio)
                );
        }

        TextView start = this.findViewById(R.id.start);
        CardView rate = this.findViewById(R.id.rate);
        CardView share = this.findViewById(R.id.share);
        CardView settings = this.findViewById(R.id.settings);

        start.setOnClickListener(v -> {
            // The intent is passed to the ad flow so the next screen opens only after the ad step.
            AdManager.displayLargeAd(this, new Intent(this, ModuleListActivity.class));
        });

        settings.setOnClickListener(v -> {
            AdManager.displayLargeAd(this, new Intent(this, SettingsActivity.class));
        });

        // Unlike the other screens, this opens only the web listing, and any exception is silently
        // ignored.
        rate.setOnClickListener(v -> {
            try {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName())));
            } catch (Exception e) {
            }
        });

        share.setOnClickListener(v -> {
            // Html.fromHtml turns any markup or entities in the app name into plain text. The
            // shared text is that name, a blank line, "Download now:" and the store URL.
            String shareTextPart1 = Html.fromHtml(getResources().getString(R.string.app_name)).toString();

            Intent i = new Intent();
            i.setAction(Intent.ACTION_SEND);
            i.putExtra(Intent.EXTRA_TEXT, shareTextPart1
                    +
                    "\n\nDownload now:" +
                    "\nhttps://play.google.com/store/apps/details?id=" +
                    getPackageName());
            i.setType("text/plain");
            startActivity(i);
        });

        WebView promotedSpace = this.findViewById(R.id.promoted_space);
        LinearLayout smallSpace = this.findViewById(R.id.small_space);

        AdManager.initPromoted(promotedSpace);
        AdManager.displaySmallAd(smallSpace);
    }

    @Override
    public void onBackPressed() {
        // super is not called, so this activity is not finished here; the exit dialog opens
        // without animation after the large ad.
        AdManager.displayLargeAd(this, new Intent(this, ExitDialogActivity.class).addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION));
    }
}
