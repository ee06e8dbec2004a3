/*
 * Wraps one cancellable coroutine continuation in a final field and adds no other behavior.
 */
package app.media;

import kotlin.Triple;
import kotlinx.coroutines.CancellableContinuation;

public final class ContinuationHolder {
    public final CancellableContinuation continuation;

    public ContinuationHolder(CancellableContinuation continuation) {
        this.continuation = continuation;
    }
}
