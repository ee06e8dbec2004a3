/*
 * Coroutine continuation that keeps a suspending call's locals and progress in its fields across
 * suspension points. On resume it re-enters SupportConversationViewModel.loadConversation, passing
 * false and itself, so the call picks up where it stopped.
 */
package de.blinkt.openvpn.feature.support.ui.conversation;

/** Suspension state for SupportConversationViewModel.loadConversation. */
public final class SendMessageContinuation extends ii.c_2 {
    public String draftText;
    public String draftTicketId;
    public boolean flag;
    public Object result;
    public int state;
    public SupportConversationViewModel conversationModel;
    public final SupportConversationViewModel model;

    public SendMessageContinuation(SupportConversationViewModel supportConversationViewModel, gi.f_2 continuation) {
        super(continuation);
        this.model = supportConversationViewModel;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Setting the sign bit of state marks this call as a resumption, which lets
        // loadConversation tell it apart from a fresh call.
        this.state |= Integer.MIN_VALUE;
        return this.model.loadConversation(false, this);
    }
}
