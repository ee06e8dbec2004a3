/*
 * Single-argument function object whose behaviour is chosen by kind. Kind 1 maps an AttachmentKind
 * to its value. Any other kind accepts an Outcome and returns n_2.a, acting as a no-op handler.
 */
package app.feedback;

import bi.n_2;
import ci.m_2;
import pi.l_2;

public final class CallbackAdapter implements l_2 {
    public final int kind;

    public CallbackAdapter(int i) {
        this.kind = i;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (this.kind) {
            case 0:
                m_2.i("it", (Outcome) obj);
                return n_2.a;
            case 1:
                AttachmentKind attachmentKind = (AttachmentKind) obj;
                m_2.i("it", attachmentKind);
                return attachmentKind.value;
            default:
                m_2.i("it", (Outcome) obj);
                return n_2.a;
        }
    }
}
