/*
 * Resumption state for AttachServiceHelper.attach. invokeSuspend saves the incoming object in
 * result, sets the sign bit of mark, and calls attach again with three nulls and itself; key,
 * label and owner are public slots.
 */
package app.support5;

import ii.c_2;

public final class ServiceContinuation1 extends c_2 {
    public final AttachServiceHelper helper;
    public String key;
    public String label;
    public AttachServiceHelper owner;
    public Object result;
    public int mark;

    public ServiceContinuation1(AttachServiceHelper attachServiceHelper, c_2 continuation) {
        super(continuation);
        this.helper = attachServiceHelper;
    }

    @Override
    public final Object invokeSuspend(Object object) {
        this.result = object;
        this.mark |= Integer.MIN_VALUE;
        return this.helper.attach(null, null, null, this);
    }
}
