package app.update;

/**
 * A stage of the self-update: Idle, DownloadingState, VerifyingState, ReadyState, InstallingState
 * or FailedState, published by UpdateInstaller.
 */
public interface UpdateState {
}
