package app.guard;

/**
 * What the tier guard decides for a connect request: AllowDecision (with the batch to use) or
 * RefuseDecision (with its reason).
 */
public sealed interface GuardDecision permits AllowDecision, RefuseDecision {
}
