// FeedbackSheetCallback's members that wait on classes still missing or left out: one line of kind 0
// of emit (the logs divider of another version's sheet) and reference/equals/hashCode (the function-reference names of
// FunctionAdapter: core.CallableInfo, reflect.ReflectedCallable). This file is on left-out.txt;
// each piece goes back at its place when its classes come in.

import callbacks.ArgFormatter;
import collections.GrowableList;
import common.ReminderPrefs;
import continuations.SuspendContinuation;
import core.CallableInfo;
import coroutines.CoroutineBuilders;
import media.Attachment;
import reflect.CallableRef;
import reflect.ReflectedCallable;
import state.SendState;
import support.compose.coroutines.AppScope;
import support.compose.coroutines.DeleteFileAction;
import util.Checks;
import util.CollectionUtils;
import video.VideoRecorder;

    // cases of: public final Object emit(Object o, Continuation continuation)
// the logs divider: the binding of this version has no such view (its sheet's other render lines
// are back, canAttach/showsLogsToggle/showsFooter read as the state's needsAttention):
                            binding.logsDivider.setVisibility(state.showsLogsToggle() ? 0 : 8);

    @Override
    public final CallableInfo reference() {
        // The default branch comes first, so every non-zero kind returns the onEvent description,
        // and only 0 falls out of the switch to the render description below.
        switch (this.kind) {
            default: {
                return new ReflectedCallable(this.fragment, FeedbackSheetFragment.class, "onEvent", "onEvent(Lde/blinkt/openvpn/feature/support/feedback/FeedbackEvent;)V");
            }
            case 0:
        }
        return new ReflectedCallable(this.fragment, FeedbackSheetFragment.class, "render", "render(Lde/blinkt/openvpn/feature/support/feedback/FeedbackUiState;)V");
    }


    @Override
    public final boolean equals(Object obj) {
        // Both kinds end the same way: any object that is both FunctionBase and CallableRef is
        // compared through reference(), so the result depends on ReflectedCallable's equals.
        switch (this.kind) {
            case 0:
                break;
            default:
                if ((obj instanceof kotlin.jvm.internal.FunctionBase) && (obj instanceof CallableRef)) {
                    return reference().equals(((CallableRef) obj).reference());
                }
                return false;
        }
        if ((obj instanceof kotlin.jvm.internal.FunctionBase) && (obj instanceof CallableRef)) {
            return reference().equals(((CallableRef) obj).reference());
        }
        return false;
    }

    @Override
    public final int hashCode() {
        // Hashes reference() in every case, matching equals so that equal callbacks hash alike.
        switch (this.kind) {
            case 0:
                break;
            default:
                return reference().hashCode();
        }
        return reference().hashCode();
    }
