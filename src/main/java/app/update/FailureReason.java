package app.update;

/** Why a FailedState ended the update of one release. */
public enum FailureReason {
    NETWORK,
    STORAGE,
    CHECKSUM,
    NOT_OURS,
    NO_APK,
    INSTALL,
    INSTALL_CANCELLED
}
