package app.feedback;

/** What the feedback store says of a place: it may ask, or why it may not. */
public enum PlaceOffResult {
    ALLOW,
    PLACE_OFF,
    DONT_ASK_AGAIN,
    ASKED_THIS_PLACE_RECENTLY,
    ASKED_RECENTLY,
    PREMIUM
}
