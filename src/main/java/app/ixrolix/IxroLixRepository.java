/*
 * Runs the leak-check flow against DarkWebApiService: a code request for a target address, then a
 * leak check that uses the session token stored for that address. The service is built on first
 * use and reused through getApiService. Stored tokens pass through unwrapToken before use, and a
 * missing token ends the check with ErrorOutcome before any request is made. requestOtp chains
 * both steps, running the leak check only after an AutoVerifiedState, and reports the result as
 * ResultWrapper.
 */
package app.ixrolix;

import android.content.Context;
import android.util.Log;

import app.dispatch2.DnsResolver;
import app.dns.DnsPrefs;
import app.singletons.SharedInstanceFactory;
import app.support2.DohService;

import kotlin.Lazy;
import kotlin.LazyKt;

import de.blinkt.openvpn.feature.darkweb.data.DarkWebApiService;
import de.blinkt.openvpn.feature.ixrolix.model.LeakageData;
import de.blinkt.openvpn.feature.ixrolix.model.OtpRequest;
import ixrolix.ResultWrapper;

import app.callbacks.ResultCallback;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;


public final class IxroLixRepository {
    /**
     * Per-address token storage; checkEmailLeaks2 reads the session token for the target address
     * from it.
     */
    public final DnsPrefs tokenStore;

    public final Lazy serviceLazy;

    public IxroLixRepository(Context context) {
        this.tokenStore = new DnsPrefs(context, 1);
        SharedInstanceFactory sharedInstanceFactory = new SharedInstanceFactory(19);
        // Holds the factory rather than the service, so the service is created only when
        // getApiService first asks for it.
        this.serviceLazy = LazyKt.lazy(sharedInstanceFactory);
    }

    // Trims the stored token and strips one pair of surrounding quotes.
    public static String unwrapToken(String str) {
        // Null in gives null out, the only way this method returns null.
        if (str == null) {
            return null;
        }
        String obj = StringsKt.trim(str).toString();
        // Quotes are stripped only when both ends carry the same kind and the string is at least
        // two characters long: e.g. "abc" wrapped in double quotes gives abc, a double quote
        // paired with a single quote stays as is, and a lone quote is kept.
        if (obj.length() >= 2 && ((StringsKt.startsWith(obj, "\"", false) && StringsKt.endsWith(obj, "\"", false)) || (StringsKt.startsWith(obj, "'", false) && StringsKt.endsWith(obj, "'", false)))) {
            String substring = obj.substring(1, obj.length() - 1);
            Intrinsics.checkNotNullExpressionValue(substring, "substring(...)");
            // Trims again so that spaces inside the quotes are dropped as well, e.g. a quoted
            // value of space-abc-space gives abc.
            obj = StringsKt.trim(substring).toString();
        }
        return obj;
    }

    public final void checkEmailLeaks2(String str, String str2, ResultCallback function1) {
        Intrinsics.checkNotNullParameter(str, "targetEmail");
        Intrinsics.checkNotNullParameter(str2, "adminEmail");
        String rawToken = this.tokenStore.getEmailToken(str);
        String unwrapToken = unwrapToken(rawToken);
        if (unwrapToken == null) {
            // Logs only the address's hash, while the ErrorOutcome handed to the caller carries
            // the full address.
            StringBuilder sb = new StringBuilder("❌ No session token for email hash=");
            sb.append(str.hashCode());
            sb.append(" (raw present=");
            sb.append(rawToken != null);
            sb.append(")");
            Log.e("IxroLixRepository", sb.toString());
            function1.invoke(new ErrorOutcome("No session token for email: ".concat(str)));
            return;
        }
        // The outcome reaches function1 only through the DnsResolver handler, which gets the
        // callback, both addresses and this repository.
        getApiService().checkEmailLeaks(unwrapToken, str2).enqueue(new DnsResolver(function1, str, str2, this));
    }

    public final DarkWebApiService getApiService() {
        // The first call builds the service; later calls return the same instance.
        Object value = this.serviceLazy.getValue();
        Intrinsics.checkNotNullExpressionValue(value, "getValue(...)");
        return (DarkWebApiService) value;
    }

    public final void requestOtp2(String str, String str2, ResultCallback function1) {
        // Sends both addresses in one OtpRequest; DohService handles the response and receives
        // this repository, the target address and the callback.
        getApiService().requestOtp(new OtpRequest(str, str2)).enqueue(new DohService(this, str, function1, 28));
    }

    /**
     * The screen's form of a check: a code request for targetEmail; when its session comes at once
     * (the signed-in user's own address), the address's findings follow, else why there are none.
     */
    public final void requestOtp(String targetEmail, String adminEmail, Function1<ResultWrapper<LeakageData>, Unit> onResult) {
        requestOtp2(targetEmail, adminEmail, state -> {
            // Only an immediate session leads to the leak check, which reads whatever token
            // tokenStore holds for targetEmail at that moment.
            if (state instanceof AutoVerifiedState) {
                checkEmailLeaks2(targetEmail, adminEmail, outcome -> {
                    // Any outcome other than SuccessOutcome is handled as ErrorOutcome, and its
                    // message becomes the failure text.
                    ResultWrapper<LeakageData> result = (ResultWrapper) (outcome instanceof SuccessOutcome
                            ? new ResultWrapper.Success<>(((SuccessOutcome) outcome).data)
                            : new ResultWrapper.Failure(((ErrorOutcome) outcome).message));
                    onResult.invoke(result);
                });
            } else {
                // OtpSentState and any other non-error state also end here as a failure whose text
                // says a code was sent, because no leak check runs for them.
                ResultWrapper<LeakageData> result = (ResultWrapper) new ResultWrapper.Failure(state instanceof ErrorState ? ((ErrorState) state).message : "A code was sent to " + targetEmail);
                onResult.invoke(result);
            }
        });
    }
}
