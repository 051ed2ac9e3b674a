/*
 * Shows the funnel's first screen with a small ad in small_space. The continue button hands the
 * OsChooserActivity intent to AdManager.displayLargeAd rather than starting it directly.
 */
package com.tallemex.bnuui.ooiu.ertt.tae.dal;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.tallemex.R;
import com.tallemex.bnuui.ooiu.ertt.AdManager;
import com.tallemex.bnuui.ooiu.ertt.OsChooserActivity;

/**
 * First step of the funnel: continue leads to OsChooserActivity.
 */
public class FunnelActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.view_funnel);

        TextView next = findViewById(R.id.funnel_continue);
        // This Activity serves as both the ad's context and the intent's source.
        next.setOnClickListener(v -> AdManager.displayLargeAd(this, new Intent(this, OsChooserActivity.class)));

        AdManager.displaySmallAd(findViewById(R.id.small_space));
    }
}
