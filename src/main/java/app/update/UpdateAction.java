package app.update;

/** What a button of the update screen does (AppUpdateActivity.onAction). */
public enum UpdateAction {
    CHECK,
    DOWNLOAD,
    CANCEL,
    OPEN_SETTINGS,
    WEBSITE,
    CLOSE
}
