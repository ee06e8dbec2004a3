/*
 * Serializable form of a regex that keeps only the pattern text and flags.
 */
package zi;

import java.io.Serializable;
import java.util.regex.Pattern;

public final class f_2 implements Serializable {
    private static final long serialVersionUID = 0L;
    public final String z;
    public final int A;

    public f_2(String pattern, int flags) {
        this.z = pattern;
        A = flags;
    }

    // Rebuilds the compiled pattern when deserialized.
    private final Object readResolve() {
        // Compiles the stored text with the stored flags and returns a new h made from the
        // resulting Pattern.
        Pattern pattern = Pattern.compile(z, A);
        ri.k_2.i("compile(...)", pattern);
        return new h(pattern);
    }
}
