package app.ixrolix;

/** The state of a leak check: the data with its session token, or a failure. */
public abstract class LeakState {
}
