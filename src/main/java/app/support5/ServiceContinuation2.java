/*
 * Resumption state for AttachServiceHelper.attachAll. invokeSuspend saves the incoming object in
 * result, sets the sign bit of label, and calls attachAll again with two nulls and itself; items
 * and owner are public slots.
 */
package app.support5;

import ii.c_2;

import java.util.List;

public final class ServiceContinuation2 extends c_2 {
    public final AttachServiceHelper helper;
    public List items;
    public AttachServiceHelper owner;
    public Object result;
    public int label;

    public ServiceContinuation2(AttachServiceHelper attachServiceHelper, c_2 continuation) {
        super(continuation);
        this.helper = attachServiceHelper;
    }

    @Override
    public final Object invokeSuspend(Object object) {
        this.result = object;
        this.label |= Integer.MIN_VALUE;
        return this.helper.attachAll(null, null, this);
    }
}
