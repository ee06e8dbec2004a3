package app.feedback;

/** State of the checkout tab; it starts CLOSED. */
public enum CheckoutState {
    CLOSED,
    BACKED_OUT,
    FAILED
}
