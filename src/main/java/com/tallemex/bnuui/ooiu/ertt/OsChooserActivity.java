/*
 * Shows the funnel_system layout with two image buttons. Each button routes through
 * AdManager.displayLargeAd, which may show a large ad before opening AndroidFunnelActivity. A
 * small ad is requested once for the small_space container.
 */
package com.tallemex.bnuui.ooiu.ertt;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.tallemex.R;
import com.tallemex.bnuui.ooiu.ertt.tae.dal.AndroidFunnelActivity;

public class OsChooserActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.funnel_system);
        ImageView android = findViewById(R.id.android);
        ImageView ios = findViewById(R.id.ios);
        android.setOnClickListener(v -> AdManager.displayLargeAd(OsChooserActivity.this, new Intent(OsChooserActivity.this, AndroidFunnelActivity.class)));
        // Both buttons target the same AndroidFunnelActivity.
        ios.setOnClickListener(v -> AdManager.displayLargeAd(OsChooserActivity.this, new Intent(OsChooserActivity.this, AndroidFunnelActivity.class)));
        // Called on each onCreate, including recreation after a configuration change, so each
        // creation advances the small-ad delay counter.
        AdManager.displaySmallAd(findViewById(R.id.small_space));
    }
}
