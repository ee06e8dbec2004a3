/*
 * Holds an int kind, a long timestamp and a byte-array payload in final fields, with no other
 * behaviour.
 */
package app.core;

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
