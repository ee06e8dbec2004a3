/*
 * Runnable that animates the controller's center to a latitude and longitude; variant 0 passes
 * true to animateCenterTo and any other variant passes false.
 */
package map;

import ri.w_2;

public final class PointActionTask implements Runnable {
    public final double latitude;
    public final double longitude;
    public final int variant;
    public final HomeMapController controller;

    public PointActionTask(HomeMapController homeMapController, double d, double d2, int i) {
        this.variant = i;
        this.controller = homeMapController;
        this.latitude = d;
        this.longitude = d2;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.variant) {
            case 0:
                HomeMapController homeMapController = this.controller;
                double d = this.latitude;
                double d2 = this.longitude;
                // Any Throwable from the animation is passed to w_2.g instead of propagating to
                // the thread that runs this task.
                try {
                    homeMapController.animateCenterTo(d, d2, true);
                } catch (Throwable th) {
                    w_2.g(th);
                }
                return;
            default:
                HomeMapController homeMapController2 = this.controller;
                double d3 = this.latitude;
                double d4 = this.longitude;
                try {
                    homeMapController2.animateCenterTo(d3, d4, false);
                } catch (Throwable th2) {
                    w_2.g(th2);
                }
                return;
        }
    }
}
