package app.push;

import android.content.SharedPreferences;

import de.blinkt.openvpn.feature.support.api.dto.PushAuthorizationStatus;

import java.io.IOException;
import java.security.NoSuchAlgorithmException;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

/** Continuation state of {@link PushTokens#registerToken}. */
public final class PushAuthorizeContinuation extends ContinuationImpl {
    public String L$0;
    public PushAuthorizationStatus L$1;
    public String L$2;
    public SharedPreferences L$3;
    public int label;
    public Object result;

    public PushAuthorizeContinuation(Continuation continuation) {
        super(continuation);
    }

    @Override
    public final Object invokeSuspend(Object obj) throws IOException, NoSuchAlgorithmException {
        this.result = obj;
        // The sign bit marks this as a resumption. registerToken then reads its state from these
        // fields rather than from its null arguments.
        label = Integer.MIN_VALUE | label;
        PushTokens pushTokens = PushTokens.INSTANCE;
        return PushTokens.registerToken(null, null, false, null, this);
    }
}
