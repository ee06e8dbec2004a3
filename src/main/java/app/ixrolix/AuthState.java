package app.ixrolix;

/** The state of an e-mail's one-time code: sent, verified at once, or failed. */
public abstract class AuthState {
}
