package com.tallemex.bnuui.ooiu.ertt.tae.dal;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.tallemex.R;
import com.tallemex.ads.StartActivity;
import com.tallemex.bnuui.ooiu.ertt.AdManager;

/**
 * Last step of the funnel: marks it finished, so it is not opened again, and leads to the start screen.
 */
public class AndroidFunnelActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.funnel_android);

        TextView finish = findViewById(R.id.funnel_finish);
        finish.setOnClickListener(v -> {
            getSharedPreferences("prefs", MODE_PRIVATE).edit().putBoolean("funnel_finished", true).apply();
            AdManager.displayLargeAd(this, new Intent(this, StartActivity.class));
        });

        AdManager.displaySmallAd(findViewById(R.id.small_space));
    }
}
