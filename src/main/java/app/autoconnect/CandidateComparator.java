/*
 * A Comparator with two modes, each set by its constructor. Mode 0 orders r_2 candidates by
 * CandidateScorer.score against a fixed target, highest score first. Mode 1 orders n_2 values: t_2
 * instances go after everything else. The rest are compared by their k() values when no function
 * is given; otherwise the result of calling the function on both values decides.
 */
package app.autoconnect;

import com.google.android.gms.internal.measurement.h5_2;
import com.google.android.gms.internal.measurement.t_2;

import java.util.Arrays;
import java.util.Comparator;

import zd.r_2;

public final class CandidateComparator implements Comparator {
    public final Object anchor;
    public final Object dependency;
    /**
     * 0 selects the scorer ordering and 1 the function ordering; anchor and dependency swap roles
     * between the two.
     */
    public final int mode;

    public CandidateComparator(CandidateScorer scorer, r_2 target) {
        this.mode = 0;
        this.dependency = scorer;
        this.anchor = target;
    }

    public CandidateComparator(com.google.android.gms.internal.measurement.j_2 function, i5.i_2 scope) {
        this.mode = 1;
        this.anchor = function;
        this.dependency = scope;
    }

    @Override
    public final int compare(Object second, Object first) {
        switch (this.mode) {
            case 0:
                r_2 candidate = (r_2) second;
                r_2 other = (r_2) first;
                CandidateScorer s = (CandidateScorer) this.dependency;
                r_2 ctx = (r_2) this.anchor;
                float f1 = s.score(candidate, ctx);
                float f2 = s.score(other, ctx);
                // Higher scores sort first.
                return Float.compare(f2, f1);
            default:
                com.google.android.gms.internal.measurement.n_2 left = (com.google.android.gms.internal.measurement.n_2) second;
                com.google.android.gms.internal.measurement.n_2 right = (com.google.android.gms.internal.measurement.n_2) first;
                com.google.android.gms.internal.measurement.j_2 j = (com.google.android.gms.internal.measurement.j_2) this.anchor;
                i5.i_2 i = (i5.i_2) this.dependency;
                // A t_2 on the left sorts after any non-t_2, and two t_2 values compare as equal.
                if ((left instanceof t_2)) {
                    if ((right instanceof t_2)) {
                        return 0;
                    }
                    return 1;
                }
                if ((right instanceof t_2)) {
                    return -1;
                }
                if (j == null) {
                    return left.k().compareTo(right.k());
                }
                // The double from s() goes through h5_2.a, and the result is cast to int, which
                // truncates any fraction toward zero.
                return (int) h5_2.a(j.a(i, Arrays.asList(new com.google.android.gms.internal.measurement.n_2[]{left, right})).s().doubleValue());
        }
    }
}
