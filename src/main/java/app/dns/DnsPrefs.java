/*
 * Wraps one SharedPreferences file and offers typed reads and writes over it: the DNS
 * configuration, per-address e-mail tokens with the set of monitored addresses, and a running
 * usage-time total. Which keys a call finds depends on the file the constructor's kind argument
 * opened. Every write goes through apply(), so it is asynchronous, and each edit block is
 * committed on its own.
 */
package app.dns;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import api.ApiService;

import com.google.gson.Gson;


import app.globals.Globals;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;


import app.servers.util.ServerHelper;

import session.SessionManager2;

import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import kotlin.Result;
import kotlin.ResultKt;
import kotlin.Triple;
import kotlin.collections.CollectionsKt;
import kotlin.collections.SetsKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

public final class DnsPrefs {
    public static volatile List cachedServers;

    /**
     * The one preferences file that every method reads and writes; fixed at construction.
     */
    public final SharedPreferences prefs;

    /** {@code kind} selects the preference file: 1 e-mail tokens, 2 loyalty, otherwise DNS. */
    public DnsPrefs(Context context, int kind) {



        switch (kind) {
            case 1:
                this.prefs = context.getSharedPreferences("ixrolix_email_tokens", Context.MODE_PRIVATE);
                break;
            case 2:
                SharedPreferences loyaltyPrefs = context.getSharedPreferences("loyalty_manager_prefs", Context.MODE_PRIVATE);
                Intrinsics.checkNotNullExpressionValue(loyaltyPrefs, "getSharedPreferences(...)");
                this.prefs = loyaltyPrefs;
                // Kind 2 sets up the shared services only while Globals.services is still null: it
                // initialises SessionManager2 with the application context, builds a Retrofit
                // client with a Gson converter, and stores a new ServerHelper in Globals.services.
                // Instances built later skip this block.
                if (Globals.services == null) {
                    Context context2 = context;
                    SharedPreferences originalPrefs = context.getSharedPreferences("loyalty_prefs", Context.MODE_PRIVATE);
                    Context appContext = context2.getApplicationContext();
                    SessionManager2 instance = SessionManager2.INSTANCE;
                    Intrinsics.checkNotNullExpressionValue(appContext, "appContext");
                    instance.init(appContext);
                    Context appContext2 = context2.getApplicationContext();
                    Intrinsics.checkNotNullExpressionValue(appContext2, "appContext");
                    instance.init(appContext2);
                    Retrofit retrofit = new Retrofit.Builder().baseUrl("https://api.backend.example/").addConverterFactory(GsonConverterFactory.create()).build();
                    ApiService apiService = retrofit.create(ApiService.class);

                    if (apiService == null) {
                        throw new ClassCastException();
                    }
                    Intrinsics.checkNotNull(apiService);
                    Intrinsics.checkNotNull(originalPrefs);
                    Intrinsics.checkNotNullParameter(apiService, "apiService");
                    ServerHelper helper = new ServerHelper(19);
                    new Gson();
                    Globals.services = helper;
                }
                // Past this point Globals.services must be non-null, or this check throws.
                Intrinsics.checkNotNull(Globals.services);
                new SimpleDateFormat("yyyy-MM-dd", Locale.US);
                new Handler(Looper.getMainLooper());
                break;
            default:
                Intrinsics.checkNotNullParameter(context, "context");
                Context applicationContext = context.getApplicationContext();
                // Opens the file through the application context, so this instance does not keep
                // the caller's context.
                this.prefs = applicationContext.getSharedPreferences("dns_prefs", Context.MODE_PRIVATE);
                break;
        }
    }

    /**
     * Rebuilds a DnsConfig from the stored keys and falls back to a default for every missing or
     * unusable value.
     */
    public DnsConfig loadConfig() {
        SharedPreferences prefs = this.prefs;
        String modeName = prefs.getString("mode", "AUTOMATIC");
        if (modeName == null) {
            modeName = "AUTOMATIC";
        }
        Object parsedMode;
        try {
            // A stored name that matches no DnsMode constant, such as "FOO", makes valueOf throw;
            // the failure is caught and AUTOMATIC is used instead.
            parsedMode = DnsMode.valueOf(modeName);
        } catch (Throwable throwable) {
            parsedMode = ResultKt.createFailure(throwable);
        }
        DnsMode mode = parsedMode instanceof Result.Failure ? DnsMode.AUTOMATIC : (DnsMode) parsedMode;

        String presetId = prefs.getString("preset_id", "auto");
        if (presetId == null) {
            presetId = "auto";
        }

        // A blank stored server becomes null, so a value of "  " reads the same as a missing key.
        String primary = prefs.getString("dns_primary", null);
        if (primary != null && StringsKt.isBlank(primary)) {
            primary = null;
        }

        String secondary = prefs.getString("dns_secondary", null);
        if (secondary != null && StringsKt.isBlank(secondary)) {
            secondary = null;
        }

        return new DnsConfig(mode, presetId, primary, secondary);
    }


    public String getEmailToken(String str) {
        Intrinsics.checkNotNullParameter(str, "email");
        String lowercase = str.toLowerCase(Locale.ROOT);
        Intrinsics.checkNotNullExpressionValue(lowercase, "toLowerCase(...)");
        return this.prefs.getString("token_".concat(lowercase), null);
    }

    public void removeMonitoredEmail(String str) {
        Intrinsics.checkNotNullParameter(str, "email");

        String lowercase = str.toLowerCase(Locale.ROOT);
        Intrinsics.checkNotNullExpressionValue(lowercase, "toLowerCase(...)");
        String tokenKey = "token_".concat(lowercase);
        String lowercase2 = str.toLowerCase(Locale.ROOT);
        Intrinsics.checkNotNullExpressionValue(lowercase2, "toLowerCase(...)");
        String dataKey = "email_data_".concat(lowercase2);
        // Removes the token and the data entry for the address in one edit; the monitored-set
        // update below is a second, separate edit.
        this.prefs.edit().remove(tokenKey).remove(dataKey).apply();

        SharedPreferences prefs = this.prefs;
        Set emptySet = SetsKt.emptySet();

        Set<String> currentSet = prefs.getStringSet("monitored_emails", emptySet);
        // Works on a copy, because a set returned by getStringSet must not be changed in place.
        // Removing an address that is not in the set leaves it unchanged.
        Set domesticSet = CollectionsKt.toMutableSet(currentSet != null ? currentSet : emptySet);

        String lowercase3 = str.toLowerCase(Locale.ROOT);
        Intrinsics.checkNotNullExpressionValue(lowercase3, "toLowerCase(...)");
        domesticSet.remove(lowercase3);

        this.prefs.edit().putStringSet("monitored_emails", domesticSet).apply();
    }

    /**
     * Stores the token under the lower-cased address and adds that address to the monitored set;
     * an address already present leaves the set as it is. A null token passed to putString removes
     * the key.
     */
    public void saveEmailToken(String tag, String str) {
        String lowercase = tag.toLowerCase(Locale.ROOT);
        Intrinsics.checkNotNullExpressionValue(lowercase, "toLowerCase(...)");
        String tokenKey = "token_".concat(lowercase);
        this.prefs.edit().putString(tokenKey, str).apply();

        SharedPreferences prefs = this.prefs;

        Set emptySet = SetsKt.emptySet();
        Set<String> currentSet = prefs.getStringSet("monitored_emails", emptySet);
        Set domesticSet2 = CollectionsKt.toMutableSet(currentSet != null ? currentSet : emptySet);

        String lowercase3 = tag.toLowerCase(Locale.ROOT);
        Intrinsics.checkNotNullExpressionValue(lowercase3, "toLowerCase(...)");
        domesticSet2.add(lowercase3);

        this.prefs.edit().putStringSet("monitored_emails", domesticSet2).apply();
    }

    /**
     * Adds the time since usage_start_time to accumulated_usage_time and resets the start mark to
     * 0. A start of 0 means no session is open, so a second call does nothing. Example: start
     * 1000, now 4000 and stored total 500 give a new total of 3500 and start 0.
     */
    public void accumulateUsage() {
        SharedPreferences sharedPreferences = this.prefs;
        long j = sharedPreferences.getLong("usage_start_time", 0L);
        if (j > 0) {
            long startTime = System.currentTimeMillis() - j;
            long usageStartTime = sharedPreferences.getLong("accumulated_usage_time", 0L);
            sharedPreferences.edit()
                    .putLong("accumulated_usage_time", usageStartTime + startTime)
                    .putLong("usage_start_time", 0L)
                    .apply();
        }
    }
}
