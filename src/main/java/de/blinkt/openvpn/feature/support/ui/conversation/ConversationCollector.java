/*
 * Flow collector whose emit behaviour depends on switchId. For 0, an emitted id equal to the view
 * model's replyTargetId reloads the conversation unless a load is still running. Any other
 * switchId re-renders the fragment from its view model on every emission.
 */
package de.blinkt.openvpn.feature.support.ui.conversation;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.jvm.internal.Intrinsics;
import kotlinx.coroutines.Job;
import kotlinx.coroutines.flow.FlowCollector;

public final class ConversationCollector implements FlowCollector {
    public final int switchId;
    public final SupportConversationFragment fragment;

    public ConversationCollector(SupportConversationFragment supportConversationFragment2, int i) {
        this.switchId = i;
        this.fragment = supportConversationFragment2;
    }

    @Override
    public final Object emit(Object obj, Continuation continuation) {
        switch (this.switchId) {
            case 0:
                String str = (String) obj;
                SupportConversationFragment fragment2 = this.fragment;
                // Ids that differ from replyTargetId, including a null id when the target is set,
                // are ignored.
                if (Intrinsics.areEqual(str, fragment2.getViewModel().replyTargetId)) {
                    SupportConversationViewModel viewModel = fragment2.getViewModel();
                    Job loadJob = viewModel.loadJob;
                    Object obj2 = Unit.INSTANCE;
                    // A null or finished load job allows a new load. An active one is left alone,
                    // so loads never overlap.
                    if (loadJob == null || !loadJob.isActive()) {
                        Object loadConversation = viewModel.loadConversation(false, continuation);
                        if (loadConversation == CoroutineSingletons.COROUTINE_SUSPENDED) {
                            obj2 = loadConversation;
                        }
                    }
                    // The suspension marker is passed back so the coroutine resumes when the load
                    // finishes. Otherwise emit completes with Unit.
                    return obj2 == CoroutineSingletons.COROUTINE_SUSPENDED ? obj2 : Unit.INSTANCE;
                }
                return Unit.INSTANCE;
            default:
                SupportConversationFragment.renderFromViewModel(this.fragment);
                return Unit.INSTANCE;
        }
    }
}
