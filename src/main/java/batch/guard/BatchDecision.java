package batch.guard;

/**
 * What a BatchGuard decides for a connect request: Allow (with the batch to use) or Refuse (with
 * its reason); this copy's name for app.guard.GuardDecision.
 */
public sealed interface BatchDecision permits Allow, Refuse {
}
