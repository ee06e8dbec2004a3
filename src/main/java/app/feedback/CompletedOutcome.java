/*
 * Single shared SheetOutcome with no data, created once when the class is initialized.
 */
package app.feedback;

public final class CompletedOutcome extends SheetOutcome {
    public static final CompletedOutcome INSTANCE;

    static {
        CompletedOutcome completedOutcome;
        INSTANCE = completedOutcome = new CompletedOutcome();
    }
}
