/*
 * Callbacks for a load that is canceled, completes or fails; onLoadError also receives the
 * exception and an error location, and returns a ChunkHeader.
 */
package app.media2;

import j2.DataSpec;

import java.io.IOException;

public interface LoadEventListener {

  void onLoadCanceled(DataSpec dataSpec, long elapsedRealtimeMs, long loadDurationMs, boolean released);

  void onLoadCompleted(DataSpec dataSpec, long elapsedRealtimeMs, long loadDurationMs);

  ChunkHeader onLoadError(
      DataSpec dataSpec,
      long elapsedRealtimeMs,
      long loadDurationMs,
      IOException exception,
      int errorLocation);
}
