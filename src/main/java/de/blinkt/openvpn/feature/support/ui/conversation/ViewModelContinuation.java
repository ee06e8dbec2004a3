package de.blinkt.openvpn.feature.support.ui.conversation;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ViewModelContinuation extends ContinuationImpl {
    public int label;
    public Object result;
    public final SupportConversationViewModel model;

    public ViewModelContinuation(SupportConversationViewModel model, ContinuationImpl continuation) {
        super(continuation);
        this.model = model;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // Sets only the top bit of label, then re-enters isReplyAvailable with this same object
        // and the stored result.
        label |= 0x80000000;
        return SupportConversationViewModel.isReplyAvailable(model, this);
    }
}
