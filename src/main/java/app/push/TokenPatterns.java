package app.push;

/** Accepted format of a push token. */
public abstract class TokenPatterns {
    /**
     * The whole string must be 100 to 4096 characters long, using only letters, digits, ':', '_'
     * or '-'.
     */
    public static final kotlin.text.Regex tokenPattern = new kotlin.text.Regex("^[A-Za-z0-9:_-]{100,4096}$");
}
