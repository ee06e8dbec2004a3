package app.support.compose;

/** Result of checking the contact email that the composer asks for. */
public interface EmailResult {
}
