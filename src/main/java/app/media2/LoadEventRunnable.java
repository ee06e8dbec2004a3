/*
 * Posted to a LoadHistoryJob's handler, it turns one transfer report into a LoadEvent queued on
 * that job's AnalyticsDispatcher.
 */
package app.media2;

import app.dispatch2.BlockEntry;

import d2.ActiveSession;
import d2.AnalyticsDispatcher;
import d2.LoadEvent;

import j2.MediaPeriodId;

import p9.ImmutableList;
import p9.Lists;

public final class LoadEventRunnable implements Runnable {
  public final LoadHistoryJob owner;
  public final int n;
  public final long bytesLoaded;
  public final long elapsedMs;

  public LoadEventRunnable(LoadHistoryJob owner, int n, long bytesLoaded, long elapsedMs) {
    this.owner = owner;
    this.n = n;
    this.bytesLoaded = bytesLoaded;
    this.elapsedMs = elapsedMs;
  }

  @Override
  public final void run() {
    final AnalyticsDispatcher dispatcher = owner.dispatcher;
    final BlockEntry entry = dispatcher.blockEntry;
    // The first MediaPeriodId in the dispatcher's block entry picks the session, or null when that
    // list is empty.
    MediaPeriodId id = ((ImmutableList) entry.items).isEmpty() ? null : (MediaPeriodId) Lists.firstOf((ImmutableList) entry.items);
    ActiveSession session = dispatcher.sessionFor(id);
    final LoadEvent ev = new LoadEvent(session, n, bytesLoaded, elapsedMs);
    // Queued under event code 1006 for the chosen session.
    dispatcher.enqueue(session, 1006, ev);
  }
}
