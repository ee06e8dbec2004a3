package app.feedback;

/** The sheet's event that closes it (FeedbackSheetCallback dismisses the sheet on it). */
public final class CloseEvent extends UiEvent {
    public static final CloseEvent INSTANCE = new CloseEvent();

    private CloseEvent() {
    }
}
