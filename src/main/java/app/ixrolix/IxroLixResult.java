package app.ixrolix;

/** The result of a dark-web step that reports a message: success or error. */
public abstract class IxroLixResult {
}
