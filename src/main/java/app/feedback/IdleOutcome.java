/*
 * Shared PromptDecision that carries no data; use INSTANCE.
 */
package app.feedback;

import prompt.PromptStep;

public final class IdleOutcome extends PromptStep {
    public static final IdleOutcome INSTANCE = new IdleOutcome();
}
