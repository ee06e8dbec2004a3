package app.feedback;

/** How a feedback sheet request ended: CompletedOutcome or SkippedOutcome. */
public abstract class SheetOutcome {
}
