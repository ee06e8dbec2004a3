/*
 * Single-argument function object whose behaviour is chosen by kind. Kind 1 maps an AttachmentKind
 * to its value. Any other kind accepts an Outcome and returns n_2.a, acting as a no-op handler.
 */
package app.feedback;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;


public final class CallbackAdapter implements Function1 {
    public final int kind;

    public CallbackAdapter(int i) {
        this.kind = i;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (this.kind) {
            case 0:
                Intrinsics.checkNotNullParameter((SheetOutcome) obj, "it");
                return Unit.INSTANCE;
            case 1:
                AttachmentKind attachmentKind = (AttachmentKind) obj;
                Intrinsics.checkNotNullParameter(attachmentKind, "it");
                return attachmentKind.value;
            default:
                Intrinsics.checkNotNullParameter((SheetOutcome) obj, "it");
                return Unit.INSTANCE;
        }
    }
}
