/*
 * Gates a screen behind a key stored in AdManager.config's "locker" object. The link opens
 * locker.link in WebViewActivity. The unlock button compares the typed text with locker.key. On a
 * match it records "locker_finished" in the private "prefs" preferences, starts the Intent carried
 * in the "intent" extra and closes itself.
 */
package com.tallemex.bnuui.ooiu.ertt;

import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.tallemex.R;
import com.tallemex.catalog.content.ertt.tae.WebViewActivity;

/**
 * Opened by AdManager.showContentLocker: the link shows where to get the key, and the right key
 * opens the screen carried in the "intent" extra.
 */
public class ContentLockerActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.view_locker);

        TextView link = findViewById(R.id.locker_link);
        EditText key = findViewById(R.id.locker_key);
        TextView unlock = findViewById(R.id.locker_unlock);

        link.setOnClickListener(v -> startActivity(new Intent(this, WebViewActivity.class).putExtra("url", AdManager.config.optJSONObject("locker").optString("link"))));

        unlock.setOnClickListener(v -> {
            // The match is exact and case-sensitive; the typed text is not trimmed, so a trailing
            // space fails.
            if (key.getText().toString().equals(AdManager.config.optJSONObject("locker").optString("key"))) {
                getSharedPreferences("prefs", MODE_PRIVATE).edit().putBoolean("locker_finished", true).apply();
                startActivity(getIntent().getParcelableExtra("intent"));
                // finish removes the locker from the back stack, so Back from the unlocked screen
                // does not return here.
                finish();
            } else {
                key.setError("Wrong key");
            }
        });
    }
}
