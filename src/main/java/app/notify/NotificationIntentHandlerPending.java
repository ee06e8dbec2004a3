// NotificationIntentHandler's lines that wait on a class still missing: the affiliate promo's tap
// opens the affiliate page in AffiliateWebActivity (missing), with the names of the shrunk build
// (a6.MathUtils, bi.Failure, bi.Unit, o4_2, y3_2, k4.Labels, mf.PromoPreferences,
// app.regex.TextSearch). This file is on left-out.txt; the branch goes back into handleOpenIntent,
// after the weekly_recap branch, when AffiliateWebActivity comes in.
import a6.MathUtils;

import bi.Failure;
import bi.Unit;

import ci.NullChecks;

import com.google.android.gms.internal.measurement.o4_2;
import com.google.android.gms.internal.measurement.y3_2;

import de.blinkt.openvpn.activities.AffiliateWebActivity;

import k4.Labels;

import mf.PromoPreferences;

import app.regex.TextSearch;

// handleOpenIntent, after the weekly_recap branch
        if (stringExtra.equals("affiliate_promo")) {
            // The variant is 0-based and defaults to 0 when absent, so it is reported as
            // variantNumber, e.g. 0 → "v1".
            int intExtra = intent.getIntExtra("affiliate_promo_variant", 0);
            intent.removeExtra("affiliate_promo_variant");
            Context applicationContext = this.context.getApplicationContext();
            NullChecks.checkValue("getApplicationContext(...)", applicationContext);
            long currentTimeMillis = System.currentTimeMillis();
            // Stores the tap time and resets the consecutive-ignore count to 0 in one asynchronous
            // apply().
            PromoPreferences.get(applicationContext).edit().putLong("affiliate_promo_tapped_at_ms", currentTimeMillis).putInt("affiliate_promo_consecutive_ignores", 0).apply();
            int variantNumber = intExtra + 1;
            y3_2.n("variant", Labels.withPrefix(variantNumber, "v"), "affiliate_promo_tapped");
            Object result;
            try {
                HostActivity hostActivity = this.context;
                StringBuilder sb = new StringBuilder();
                sb.append("https://account.tunnelapp.example/affiliate");
                // Picks '&' when the base already has a query string and '?' otherwise, so the utm
                // parameters join validly.
                sb.append(TextSearch.containsChar("https://account.tunnelapp.example/affiliate", '?') ? '&' : '?');
                sb.append("utm_source=android_app&utm_medium=notification&utm_campaign=affiliate_promo&utm_content=v");
                sb.append(variantNumber);
                String string = sb.toString();
                NullChecks.checkValue("toString(...)", string);
                String string2 = hostActivity.getString(R.string.affiliate_web_title);
                NullChecks.checkValue("getString(...)", string2);
                Intent intentPutExtra = new Intent(hostActivity, (Class<?>) AffiliateWebActivity.class).putExtra("url", string).putExtra("title", string2);
                NullChecks.checkValue("putExtra(...)", intentPutExtra);
                hostActivity.startActivity(intentPutExtra);
                result = Unit.INSTANCE;
            } catch (Throwable e) {
                result = o4_2.f(e);
            }
            Throwable failure = Failure.exceptionOrNull(result);
            if (failure != null) {
                MathUtils.warn("affiliate promo open failed: ", failure.getMessage(), "MainActivity");
            }
        }
