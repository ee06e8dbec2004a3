/*
 * Single shared SyncState for the idle case, compared by identity.
 */
package app.support5;

public final class SyncIdle extends SyncState {
    public static final SyncIdle INSTANCE = new SyncIdle();
}
