/*
 * Single callback type whose behavior is chosen by the id given at construction. Id 0 cancels a
 * held media Transformer, id 1 dismisses a held dialog, and any other id resumes a held coroutine
 * continuation with the ConnectState it receives. The first two ignore their Throwable argument
 * and swallow any error from the cleanup call, so they never throw back into whoever invokes them.
 */
package app.media;

import app.vpn.ConnectState;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatDialog;
import androidx.media3.transformer.Transformer;
import kotlin.ResultKt;
import kotlin.Triple;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlinx.coroutines.CancellableContinuation;

public final class CleanupAction implements Function1 {
    public final int $r8$classId;
    public final Object $tmp0;

    /**
     * Fixes the id at 2, which selects the resume branch in invoke.
     */
    public CleanupAction(CancellableContinuation continuation) {
        this.$r8$classId = 2;
        this.$tmp0 = continuation;
    }

    /**
     * The id must match the type of obj2: 0 needs a Transformer, 1 an AlertDialog, and any other
     * id a CancellableContinuation. A mismatch makes invoke fail with a ClassCastException. Only
     * the id and obj2 are stored.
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
                Transformer transformer = (Transformer) this.$tmp0;
                try {
                    transformer.cancel();
                } catch (Throwable th2) {
                    // The failure is wrapped and dropped, so a cancel error never reaches the
                    // caller.
                    ResultKt.createFailure(th2);
                }
                return Unit.INSTANCE;
            case 1:
                Throwable th3 = (Throwable) obj;
                AppCompatDialog dialog = (AlertDialog) this.$tmp0;
                try {
                    dialog.dismiss();
                } catch (Throwable th4) {
                    ResultKt.createFailure(th4);
                }
                return Unit.INSTANCE;
            default:
                ConnectState connectState = (ConnectState) obj;
                Intrinsics.checkNotNullParameter(connectState, "o");
                CancellableContinuation cancellableContinuation = (CancellableContinuation) this.$tmp0;
                // Resuming an already resumed continuation throws, so the isActive check keeps a
                // late or repeated state from failing.
                isActive = cancellableContinuation.isActive();
                if (isActive) {
                    cancellableContinuation.resumeWith(connectState);
                }
                return Unit.INSTANCE;
        }
    }
}
