/*
 * Saved state for resuming SupportConversationViewModel.isReplyAvailable: invokeSuspend stores the
 * resumed value in result, sets bit 31 of label, and calls isReplyAvailable again with this
 * continuation.
 */
package de.blinkt.openvpn.feature.support.ui.conversation;

public final class ViewModelContinuation extends ii.c_2 {
    public int label;
    public Object result;
    public final SupportConversationViewModel model;

    public ViewModelContinuation(SupportConversationViewModel model, ii.c_2 continuation) {
        super(continuation);
        this.model = model;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        label |= 0x80000000;
        return SupportConversationViewModel.isReplyAvailable(model, this);
    }
}
