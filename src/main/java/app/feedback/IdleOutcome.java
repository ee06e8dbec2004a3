/*
 * Shared PromptDecision that carries no data; use INSTANCE.
 */
package app.feedback;

import prompts.PromptDecision;

public final class IdleOutcome extends PromptDecision {
    public static final IdleOutcome INSTANCE = new IdleOutcome();
}
