/*
 * A FrameLayout that claims every touch reaching its own onTouchEvent while it holds at least one
 * child. Touches that no child consumed therefore stop here instead of passing to views behind it.
 * When it is empty it behaves as a plain FrameLayout.
 */
package de.blinkt.openvpn.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;
import kotlin.Pair;
import kotlin.jvm.internal.DefaultConstructorMarker;


public final class OverlayHostFrameLayout extends FrameLayout {

    public OverlayHostFrameLayout(Context context) {
        this(context, null, 0, 6, null);
    }

    public OverlayHostFrameLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0, 4, null);
    }

    /**
     * Bits 2 and 4 of i replace attrs and defStyleAttr with null and 0. The shorter constructors
     * pass 6 to default both and 4 to default only the style.
     */
    public OverlayHostFrameLayout(Context context, AttributeSet attrs, int defStyleAttr, int i, DefaultConstructorMarker marker) {
        this(context, (i & 2) != 0 ? null : attrs, (i & 4) != 0 ? 0 : defStyleAttr);
    }

    public OverlayHostFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (getChildCount() > 0) {
            return true;
        }
        return super.onTouchEvent(event);
    }
}
