/*
 * A NestedScrollView that reports zero strength for its bottom fading edge, so when fading edges
 * are enabled only the top edge fades.
 */
package de.blinkt.openvpn.ui;

import android.content.Context;
import android.util.AttributeSet;

import androidx.core.widget.NestedScrollView;
import kotlin.Pair;
import kotlin.jvm.internal.DefaultConstructorMarker;


public final class TopFadeNestedScrollView extends NestedScrollView {

    public TopFadeNestedScrollView(Context context) {
        this(context, null, 0, 6, null);
    }

    public TopFadeNestedScrollView(Context context, AttributeSet attrs) {
        this(context, attrs, 0, 4, null);
    }

    /**
     * Bits 2 and 4 of i swap attrs and defStyleAttr for null and 0, matching the 6 and 4 passed by
     * the shorter constructors.
     */
    public TopFadeNestedScrollView(Context context, AttributeSet attrs, int defStyleAttr, int i, DefaultConstructorMarker marker) {
        this(context, (i & 2) != 0 ? null : attrs, (i & 4) != 0 ? 0 : defStyleAttr);
    }

    public TopFadeNestedScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public float getBottomFadingEdgeStrength() {
        return 0.0f;
    }
}
