/*
 * Callback given a work id and a boolean result on completion.
 */
package app.dispatch;

import app.support2.WorkGenerationalId;

public interface CompletionListener {
    public abstract void onCompleted(WorkGenerationalId workGenerationalId, boolean result);
}
