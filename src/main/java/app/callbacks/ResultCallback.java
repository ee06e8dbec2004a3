package app.callbacks;

/**
 * Receives the outcome of a dark-web request of IxroLixRepository: an AuthState for a code
 * request, an IxroLixOutcome for a leak check.
 */
public interface ResultCallback {
    void invoke(Object result);
}
