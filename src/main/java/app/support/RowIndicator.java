package app.support;

/**
 * Indicator shown on a support ticket row: its outbox state, in the order of
 * app.support5.SummaryStatus (the switch tables of SupportEnumMaps and SwitchMaps index all three).
 */
public enum RowIndicator {
    NONE,
    WAITING,
    FAILED
}
