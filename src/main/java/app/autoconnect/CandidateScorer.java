/*
 * Abstract scoring hook whose score sets the order in CandidateComparator, where a higher score
 * sorts first.
 */
package app.autoconnect;

import android.graphics.Rect;

import zd.r_2;

public abstract class CandidateScorer {
    public abstract float score(r_2 context, r_2 focusedNode);

    public abstract Rect bounds(r_2 context, r_2 focusedNode);
}
