package zi;

import java.util.Iterator;
import kotlin.Triple;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class c_2 implements yi.k_2 {
    public final CharSequence a;
    public final int b;
    public final Lambda c;

    /**
     * Holds the input, start index and next-match function; iteration is handed to b_2.
     */
    public c_2(CharSequence input, int startIndex, Function2 nextMatch) {
        Intrinsics.checkNotNullParameter(input, "input");
        this.a = input;
        this.b = startIndex;
        c = (Lambda) nextMatch;
    }

    @Override
    public final Iterator iterator() {
        return new b_2(this);
    }
}
