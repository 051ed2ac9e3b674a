/*
 * Shows the completion layout with a medium ad in medium_space, and a home card that leads back to
 * StartActivity.
 */
package com.tallemex.catalog.content.ertt.tae;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;

import com.tallemex.R;
import com.tallemex.ads.StartActivity;
import com.tallemex.bnuui.ooiu.ertt.AdManager;

/**
 * Shown after the last subject of a module: says the module is finished and leads home.
 */
public class CompletionActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.view_completion);

        CardView home = this.findViewById(R.id.completion_home);

        // The intent goes to displayLargeAd rather than being started here, so the large-ad logic
        // decides when StartActivity opens.
        home.setOnClickListener(v -> AdManager.displayLargeAd(this, new Intent(this, StartActivity.class)));

        AdManager.displayMediumAd(this.findViewById(R.id.medium_space));
    }
}
