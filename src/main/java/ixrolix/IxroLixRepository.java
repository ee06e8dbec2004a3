/*
 * Wraps the dark-web API: it holds a SessionStore and serviceLazy, and getApiService casts
 * serviceLazy's value to DarkWebApiService. checkEmailLeaks2 looks up the stored session token for
 * the target email and cleans it with unquote. It then either reports a LeakCheckError to
 * stateAction at once or enqueues an asynchronous leak check whose LeakCheckCallback receives both
 * emails and this repository. requestOtp2 enqueues an OTP request, and its outcome reaches
 * stateAction through the callback object.
 */
package ixrolix;

import audio.AudioFocusController;

import bi.j_2;

import callback.LeakCheckCallback;

import ci.m_2;

import core.ApiConfig;

import pi.l_2;

import session.SessionStore;

import app.regex.k_2;
import app.regex.t_2;

import android.content.Context;
import android.util.Log;

import de.blinkt.openvpn.feature.darkweb.data.DarkWebApiService;
import de.blinkt.openvpn.feature.darkweb.model.OtpRequest;

public final class IxroLixRepository {
    public final SessionStore sessionStore;
    public final j_2 serviceLazy;

    public IxroLixRepository(Context context) {
        sessionStore = new SessionStore(context, 1);
        ApiConfig apiConfig = new ApiConfig(18);
        serviceLazy = new j_2(apiConfig);
    }

    public final DarkWebApiService getApiService() {
        Object obj = serviceLazy.getValue();
        m_2.h("getValue(...)", obj);
        return (DarkWebApiService) obj;
    }

    // Trims the value and strips one pair of matching surrounding quotes
    public static String unquote(String str) {
        // Null in, null out; this is the only path by which unquote returns null.
        if (str == null) {
            return null;
        }
        String obj = k_2.t0(str).toString();
        // Strings shorter than two characters after trimming cannot hold a quote pair and are
        // returned trimmed but otherwise unchanged.
        if (obj.length() >= 2) {
            if ((t_2.N(obj, "\"", false) && t_2.H(obj, "\"")) || (t_2.N(obj, "'", false) && t_2.H(obj, "'"))) {
                String substring = obj.substring(1, obj.length() - 1);
                m_2.h("substring(...)", substring);
                // The inner text is trimmed again, so whitespace inside the removed quotes is also
                // dropped.
                obj = k_2.t0(substring).toString();
            }
        }
        return obj;
    }

    public final void checkEmailLeaks2(String str, String str2, l_2 stateAction) {
        m_2.i("targetEmail", str);
        m_2.i("adminEmail", str2);
        String sessionToken = sessionStore.getSessionToken(str);
        String unquote = unquote(sessionToken);
        // With no token, no network call is made and the error is delivered synchronously. The log
        // shows only the email's hashCode, while the error message passed to stateAction holds the
        // full email.
        if (unquote == null) {
            Log.e("IxroLixRepository", "❌ No session token for email hash=" + str.hashCode() + " (raw present=" + (sessionToken != null) + ")");
            stateAction.invoke(new LeakCheckError("No session token for email: " + str));
        } else {
            getApiService().checkEmailLeaks(unquote, str2).enqueue(new LeakCheckCallback(stateAction, str, str2, this));
        }
    }

    public final void requestOtp2(String str, String str2, l_2 stateAction) {
        getApiService().requestOtp(new OtpRequest(str, str2)).enqueue(new AudioFocusController(this, str, stateAction, 28));
    }
}
