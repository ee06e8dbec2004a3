/*
 * CancellationException carrying an integer code supplied by the thrower.
 */
package app.dispatch;

import java.util.concurrent.CancellationException;

public final class WorkCancellation extends CancellationException {
    public final int code;

    public WorkCancellation(int code) {
        this.code = code;
    }
}
