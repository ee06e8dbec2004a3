/*
 * Zero-argument callback whose variant selects what invoke produces. Variant 0 clamps the
 * controller's translation and returns ci.n_2.a; variant 1 builds an OverScroller; variants 2 to 4
 * return scaled touch slop and the minimum and maximum fling velocity; any other variant returns
 * the tap radius.
 */
package map;

import android.view.ViewConfiguration;
import android.widget.OverScroller;

public final class ViewConfigProvider implements qi.a_2 {
    public final int variant;
    public final HomeMapController controller;

    public ViewConfigProvider(HomeMapController homeMapController, int i) {
        this.variant = i;
        this.controller = homeMapController;
    }

    @Override // qi.a_2
    public final Object invoke() {
        switch (this.variant) {
            case 0:
                this.controller.clampTranslation();
                return ci.n_2.a;
            case 1:
                return new OverScroller(this.controller.container.getContext());
            case 2:
                // The scaled values are pixel values for the container's display, taken from the
                // platform ViewConfiguration.
                return Integer.valueOf(ViewConfiguration.get(this.controller.container.getContext()).getScaledTouchSlop());
            case 3:
                return Integer.valueOf(ViewConfiguration.get(this.controller.container.getContext()).getScaledMinimumFlingVelocity());
            case 4:
                return Integer.valueOf(ViewConfiguration.get(this.controller.container.getContext()).getScaledMaximumFlingVelocity());
            default:
                // 24 dp in pixels. Example: at density 2.75 this returns 66.0.
                return Float.valueOf(this.controller.container.getContext().getResources().getDisplayMetrics().density * 24);
        }
    }
}
