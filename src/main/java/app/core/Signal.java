/*
 * One class serves many callback interfaces, and the kind field picks what each shared method
 * does. Depending on kind, it parses serialized Tink AES-CMAC or HMAC keys, serializes objects to
 * bytes, or builds components for Firebase registrars. It also logs a notification permission
 * result, pads a view by insets, and logs a settings fetch error. Behavior is fixed at
 * construction; any kind without its own case in a method takes that method's default branch.
 */
package app.core;

import android.util.Log;
import android.view.View;

import bb.u2_2;

import com.google.android.gms.internal.measurement.y3_2;
import com.google.firebase.abt.component.AbtRegistrar;
import com.google.firebase.concurrent.ExecutorsRegistrar;
import com.google.firebase.datatransport.TransportRegistrar;
import com.google.firebase.perf.FirebasePerfRegistrar;

import de.blinkt.openvpn.activities.MainActivity;

import ha.q1_2;

import java.io.IOException;
import java.nio.charset.Charset;
import java.security.GeneralSecurityException;
import java.util.Set;
import java.util.concurrent.ScheduledExecutorService;

import v0.s1_2;
import v0.v1_2;

public final class Signal implements v0.u_2, sa.e_2, ca.b_2, androidx.activity.result.b_2, m6.f_2, k9.w_2, m6.h, b8.h, s0.l_2, tb.a_2, b8.e_2 {

    /**
     * Selects the branch in every switch; for example, any kind other than 3 parses keys as HMAC.
     */
    public final int kind;

    public Signal(int kind) {
        this.kind = kind;
    }

    @Override
    public v9.b_2 a(ca.r_2 serialization) throws GeneralSecurityException {
        switch (this.kind) {
            case 3:
                // A mismatched type URL throws IllegalArgumentException here, before the try, so
                // the caller receives that type and not GeneralSecurityException.
                if (!((String) serialization.a).equals("type.googleapis.com/google.crypto.tink.AesCmacKey")) {
                    throw new IllegalArgumentException("Wrong type URL in call to AesCmacParameters.parseParameters");
                }
                try {
                    ha.b_2 cmacKey = ha.b_2.E((com.google.crypto.tink.shaded.protobuf.j_2) serialization.c, com.google.crypto.tink.shaded.protobuf.r_2.a());
                    if (cmacKey.C() != 0) {
                        throw new GeneralSecurityException("Only version 0 keys are accepted");
                    }
                    i5.m_2 parametersBuilder = new i5.m_2(10, (byte) 0);
                    // The parameters are built from the key's byte length, the value of B().y()
                    // and the prefix mapped from serialization.e; the key is then built from those
                    // parameters, the raw key bytes and the id in serialization.f.
                    parametersBuilder.d0(cmacKey.A().size());
                    parametersBuilder.i0(cmacKey.B().y());
                    parametersBuilder.j0(da.e_2.a((q1_2) serialization.e));
                    da.d_2 parameters = parametersBuilder.G();
                    i5.m_2 keyBuilder = new i5.m_2(9, 0);
                    keyBuilder.f0(parameters);
                    byte[] keyBytes = cmacKey.A().l();
                    keyBuilder.X(new pc.c_2(25, ja.a_2.a(keyBytes)));
                    keyBuilder.b0((Integer) serialization.f);
                    return keyBuilder.F();
                } catch (com.google.crypto.tink.shaded.protobuf.g0_2 | IllegalArgumentException e) {
                    throw new GeneralSecurityException("Parsing AesCmacKey failed");
                }
            default:
                if (!((String) serialization.a).equals("type.googleapis.com/google.crypto.tink.HmacKey")) {
                    throw new IllegalArgumentException("Wrong type URL in call to HmacProtoSerialization.parseKey");
                }
                try {
                    ha.q0_2 hmacKey = ha.q0_2.F((com.google.crypto.tink.shaded.protobuf.j_2) serialization.c, com.google.crypto.tink.shaded.protobuf.r_2.a());
                    if (hmacKey.D() != 0) {
                        throw new GeneralSecurityException("Only version 0 keys are accepted");
                    }
                    ac.z_2 hmacParametersBuilder = new ac.z_2(3);
                    // Follows the same steps as the AES-CMAC branch, and also adds the hash type
                    // mapped from C().z() to the parameters.
                    hmacParametersBuilder.q(hmacKey.B().size());
                    hmacParametersBuilder.s(hmacKey.C().A());
                    hmacParametersBuilder.n(da.k_2.a(hmacKey.C().z()));
                    hmacParametersBuilder.t(da.k_2.b((q1_2) serialization.e));
                    da.j_2 hmacParameters = hmacParametersBuilder.b();
                    i5.m_2 hmacKeyBuilder = new i5.m_2(11, 0);
                    hmacKeyBuilder.g0(hmacParameters);
                    byte[] hmacKeyBytes = hmacKey.B().l();
                    hmacKeyBuilder.c0(new pc.c_2(25, ja.a_2.a(hmacKeyBytes)));
                    hmacKeyBuilder.b0((Integer) serialization.f);
                    return hmacKeyBuilder.H();
                } catch (com.google.crypto.tink.shaded.protobuf.g0_2 | IllegalArgumentException e2) {
                    throw new GeneralSecurityException("Parsing HmacKey failed");
                }
        }
    }

    @Override
    public Object apply(Object obj) {
        switch (this.kind) {
            case 7:
                // Kind 7 turns the value into a string through cb.a_2.a.e and returns that
                // string's UTF-8 bytes.
                return cb.a_2.a.e((u2_2) obj).getBytes(Charset.forName("UTF-8"));
            default:
                com.google.protobuf.s_2 message = (oc.t_2) obj;
                try {
                    // The array is sized exactly to the message's computed size, and the write
                    // must fill it: if output.f differs from size afterwards, the result is
                    // rejected.
                    int size = message.h(null);
                    byte[] bytes = new byte[size];
                    com.google.protobuf.h output = new com.google.protobuf.h(bytes, size);
                    message.i(output);
                    if (size - output.f != 0) {
                        throw new IllegalStateException("Did not write as much data as expected.");
                    }
                    return bytes;
                } catch (IOException e2) {
                    throw new RuntimeException("Serializing " + oc.t_2.class.getName() + " to a byte array threw an IOException (should never happen).", e2);
                }
        }
    }

    @Override
    public boolean b() {
        return false;
    }

    @Override
    public Object c(ca.r_2 container) {
        switch (this.kind) {
            case 1:
                return FirebasePerfRegistrar.a(container);
            case 13:
                return TransportRegistrar.c(container);
            case 14:
                return TransportRegistrar.b(container);
            case 15:
                return TransportRegistrar.a(container);
            case 16:
                return AbtRegistrar.a(container);
            case 20:
                Set components = container.g(sa.q_2.a(pc.a_2.class));
                pc.c_2 instance = pc.c_2.B;
                // Creates the shared pc.c_2 instance lazily, re-checking it under the class lock
                // so that concurrent callers all get the same object.
                if (instance == null) {
                    synchronized (pc.c_2.class) {
                        instance = pc.c_2.B;
                        if (instance == null) {
                            instance = new pc.c_2(0);
                            pc.c_2.B = instance;
                        }
                    }
                }
                return new pc.b_2(components, instance);
            case 25:
                return (ScheduledExecutorService) ExecutorsRegistrar.a.get();
            case 26:
                return (ScheduledExecutorService) ExecutorsRegistrar.c.get();
            case 27:
                return (ScheduledExecutorService) ExecutorsRegistrar.b.get();
            default:
                // value unused; the read initializes ExecutorsRegistrar
                sa.m_2 executors = ExecutorsRegistrar.a;
                return ta.k_2.INSTANCE;
        }
    }

    @Override
    public void d(Object obj) {
        Boolean granted = (Boolean) obj;
        de.blinkt.openvpn.activities.z_2 companion = MainActivity.V;
        bi.j_2 analytics = AnalyticsLogger.analytics;
        y3_2.n("granted", granted.toString(), "notif_permission_result");
    }

    @Override
    public void e(tb.b_2 event) {
    }

    @Override
    public void f(Exception exception) {
    }

    @Override
    public b8.u_2 t(Object obj) {
        switch (this.kind) {
            case 21: {
                rc.e_2 value = (rc.e_2) obj;
                return m7.a_2.w(null);
            }
            default: {
                rc.i_2 value = (rc.i_2) obj;
                return m7.a_2.w(null);
            }
        }
    }

    @Override
    public v1_2 u(View view, v1_2 insets) {
        s1_2 impl = insets.a;
        l0.b_2 barInsets = impl.f(519);
        int left = barInsets.a;
        l0.b_2 barInsetsTop = impl.f(519);
        l0.b_2 cutoutInsets = impl.f(128);
        view.setPadding(left, Math.max(barInsetsTop.b, cutoutInsets.b), barInsets.c, barInsets.d);
        return v1_2.b;
    }

    @Override
    public void v(Exception exception) {
        Log.e("FirebaseCrashlytics", "Error fetching settings.", exception);
    }
}
