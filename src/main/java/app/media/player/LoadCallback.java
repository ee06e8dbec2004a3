/*
 * Receives a load's outcome, which is cancellation, completion or an error, and for an error the
 * implementer returns a BoxHeader.
 */
package app.media.player;

import j2.j0_2;

import java.io.IOException;

public abstract interface LoadCallback {
   void onLoadCanceled(j0_2 loadable, long elapsedRealtimeMs, long loadDurationMs, boolean released);

   void onLoadCompleted(j0_2 loadable, long elapsedRealtimeMs, long loadDurationMs);

   BoxHeader onLoadError(j0_2 loadable, long elapsedRealtimeMs, long loadDurationMs, IOException error, int errorCount);
}
