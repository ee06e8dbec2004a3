/*
 * Wraps ZoneId.systemDefault() as a shared no-argument function object; each invoke reads the zone
 * again, so a changed default zone shows on the next call.
 */
package app.feedback;

import java.time.ZoneId;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.FunctionReferenceImpl;


public final class SystemZoneId extends FunctionReferenceImpl implements Function0 {
    public static final SystemZoneId SYSTEM_ZONE = new SystemZoneId(0, ZoneId.class, "systemDefault", "systemDefault()Ljava/time/ZoneId;", 0);

    @Override
    public final Object invoke() {
        return ZoneId.systemDefault();
    }

    public SystemZoneId(int i, Class c, String s, String s1, int i1) {
        super(i, c, s, s1, i1);
    }
}
