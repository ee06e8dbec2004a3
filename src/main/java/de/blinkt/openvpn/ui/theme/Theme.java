/*
 * Resolves whether the app should look dark or light and applies it. isDarkTheme reads the shared
 * night-mode value in AttachmentKind, falling back to the system configuration. applyTheme stores
 * the resolved choice back there and, when the context is an Activity, sets the matching Material3
 * style on it.
 */
package de.blinkt.openvpn.ui.theme;

import android.app.Activity;
import android.content.Context;
import android.os.Build;


import androidx.appcompat.app.AppCompatDelegate;

import io.securevpn.android.R;

public final class Theme {
   public static final Theme INSTANCE = new Theme();

   private Theme() {
   }

   // Night mode 1 forces light, 2 forces dark; anything else follows the system setting.
   private final boolean isDarkTheme(Context context) {
      boolean result;
      switch (AppCompatDelegate.getDefaultNightMode()) {
         case 1:
            result = false;
            break;
         case 2:
            result = true;
            break;
         default:
            boolean systemDark;
            // Masks the night bits of uiMode with 48 and compares them to 32, the "night yes"
            // value; for example, uiMode 33 & 48 gives 32, so the result is dark.
            if ((context.getResources().getConfiguration().uiMode & 48) == 32) {
               systemDark = true;
            } else {
               systemDark = false;
            }

            result = systemDark;
      }

      return result;
   }

   public final void applyTheme(Context context) {
      kotlin.jvm.internal.Intrinsics.checkNotNullParameter(context, "context");
      boolean darkTheme = INSTANCE.isDarkTheme(context);
      boolean isAndroid12OrAbove;
      if (Build.VERSION.SDK_INT >= 31) {
         isAndroid12OrAbove = true;
      } else {
         isAndroid12OrAbove = false;
      }

      Activity activity;
      // Writes back 2 or 1 after resolving, so a "follow system" value is replaced by the mode in
      // effect at this moment.
      AppCompatDelegate.setDefaultNightMode(darkTheme ? 2 : 1);
      int lightStyle = R.style.Theme_Material3_Light;
      int darkStyle = R.style.Theme_Material3_Dark;
      // All four branches pick the dark style when darkTheme is true and the light style
      // otherwise; the SDK 31 split does not change which style is used.
      if (isAndroid12OrAbove && darkTheme) {
         // A non-Activity context gets no style here; only the stored night mode changes.
         activity = context instanceof Activity ? (Activity)context : null;
         if (activity != null) {
            activity.setTheme(darkStyle);
         }
      } else if (isAndroid12OrAbove) {
         if (context instanceof Activity) {
            activity = (Activity)context;
         } else {
            activity = null;
         }

         if (activity != null) {
            activity.setTheme(lightStyle);
         }
      } else if (darkTheme) {
         activity = context instanceof Activity ? (Activity)context : null;
         if (activity != null) {
            activity.setTheme(darkStyle);
         }
      } else {
         if (context instanceof Activity) {
            activity = (Activity)context;
         } else {
            activity = null;
         }

         if (activity != null) {
            activity.setTheme(lightStyle);
         }
      }

   }
}
