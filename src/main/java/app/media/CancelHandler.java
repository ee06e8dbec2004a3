/*
 * Callback that cancels an OkHttp call when invoked, ignoring its argument; kind 0 calls cancel
 * directly, and any other kind wraps it so a throwable from cancel is caught instead of
 * propagated.
 */
package app.media;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import okhttp3.Call;

public final class CancelHandler implements Function1 {
    public final int kind;
    public final Call job;

    public CancelHandler(Call job, int kind) {
        this.kind = kind;
        this.job = job;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (this.kind) {
            // Any kind other than 0, negative values included, takes the guarded path.
            case 0:
                this.job.cancel();
                return Unit.INSTANCE;
            default:
                // this variant ignores failures from cancel()
                try {
                    this.job.cancel();
                } catch (Throwable error) {
                    ResultKt.createFailure(error);
                }
                return Unit.INSTANCE;
        }
    }
}
