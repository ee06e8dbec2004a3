package app.guard;

/**
 * Why the tier guard refused a connect: the batch needs a paid plan, or no free batch can stand in.
 */
public enum RefuseReason {
    NOT_PAID,
    NO_FREE_BATCH
}
