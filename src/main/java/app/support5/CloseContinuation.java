/*
 * Suspension frame for RequestCoordinator.runGuarded whose fields hold that method's values across
 * a suspension. On resume it stores the result, sets the sign bit of state and calls runGuarded
 * again with itself.
 */
package app.support5;

import bj.l1_2;

public final class CloseContinuation extends ii.c_2 {
    public l1_2 job;
    public Object result;
    public RequestCoordinator owner;
    public String clientTicketId;
    public final RequestCoordinator service;
    public int state;

    public CloseContinuation(RequestCoordinator requestCoordinator, ii.c_2 continuation) {
        super(continuation);
        this.service = requestCoordinator;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.state |= Integer.MIN_VALUE;
        return this.service.runGuarded(null, null, this);
    }
}
