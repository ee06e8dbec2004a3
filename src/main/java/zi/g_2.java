package zi;

import kotlin.Pair;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.FunctionReferenceImpl;
import kotlin.jvm.internal.Intrinsics;

public final class g_2 extends FunctionReferenceImpl implements Function1 {
    /**
     * Shared instance that steps to the next match by calling c() on the current one.
     */
    public static final g_2 H = new g_2(1, e_2.class, "next", "next()Lkotlin/text/MatchResult;", 0);

    @Override
    public final Object invoke(Object o) {
        e_2 match = (e_2) o;
        Intrinsics.checkNotNullParameter(match, "p0");
        return match.c();
    }

    public g_2(int arity, Class owner, String name, String signature, int flags) {
        super(arity, owner, name, signature, flags);
    }
}
