/*
 * Shows a switch bound to the "consent" flag in the private "prefs" preferences, which reads false
 * until first set. Each toggle saves the choice and passes it to AdManager.setConsentStatus.
 */
package com.tallemex.bnuui.ooiu.ertt.tae.dal;

import android.content.SharedPreferences;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SwitchCompat;

import com.tallemex.R;
import com.tallemex.bnuui.ooiu.ertt.AdManager;

/**
 * Personalised-ads consent: the switch passes the choice to AdManager and keeps it in the prefs.
 */
public class SettingsActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.view_settings);

        SharedPreferences preferences = getSharedPreferences("prefs", MODE_PRIVATE);
        SwitchCompat consent = findViewById(R.id.consent);
        // The saved state is restored before the listener is attached, so restoring it does not
        // fire the listener and re-send consent.
        consent.setChecked(preferences.getBoolean("consent", false));
        consent.setOnCheckedChangeListener((button, checked) -> {
            // The value is saved before AdManager is told, so the stored flag matches what
            // AdManager was last given.
            preferences.edit().putBoolean("consent", checked).apply();
            AdManager.setConsentStatus(this, checked);
        });
    }
}
