/*
 * Runnable that reaches the home map controller through the expand controller's owning fragment.
 * If a map controller exists, it posts a DelayedTask to that controller's container view, so the
 * task runs on a later pass of the view's message queue. Any exception along the way is caught and
 * discarded.
 */
package app.home;

import k9.DelayedTask;

import map.HomeMapController;

import ri.ResultKt;

public final class PostDelayedRefresh implements Runnable {

    public final int kind;

    public final MapExpandController controller;

    public PostDelayedRefresh(MapExpandController mapExpandController, int i) {
        this.kind = i;
        this.controller = mapExpandController;
    }

    @Override
    public final void run() {
        // Either value of kind leads to the same post.
        switch (this.kind) {
            case 0:
                try {
                    HomeMapController mapController = this.controller.owner.fragment.mapController;
                    // A null map controller skips the post without raising an error.
                    if (mapController != null) {
                        mapController.container.post(new DelayedTask(14, mapController));
                    }
                    return;
                } catch (Throwable th) {
                    ResultKt.g(th);
                    return;
                }
            default:
                try {
                    HomeMapController mapController = this.controller.owner.fragment.mapController;
                    if (mapController != null) {
                        mapController.container.post(new DelayedTask(14, mapController));
                    }
                    return;
                } catch (Throwable th2) {
                    ResultKt.g(th2);
                    return;
                }
        }
    }
}
