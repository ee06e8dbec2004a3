package app.vpn.callbacks;

import app.vpn.ConnectStatus;
import app.vpn.EngineRouter;
import app.vpn.VpnEngine;

import kotlinx.coroutines.CompletableDeferred;

/**
 * The engines' state callback, taken from the shrinker's merged lambda class: the rest of its
 * members (library lambdas and other parts' callbacks) stand in TaskDispatcherPending.java until their
 * hosts come into the build.
 */
public final class TaskDispatcher {

    // Selects which of the callback behaviours this instance performs.
    public final int kind;

    /**
     * The runtime type depends on kind and on which callback method runs.
     */
    public final Object target;

    public TaskDispatcher(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    /**
     * Kind 5 resolves a deferred once: TRUE for status ordinal 1, FALSE for ordinal 3, other
     * statuses leave it pending.
     */
    public void propagateState(VpnEngine connectionController, ConnectStatus connectStatus, String str) {
        switch (kind) {
            case 5:
                CompletableDeferred deferredJob = (CompletableDeferred) target;
                int ordinal = connectStatus.ordinal();
                if (ordinal != 1) {
                    if (ordinal == 3 && !deferredJob.isCompleted()) {
                        deferredJob.complete(Boolean.FALSE);
                    }
                } else if (!deferredJob.isCompleted()) {
                    deferredJob.complete(Boolean.TRUE);
                }
                break;
            default:
                // Other kinds forward to the router's release listener, doing nothing when none is
                // set.
                TaskDispatcher releaseListener = ((EngineRouter) target).releaseListener;
                if (releaseListener != null) {
                    releaseListener.propagateState(connectionController, connectStatus, str);
                }
                break;
        }
    }
}
