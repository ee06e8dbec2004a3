/*
 * Wraps a Matcher together with the text it searched. a() creates the group list once and caches
 * it in c, b() passes the match's start and end to e4_2.x, and c() finds the next match.
 */
package zi;

import com.google.android.gms.internal.measurement.e4_2;

import java.util.List;
import java.util.regex.Matcher;

public final class e_2 {
    public d_2 c;
    public final Matcher a;
    public final CharSequence b;

    public e_2(Matcher matcher, CharSequence input) {
        ri.k_2.j("input", input);
        this.a = matcher;
        this.b = input;
    }

    public final List a() {
        if (this.c == null) {
            this.c = new d_2(this);
        }
        d_2 groups = this.c;
        ri.k_2.g(groups);
        return groups;
    }

    public final wi.c_2 b() {
        Matcher matcher = this.a;
        return e4_2.x(matcher.start(), matcher.end());
    }

    // Searches again after this match, stepping one character past an empty match.
    public final e_2 c() {
        Matcher matcher = this.a;
        // An empty match at 3..3 resumes at 4 so the search cannot repeat the same spot; a match
        // at 2..5 resumes at 5.
        int nextStart = matcher.end() + (matcher.end() == matcher.start() ? 1 : 0);
        CharSequence input = this.b;
        if (nextStart <= input.length()) {
            // A fresh Matcher over the same pattern leaves this match's Matcher state untouched.
            Matcher nextMatcher = matcher.pattern().matcher(input);
            ri.k_2.i("matcher(...)", nextMatcher);
            return we.b_2.b(nextMatcher, nextStart, input);
        }
        // A start past the end of the input means no further match, shown as null.
        return null;
    }
}
