package prompt;

/** What the feedback prompt decider chose: wait (WaitDelay), skip (SkipOutcome) or ask (IdleOutcome). */
public abstract class PromptStep {
}
