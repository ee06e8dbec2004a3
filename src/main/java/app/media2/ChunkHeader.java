/*
 * Reads an eight-byte chunk header into a shared ByteReader buffer and returns it as a type and a
 * size.
 */
package app.media2;

import p2.ExtractorInput;

import w1.ByteReader;

public final class ChunkHeader {
    public final int type;
    public final long size;

    public static ChunkHeader peek(final ExtractorInput extractorInput, final ByteReader byteReader) {
        extractorInput.readFully(byteReader.data, 0, 8);
        // Rewind so the two reads start at the first byte just filled.
        byteReader.setPosition(0);
        return new ChunkHeader(byteReader.readInt(), byteReader.readLittleEndianUnsignedInt());
    }

    public ChunkHeader(final int type, final long size) {
        this.type = type;
        this.size = size;
    }
}
