/*
 * Keeps PushTokenManager.registerToken's suspended locals, among them a PushAuthorizationStatus
 * and a SharedPreferences, plus its resume label.
 */
package app.push;

import android.content.SharedPreferences;

import de.blinkt.openvpn.feature.support.api.dto.PushAuthorizationStatus;

import java.io.IOException;
import java.security.NoSuchAlgorithmException;

/** Continuation state of {@link PushTokenManager#registerToken}. */
public final class PushAuthorizeContinuation extends ii.c_2 {
    public String L$0;
    public PushAuthorizationStatus L$1;
    public String L$2;
    public SharedPreferences L$3;
    public int label;
    public Object result;

    public PushAuthorizeContinuation(gi.f_2 continuation) {
        super(continuation);
    }

    @Override
    public final Object invokeSuspend(Object obj) throws IOException, NoSuchAlgorithmException {
        this.result = obj;
        // Sets the sign bit of label and re-enters registerToken with null arguments and this
        // continuation; the declared IOException and NoSuchAlgorithmException can only arise from
        // that call.
        label = Integer.MIN_VALUE | label;
        PushTokenManager pushTokenManager = PushTokenManager.INSTANCE;
        return PushTokenManager.registerToken(null, null, false, null, this);
    }
}
