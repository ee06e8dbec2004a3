package app.ixrolix;

/** The outcome of a dark-web request: its leak data, or an error message. */
public abstract class IxroLixOutcome {
}
