/*
 * Coroutine body that gathers four values for the account screen and returns them as an Account.
 * The e-mail comes from the JSON profile stored under v2_user_profile, the plan from
 * PremiumStatusProvider, the kill-switch flag from the kill_switch_prefs preferences and the
 * protocol from VpnProtocols. The e-mail and kill-switch reads each fall back on failure (null and
 * false), while the plan and protocol calls have no such guard, so an exception from them ends the
 * coroutine.
 */
package app.tv.home;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;

import analytics.AnalyticsRepository;

import de.blinkt.openvpn.auth2.model.UserDto;

import killswitch.KillSwitchConfig;

import app.premium.PremiumPlanInfo;
import app.premium.PremiumStatusProvider;

import vpn.VpnProtocols;

import java.util.Set;
import kotlin.Result;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlinx.coroutines.CoroutineScope;

/** Loads the e-mail, plan, kill-switch state and protocol for the account screen. */
public final class LoadAccountCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public Object L$0;
    /**
     * Captured at construction and passed to each new instance that create makes; a null context
     * makes the checkNotNull calls throw.
     */
    public final Context $appContext;

    public LoadAccountCoroutine(Context context, Continuation continuation) {
        super(2, continuation);
        this.$appContext = context;
    }

    @Override
    public final Continuation create(Object object, Continuation continuation) {
        LoadAccountCoroutine loadAccountCoroutine = new LoadAccountCoroutine(this.$appContext, continuation);
        loadAccountCoroutine.L$0 = object;
        return loadAccountCoroutine;
    }

    @Override
    public final Object invoke(Object p0, Object p1) {
        return ((LoadAccountCoroutine) this.create((CoroutineScope) p0, (Continuation) p1)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(result);
        CoroutineScope coroutineScope = (CoroutineScope) this.L$0;
        Context context2 = this.$appContext;
        Object profileEmail;
        try {
            // A null context throws here, and the catch below turns that into a null e-mail.
            Intrinsics.checkNotNull(context2);
            Context appContext = context2.getApplicationContext();
            Intrinsics.checkNotNullExpressionValue(appContext, "appContext");
            // The profile JSON is read through AnalyticsRepository with 8 as its second argument.
            AnalyticsRepository analyticsRepository = new AnalyticsRepository(appContext, 8);
            Gson gson = new Gson();
            String string = analyticsRepository.getString("v2_user_profile");
            UserDto userDto;
            if (string != null) {
                try {
                    // Malformed JSON is caught here and treated the same as a missing profile.
                    userDto = gson.fromJson(string, UserDto.class);
                } catch (Exception e) {
                    userDto = null;
                }
            } else {
                userDto = null;
            }
            if (userDto != null) {
                profileEmail = userDto.getEmail();
            } else {
                profileEmail = null;
            }
        } catch (Throwable throwable) {
            profileEmail = ResultKt.createFailure(throwable);
        }
        String email = null;
        // For example, when the profile exists but has no e-mail, profileEmail is null and email
        // stays null; a thrown Throwable also gives null.
        if (!(profileEmail instanceof Result.Failure)) {
            email = (String) profileEmail;
        }
        // Called outside any try, so an exception here propagates out of the coroutine.
        PremiumPlanInfo premiumPlanInfo = PremiumStatusProvider.INSTANCE.getStatus();
        Object killSwitchResult;
        try {
            Intrinsics.checkNotNull(context2);
            // Mode 0 is Context.MODE_PRIVATE.
            SharedPreferences sharedPreferences = context2.getApplicationContext()
                    .getSharedPreferences("kill_switch_prefs", 0);
            Object configResult;
            try {
                Object defaultsRef = KillSwitchConfig.DEFAULT;
                KillSwitchConfig defaults = KillSwitchConfig.DEFAULT;
                // Keys that are missing take their values from KillSwitchConfig.DEFAULT.
                boolean enabled = sharedPreferences.getBoolean("enabled", defaults.enabled);
                boolean unexpectedOnly = sharedPreferences.getBoolean("unexpected_only", defaults.blockOnUnexpectedDropOnly);
                configResult = new KillSwitchConfig(enabled, unexpectedOnly);
            } catch (Throwable throwable) {
                configResult = ResultKt.createFailure(throwable);
            }
            KillSwitchConfig fallbackConfig = KillSwitchConfig.DEFAULT;
            // A failure while building the config falls back to DEFAULT's enabled flag, which can
            // be true; only an outer failure, such as a null context, yields false.
            killSwitchResult = ((KillSwitchConfig) (configResult instanceof Result.Failure ? fallbackConfig : configResult)).enabled;
        } catch (Throwable throwable) {
            killSwitchResult = ResultKt.createFailure(throwable);
        }
        Boolean fallback = Boolean.FALSE;
        // So a stored enabled=true gives true, a missing key gives DEFAULT.enabled, and a throwing
        // getSharedPreferences gives false.
        boolean killSwitch = (Boolean) (killSwitchResult instanceof Result.Failure ? fallback : killSwitchResult);
        Set supportedProtocols = VpnProtocols.SUPPORTED_PROTOCOLS;
        Intrinsics.checkNotNull(context2);
        // The null check above runs outside any try, so a null context throws here rather than
        // falling back.
        String protocol = VpnProtocols.getPreferredProtocol(context2);
        return new Account(email, premiumPlanInfo, killSwitch, protocol);
    }
}
