/*
 * Callbacks for a change in loading state and for a reset of the home state.
 */
package app.home;

public interface HomeStateListener {
    void onLoadingChanged(boolean isLoading);
    void onStateReset();
}
