/*
 * Immutable holder of an int kind, a timestamp and a byte payload, stored as passed.
 */
package app.shared;

public final class ByteChunk {
    public final int kind;
    public final long timestamp;
    public final byte[] payload;

    public ByteChunk(int kind, long timestamp, byte[] payload) {
        this.kind = kind;
        this.timestamp = timestamp;
        this.payload = payload;
    }
}
