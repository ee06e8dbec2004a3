package app.feedback;

/** How a feedback sheet was resolved; value is the analytics name. */
public enum ResolutionStatus {
    ANSWERED("answered"),
    CLOSED("closed"),
    DONT_ASK_AGAIN("dont_ask_again");

    public final String value;

    ResolutionStatus(String value) {
        this.value = value;
    }
}
