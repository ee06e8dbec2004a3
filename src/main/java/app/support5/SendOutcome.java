package app.support5;

/** Outcome of sending a support request: Accepted, Refused or SimpleOutcome. */
public abstract class SendOutcome {
}
