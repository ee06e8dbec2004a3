package app.support;

/** Indicator shown on a support ticket row. */
public enum RowIndicator {
    NONE
}
