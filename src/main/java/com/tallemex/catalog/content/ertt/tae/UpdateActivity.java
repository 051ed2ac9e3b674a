/*
 * Blocking update screen whose one action opens the settings.update link from AdManager.config in
 * whatever app handles it. Back does nothing here.
 */
package com.tallemex.catalog.content.ertt.tae;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.tallemex.R;
import com.tallemex.bnuui.ooiu.ertt.AdManager;

public class UpdateActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.view_update);

        ImageView getItOn = findViewById(R.id.getItOn);
        getItOn.setOnClickListener(v -> {
            // LaunchActivity opens this screen only after checking that settings.update is
            // non-empty, and this lookup depends on that.
            Uri uri = Uri.parse(AdManager.config.optJSONObject("settings").optString("update"));
            try {
                startActivity(new Intent(Intent.ACTION_VIEW, uri));
            } catch (ActivityNotFoundException ignored) {
                // No app (such as a store) handles the update link: the screen stays.
            }
        });
    }

    @Override
    public void onBackPressed() {

    }
}
