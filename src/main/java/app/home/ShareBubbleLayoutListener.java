/*
 * Layout listener that keeps the share bubble placed over the map card. When the observed view's
 * top edge moves, it sets the bubble's top margin to the map card's top plus the root's top, minus
 * 10 dp, floored at zero. Layout params are written and logged only when the margin really
 * changes, which avoids requesting layout again on every pass.
 */
package app.home;

import android.view.View;
import android.view.ViewGroup;

import app.shared.Diagnostics;
import de.blinkt.openvpn.feature.home.HomeVariantAFragment;

import io.securevpn.android.R;

public final class ShareBubbleLayoutListener implements View.OnLayoutChangeListener {
    public final HomeVariantAFragment fragment;

    public ShareBubbleLayoutListener(HomeVariantAFragment homeVariantAFragment) {
        this.fragment = homeVariantAFragment;
    }

    @Override
    public final void onLayoutChange(View view, int i, int i2, int i3, int i4, int i5, int i6, int i7, int i8) {
        // i2 and i6 are the new and old top, so changes to width, height, bottom or horizontal
        // position alone are ignored.
        if (i2 != i6) {
            View rootView = this.fragment.getView();
            // A missing root, bubble, root container or map card, or layout params that are not
            // MarginLayoutParams, makes the call do nothing.
            if (rootView != null) {
                View findViewById = rootView.findViewById(R.id.v2ShareBubble);
                if (findViewById != null) {
                    View findViewById2 = rootView.findViewById(R.id.homeV2Root);
                    if (findViewById2 != null) {
                        View findViewById3 = rootView.findViewById(R.id.v2MapCard);
                        if (findViewById3 != null) {
                            ViewGroup.LayoutParams layoutParams = findViewById.getLayoutParams();
                            ViewGroup.MarginLayoutParams marginLayoutParams = layoutParams instanceof ViewGroup.MarginLayoutParams ? (ViewGroup.MarginLayoutParams) layoutParams : null;
                            if (marginLayoutParams != null) {
                                // The left parameter i is reused to hold the target margin.
                                // Example: map card top 400 px plus root top 24 px, with
                                // dpToPx(10) = 30, gives 394 px.
                                i = (findViewById3.getTop() + findViewById2.getTop()) - this.fragment.dpToPx(10);
                                if (i < 0) {
                                    i = 0;
                                }
                                if (marginLayoutParams.topMargin != i) {
                                    marginLayoutParams.topMargin = i;
                                    findViewById.setLayoutParams(marginLayoutParams);
                                    StringBuilder stringBuilder = new StringBuilder();
                                    stringBuilder.append("share bubble anchored over map: topMargin=");
                                    stringBuilder.append(i);
                                    stringBuilder.append("px");
                                    Diagnostics.logMessage(stringBuilder.toString());
                                }
                            }
                        }
                    }
                }
            }
        }
    }
}
