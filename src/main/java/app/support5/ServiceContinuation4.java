/*
 * Resumption state for MessageResolver.resolve. invokeSuspend keeps the incoming object in result,
 * sets the sign bit of label, and calls resolve again with a null argument and itself.
 */
package app.support5;

import ii.c_2;

public final class ServiceContinuation4 extends c_2 {
    public final MessageResolver resolver;
    public Object result;
    public int label;

    public ServiceContinuation4(MessageResolver messageResolver, gi.f_2 continuation) {
        super(continuation);
        this.resolver = messageResolver;
    }

    @Override
    public final Object invokeSuspend(Object object) {
        this.result = object;
        this.label |= Integer.MIN_VALUE;
        return this.resolver.resolve(null, this);
    }
}
