package app.media;

import app.vpn.ConnectState;

/**
 * One callback class whose behaviour is picked by $r8$classId. Ids 0 and 1 release a held object
 * and ignore its errors. Any other id forwards a ConnectState to the held continuation.
 */
public final class CleanupAction implements qi.l_2 {
    public final int $r8$classId;
    public final Object $tmp0;

    public CleanupAction(bj.k_2 continuation) {
        this.$r8$classId = 2;
        this.$tmp0 = continuation;
    }

    /**
     * The first argument is not stored.
     */
    public CleanupAction(Object obj, int i, Object obj2) {
        this.$r8$classId = i;
        this.$tmp0 = obj2;
    }

    @Override
    public final Object invoke(Object obj) {
        boolean isActive;
        switch (this.$r8$classId) {
            case 0:
                Throwable th = (Throwable) obj;
                z3.z0_2 transformer = (z3.z0_2) this.$tmp0;
                try {
                    // Errors are swallowed so this cleanup never throws out of the callback.
                    transformer.b();
                } catch (Throwable th2) {
                    ri.w_2.g(th2);
                }
                return ci.n_2.a;
            case 1:
                Throwable th3 = (Throwable) obj;
                g.e0_2 dialog = (g.j_2) this.$tmp0;
                try {
                    dialog.dismiss();
                } catch (Throwable th4) {
                    ri.w_2.g(th4);
                }
                return ci.n_2.a;
            default:
                ConnectState connectState = (ConnectState) obj;
                ri.k_2.j("o", connectState);
                bj.k_2 cancellableContinuation = (bj.k_2) this.$tmp0;
                // Resumes only when w() returns true, so at most the guarded path calls
                // resumeWith.
                isActive = cancellableContinuation.w();
                if (isActive) {
                    cancellableContinuation.resumeWith(connectState);
                }
                return ci.n_2.a;
        }
    }
}
