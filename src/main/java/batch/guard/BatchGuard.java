/*
 * Decides, from guard inputs and a key provider, which batch may be used.
 */
package batch.guard;

import app.support.SupportKeyProvider;

public interface BatchGuard {
    BatchDecision decide(GuardInputs inputs, SupportKeyProvider supportKeyProvider);
}
