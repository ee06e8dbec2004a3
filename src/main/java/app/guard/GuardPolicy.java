/*
 * Contract that maps guard inputs and a batch supplier to a decision.
 */
package app.guard;

import app.widget.WidgetTask;

public interface GuardPolicy {

    GuardDecision decide(GuardInputs inputs, WidgetTask batches);
}
