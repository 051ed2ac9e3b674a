/*
 * Startup screen that fetches an encrypted remote configuration, stores its parts in AdManager's
 * static fields and then sends the user to the next screen. onCreate starts FetchConfigTask, which
 * does a GET off the UI thread. Its onPostExecute hex-decodes and decrypts the reply through
 * decrypt, parses the JSON and opens one of WebViewActivity, UpdateActivity, FunnelActivity or
 * StartActivity, then finishes. postConfigRequest does the same with a Volley POST and the same
 * choice of screen. Any network, decryption or parse failure hides the loading view and shows the
 * retry view, and a tap on it starts a fresh task.
 */
package com.tallemex.bnuui.ooiu.ertt.salam;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.Request;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.tallemex.R;
import com.tallemex.ads.StartActivity;
import com.tallemex.catalog.ServerConfig;
import com.tallemex.bnuui.ooiu.ertt.AdManager;
import com.tallemex.bnuui.ooiu.ertt.StartIoAds;
import com.tallemex.catalog.content.ertt.tae.UpdateActivity;
import com.tallemex.catalog.content.ertt.tae.WebViewActivity;
import com.tallemex.catalog.content.ertt.tae.YandexAds;
import com.tallemex.bnuui.ooiu.ertt.tae.dal.FunnelActivity;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONObject;

public class LaunchActivity extends AppCompatActivity {

    /**
     * The two views are switched as a pair: one of loading and retry is visible, set by whichever
     * request step ran last.
     */
    private LinearLayout is_loading, try_again;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.view_opener);

        DeviceUtils.hideSystemUI(this);
        is_loading = findViewById(R.id.loading);
        try_again = findViewById(R.id.retry);

        // Each tap creates a new task because an AsyncTask instance can be executed only once.
        // onPreExecute hides the retry view again, so the loading view shows during each attempt.
        try_again.setOnClickListener(v -> new FetchConfigTask().execute());
        new FetchConfigTask().execute();
    }

    // Decodes a hex string and decrypts it with AES/CBC; returns an empty array on failure.
    public byte[] decrypt(String encrypted) {
        // Null or empty input gives null rather than an empty array. onPostExecute screens out
        // empty responses before it calls this.
        if (encrypted == null || encrypted.length() == 0) {
            return null;
        }
        IvParameterSpec ivParameterSpec = new IvParameterSpec("199a188b205c252d".getBytes());
        SecretKeySpec secretKey = new SecretKeySpec("YOUR_AES_KEY_16B".getBytes(), "AES");
        byte[] cipherbyte = null;
        // Each pair of hex digits becomes one byte, so "0aff" gives {0x0a, (byte) 0xff}. With an
        // odd length the last digit is dropped by the integer division.
        if (encrypted.length() >= 2) {
            cipherbyte = new byte[encrypted.length() / 2];
            for (int i = 0; i < cipherbyte.length; i++) {
                int index = i * 2;
                int v = Integer.parseInt(encrypted.substring(index, index + 2), 16);
                cipherbyte[i] = (byte) v;
            }
        }
        try {
            // With NoPadding the byte count must be a multiple of the 16-byte AES block, otherwise
            // doFinal throws and the catch returns an empty array. No padding is removed from the
            // plaintext, so any trailing filler bytes stay in the result.
            Cipher cipher = Cipher.getInstance("AES/CBC/NoPadding");
            cipher.init(Cipher.DECRYPT_MODE, secretKey, ivParameterSpec);
            return cipher.doFinal(cipherbyte);
        } catch (Exception e) {
            e.printStackTrace();
            return new byte[0];
        }
    }

    private void postConfigRequest() {
        try_again.setVisibility(View.GONE);
        is_loading.setVisibility(View.VISIBLE);
        // POSTs to the same endpoint path as FetchConfigTask, sending id and country as form
        // parameters from getParams instead of in a query string.
        StringRequest stringRequest = new StringRequest(Request.Method.POST, ServerConfig.baseUrl + String.valueOf(YandexAds.hoy) + String.valueOf(StartIoAds.manana), s -> {
            try {
                // An empty decrypt result becomes an empty string, which JSONObject rejects, so a
                // bad ciphertext ends in the catch and the retry view. If "a" is absent, config is
                // null and the isNull checks below throw, with the same result.
                JSONObject response = new JSONObject(new String(decrypt(s)));
                AdManager.config = response.optJSONObject("a");
                AdManager.extraConfig = response.optJSONObject("b");
                AdManager.extraList = response.optJSONArray("c");
                // The order of checks decides the screen. A non-empty settings.offer wins and
                // opens WebViewActivity with that URL. Otherwise a non-empty settings.update opens
                // UpdateActivity. Only when neither is set do the locker counter and the
                // funnel-or-start choice run.
                if (!AdManager.config.isNull("settings") && !AdManager.config.optJSONObject("settings").isNull("offer") && !AdManager.config.optJSONObject("settings").optString("offer").isEmpty()) {
                    this.startActivity(new Intent(getApplicationContext(), WebViewActivity.class).putExtra("url", AdManager.config.optJSONObject("settings").optString("offer")));
                } else if (!AdManager.config.isNull("settings") && !AdManager.config.optJSONObject("settings").isNull("update") && !AdManager.config.optJSONObject("settings").optString("update").isEmpty()) {
                    this.startActivity(new Intent(getApplicationContext(), UpdateActivity.class));
                } else {
                    // The app_opened counter in the "prefs" store only advances while
                    // locker_finished is true. Once AdManager.isMultiple accepts the count and
                    // locker.frequency (0 when absent), locker_finished is cleared again. Both
                    // writes use apply, so they are saved asynchronously.
                    if (!AdManager.config.isNull("locker")) {
                        SharedPreferences preferences = getSharedPreferences("prefs", MODE_PRIVATE);
                        if (preferences.getBoolean("locker_finished", false)) {
                            preferences.edit().putInt("app_opened", preferences.getInt("app_opened", 0) + 1).apply();
                        }
                        int count = preferences.getInt("app_opened", 0);
                        if (AdManager.isMultiple(count, AdManager.config.optJSONObject("locker").optInt("frequency"))) {
                            preferences.edit().putBoolean("locker_finished", false).apply();
                        }
                    }
                    // FunnelActivity is shown while settings.funnel is true and the
                    // funnel_finished flag has not been set; otherwise the user goes to
                    // StartActivity.
                    if (!AdManager.config.isNull("settings") && !AdManager.config.optJSONObject("settings").isNull("funnel") && AdManager.config.optJSONObject("settings").optBoolean("funnel") && !getSharedPreferences("prefs", MODE_PRIVATE).getBoolean("funnel_finished", false)) {
                        this.startActivity(new Intent(getApplicationContext(), FunnelActivity.class));
                    } else {
                        this.startActivity(new Intent(getApplicationContext(), StartActivity.class));
                    }
                }
                // Finishing after startActivity removes this screen from the back stack, so back
                // from the next screen does not come here.
                finish();
            } catch (Exception e) {
                try_again.setVisibility(View.VISIBLE);
                is_loading.setVisibility(View.GONE);
            }
        }, error -> {
            try_again.setVisibility(View.VISIBLE);
            is_loading.setVisibility(View.GONE);
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("id", getPackageName());
                params.put("country", DeviceUtils.getDeviceCountryCode(LaunchActivity.this));
                return params;
            }
        };
        // A new request queue is created on every call.
        Volley.newRequestQueue(this).add(stringRequest);
    }

    public class FetchConfigTask extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            try_again.setVisibility(View.GONE);
            is_loading.setVisibility(View.VISIBLE);
        }

        @Override
        protected String doInBackground(String... params) {
            String response = null;
            HttpURLConnection connection = null;
            try {
                // Same endpoint as postConfigRequest, with id and country appended as a query
                // string; the connection uses its default GET method.
                URL url = new URL(ServerConfig.baseUrl + String.valueOf(YandexAds.hoy) + String.valueOf(StartIoAds.manana) + "?id=" + getPackageName() + "&country=" + DeviceUtils.getDeviceCountryCode(LaunchActivity.this));
                connection = (HttpURLConnection) url.openConnection();
                // Any status other than 200 leaves response null and onPostExecute shows the retry
                // view. Exceptions such as a failed connection are printed and end the same way.
                int statusCode = connection.getResponseCode();
                if (statusCode == HttpURLConnection.HTTP_OK) {
                    InputStream inputStream = connection.getInputStream();
                    ByteArrayOutputStream bos = new ByteArrayOutputStream();
                    int i;
                    // Reads one byte at a time until the end of the stream; toString then decodes
                    // the bytes with the platform default charset.
                    while ((i = inputStream.read()) != -1) {
                        bos.write(i);
                    }
                    response = bos.toString();
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // The connection is released in every case, including after an exception.
                if (connection != null) {
                    connection.disconnect();
                }
            }
            return response;
        }

        @Override
        protected void onPostExecute(String objResponse) {
            super.onPostExecute(objResponse);
            // Null covers both a non-200 status and an exception in doInBackground.
            if (objResponse == null || objResponse.length() == 0) {
                try_again.setVisibility(View.VISIBLE);
                is_loading.setVisibility(View.GONE);
                return;
            }
            try {
                // Same parse and choice of screen as the Volley handler in postConfigRequest, with
                // the same order of checks.
                JSONObject response = new JSONObject(new String(decrypt(objResponse)));
                AdManager.config = response.optJSONObject("a");
                AdManager.extraConfig = response.optJSONObject("b");
                AdManager.extraList = response.optJSONArray("c");
                if (!AdManager.config.isNull("settings") && !AdManager.config.optJSONObject("settings").isNull("offer") && !AdManager.config.optJSONObject("settings").optString("offer").isEmpty()) {
                    LaunchActivity.this.startActivity(new Intent(getApplicationContext(), WebViewActivity.class).putExtra("url", AdManager.config.optJSONObject("settings").optString("offer")));
                } else if (!AdManager.config.isNull("settings") && !AdManager.config.optJSONObject("settings").isNull("update") && !AdManager.config.optJSONObject("settings").optString("update").isEmpty()) {
                    LaunchActivity.this.startActivity(new Intent(getApplicationContext(), UpdateActivity.class));
                } else {
                    if (!AdManager.config.isNull("locker")) {
                        SharedPreferences preferences = getSharedPreferences("prefs", MODE_PRIVATE);
                        if (preferences.getBoolean("locker_finished", false)) {
                            preferences.edit().putInt("app_opened", preferences.getInt("app_opened", 0) + 1).apply();
                        }
                        int count = preferences.getInt("app_opened", 0);
                        if (AdManager.isMultiple(count, AdManager.config.optJSONObject("locker").optInt("frequency"))) {
                            preferences.edit().putBoolean("locker_finished", false).apply();
                        }
                    }
                    if (!AdManager.config.isNull("settings") && !AdManager.config.optJSONObject("settings").isNull("funnel") && AdManager.config.optJSONObject("settings").optBoolean("funnel") && !getSharedPreferences("prefs", MODE_PRIVATE).getBoolean("funnel_finished", false)) {
                        LaunchActivity.this.startActivity(new Intent(getApplicationContext(), FunnelActivity.class));
                    } else {
                        LaunchActivity.this.startActivity(new Intent(getApplicationContext(), StartActivity.class));
                    }
                }
                finish();
            } catch (Exception e) {
                try_again.setVisibility(View.VISIBLE);
                is_loading.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Back is swallowed, so pressing back does not leave this screen during loading or retry.
     */
    @Override
    public void onBackPressed() {

    }
}
