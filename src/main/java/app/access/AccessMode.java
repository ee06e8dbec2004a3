package app.access;

/**
 * How access is granted: PAID_ONLY (a store subscription unlocks) or LEGACY (the older premium
 * rules). FeatureConfig holds one preset for each.
 */
public enum AccessMode {
    PAID_ONLY,
    LEGACY
}
