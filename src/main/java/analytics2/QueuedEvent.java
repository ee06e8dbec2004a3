/*
 * Immutable record of one queued analytics event: its name, a client date string, serialized
 * parameters, the fire time in epoch milliseconds and a retry count. EventQueueStore uses
 * eventName to decide priority handling and firedAtMs for both age limits and oldest-first
 * ordering, and it reads and writes instances as JSON with Gson.
 */
package analytics2;


public final class QueuedEvent {
    public final String eventName;
    public final String clientDate;
    public final String parameters;
    /**
     * Epoch milliseconds, compared with System.currentTimeMillis in EventQueueStore.loadQueue. An
     * event is kept while now minus this value is within 7 days, or 30 days for a priority event.
     */
    public final long firedAtMs;
    public final int retryCount;

    public QueuedEvent(String eventName,
                       String clientDate,
                       String parameters,
                       long firedAtMs,
                       int retryCount) {
        this.eventName = eventName;
        this.clientDate = clientDate;
        this.parameters = parameters;
        this.firedAtMs = firedAtMs;
        this.retryCount = retryCount;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof QueuedEvent)) return false;
        QueuedEvent that = (QueuedEvent) o;
        if (!kotlin.jvm.internal.Intrinsics.areEqual(eventName, that.eventName)) return false;
        if (!kotlin.jvm.internal.Intrinsics.areEqual(clientDate, that.clientDate)) return false;
        if (!kotlin.jvm.internal.Intrinsics.areEqual(parameters, that.parameters)) return false;
        if (firedAtMs != that.firedAtMs) return false;
        if (retryCount != that.retryCount) return false;
        return true;
    }

    @Override
    public int hashCode() {
        // Folds the fields in declaration order with multiplier 31. A null parameters hashes to 0,
        // which matches equals.
        int result = eventName.hashCode();
        result = result * 31 + clientDate.hashCode();
        result = result * 31 + (parameters != null ? parameters.hashCode() : 0);
        result = result * 31 + Long.hashCode(firedAtMs);
        result = result * 31 + Integer.hashCode(retryCount);
        return result;
    }

    @Override
    public String toString() {
        return "QueuedEvent(eventName=" + eventName + ", clientDate=" + clientDate + ", parameters=" + parameters + ", firedAtMs=" + firedAtMs + ", retryCount=" + retryCount + ")";
    }
}
