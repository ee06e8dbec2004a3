/*
 * Holds the input text, a start index and a next-step function, and returns a new b_2 iterator
 * over this holder on each iterator() call.
 */
package zi;

import java.util.Iterator;

public final class c_2 implements yi.k_2 {
    public final CharSequence a;
    public final int b;
    public final ri.l_2 c;

    public c_2(CharSequence input, int startIndex, qi.p_2 nextMatch) {
        ri.k_2.j("input", input);
        this.a = input;
        this.b = startIndex;
        c = (ri.l_2) nextMatch;
    }

    @Override
    public final Iterator iterator() {
        return new b_2(this);
    }
}
