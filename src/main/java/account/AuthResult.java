package account;

/**
 * Result of an authentication operation: AuthSuccess or AuthFailure.
 */
public abstract class AuthResult {
}
