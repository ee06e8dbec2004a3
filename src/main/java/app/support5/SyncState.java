/*
 * Empty abstract base for sync states, of which SyncIdle is one.
 */
package app.support5;

public abstract class SyncState {}
