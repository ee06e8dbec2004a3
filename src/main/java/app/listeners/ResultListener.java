/*
 * Callback contract with one method, onResult, that hands a Provider2 object to the implementer.
 */
package app.listeners;

public interface ResultListener {
    void onResult(Provider2 provider);
}
