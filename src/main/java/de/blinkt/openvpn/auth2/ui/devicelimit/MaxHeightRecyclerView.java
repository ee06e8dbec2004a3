/*
 * Caps a RecyclerView's height to whichever is smaller: 360dp or 45% of the screen height. The cap
 * is computed once at construction. On every measure pass, it replaces the parent's height
 * constraint with an at-most limit of that value.
 */
package de.blinkt.openvpn.auth2.ui.devicelimit;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;


public final class MaxHeightRecyclerView extends RecyclerView {
    @Deprecated
    public static final float MAX_SCREEN_FRACTION = 0.45F;
    @Deprecated
    public static final int MAX_HEIGHT_DP = 360;
    private final int maxHeightPx;

    public MaxHeightRecyclerView(Context context) {
        this(context, null, 0);
    }

    public MaxHeightRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MaxHeightRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // The list never grows past 360dp or 45% of the screen height, whichever is smaller.
        this.maxHeightPx = Math.min((int)(360.0F * this.getResources().getDisplayMetrics().density), (int)((float)this.getResources().getDisplayMetrics().heightPixels * 0.45F));
    }

    @Override
    public void onMeasure(int widthSpec, int heightSpec) {
        // Integer.MIN_VALUE is the AT_MOST mode. The list takes its content height up to the cap,
        // and the parent's own height spec is ignored.
        super.onMeasure(widthSpec, View.MeasureSpec.makeMeasureSpec(this.maxHeightPx, Integer.MIN_VALUE));
    }
}
