package app.auth.ui;

/**
 * How the confirm field compares with the password: empty, equal, a prefix of it, or different.
 * PasswordMatchCheck reads the states by ordinal, so their order stays.
 */
public enum PasswordStrength {
    NONE,
    MATCH,
    PARTIAL,
    MISMATCH
}
