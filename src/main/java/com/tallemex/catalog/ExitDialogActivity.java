/*
 * Exit screen that fills three ad slots when created and turns the back button into a dialog
 * offering exit, rating and a return home. Back never finishes the activity by itself. Each press
 * builds and shows a fresh dialog, and leaving happens only through its buttons.
 */
package com.tallemex.catalog;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Window;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

import com.tallemex.R;
import com.tallemex.bnuui.ooiu.ertt.AdManager;
import com.tallemex.bnuui.ooiu.ertt.tae.dal.FunnelActivity;
import com.startapp.sdk.adsbase.StartAppAd;

import java.util.Objects;

public class ExitDialogActivity extends AppCompatActivity {

   @Override
   protected void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);

      setContentView(R.layout.view_close);

      AdManager.initPromoted(findViewById(R.id.promoted_space));

      AdManager.displaySmallAd(findViewById(R.id.small_space));

      AdManager.displayMediumAd(findViewById(R.id.medium_space));
   }

   /**
    * super.onBackPressed is not called, which is what keeps back from closing the screen; a new
    * Dialog instance is built on every press.
    */
   @Override
   public void onBackPressed() {
      Dialog dialog = new Dialog(ExitDialogActivity.this, R.style.Dialog);
      dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
      dialog.setContentView(R.layout.dialog_close);
      // With a transparent window background, only the dialog_close layout's own background is
      // drawn, without the default window frame.
      dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
      dialog.setCanceledOnTouchOutside(true);

      dialog.findViewById(R.id.exit).setOnClickListener(v -> {
         StartAppAd.onBackPressed(ExitDialogActivity.this);

         // finishAffinity finishes this activity and every activity immediately below it in the
         // task that shares its affinity.
         ActivityCompat.finishAffinity(ExitDialogActivity.this);
      });

      dialog.findViewById(R.id.rate).setOnClickListener(v -> startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName()))));

      dialog.findViewById(R.id.home).setOnClickListener(v -> {
         // The funnel opens only when settings exists, settings.funnel is true (optBoolean gives
         // false when the key is absent) and funnel_finished in the prefs file is still false. If
         // any of these fails, StartActivity opens instead. Inside the lambda, this is still the
         // activity, so new Intent(this, ...) gets a valid context.
         if (!AdManager.config.isNull("settings") && Objects.requireNonNull(
                 AdManager.config.optJSONObject("settings")
         ).optBoolean("funnel") && !getSharedPreferences("prefs", MODE_PRIVATE).getBoolean("funnel_finished", false)) {
            AdManager.displayLargeAd(
                    ExitDialogActivity.this,
                    new Intent(this, FunnelActivity.class)
            );
         } else {
            AdManager.displayLargeAd(
                    ExitDialogActivity.this,
                    new Intent(this, com.tallemex.ads.StartActivity.class)
            );
         }
      });

      AdManager.displayMediumAd(dialog.findViewById(R.id.medium_space));

      dialog.show();
   }
}
