/*
 * Function object whose invoke calls c() on the given e_2, giving the next match or null; H is one
 * shared instance.
 */
package zi;

public final class g_2 extends ri.j_2 implements qi.l_2 {
    public static final g_2 H = new g_2(1, e_2.class, "next", "next()Lkotlin/text/MatchResult;", 0);

    @Override
    public final Object invoke(Object o) {
        e_2 match = (e_2) o;
        ri.k_2.j("p0", match);
        return match.c();
    }

    public g_2(int arity, Class owner, String name, String signature, int flags) {
        super(arity, owner, name, signature, flags);
    }
}
