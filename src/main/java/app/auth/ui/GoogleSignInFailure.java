/*
 * Fieldless failure result for Google sign-in: every instance equals every other, hashes to one
 * constant and prints a fixed message with a null cause.
 */
package app.auth.ui;

public final class GoogleSignInFailure extends GoogleSignInResult {
    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof GoogleSignInFailure)) {
            return false;
        }
        ((GoogleSignInFailure) obj).getClass();
        return true;
    }

    @Override
    public final int hashCode() {
        return -1947459926;
    }

    @Override
    public final String toString() {
        return "Failure(message=Google sign-in is not available in Acme Tunnel for Android, cause=null)";
    }
}
