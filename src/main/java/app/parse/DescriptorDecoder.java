/*
 * Decodes a buffer into DecodeResult items in one of two layouts chosen by kind. Kind 0 reads a
 * record of two strings, two longs and trailing payload bytes. Any other kind walks a bit-packed
 * section of entries, each holding nested tag-length descriptors. It collects a ServiceEntry for
 * each entry that carries both a name descriptor and a provider descriptor.
 */
package app.parse;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;

import bitstream.BitReader;

import metadata.DecodedItem;
import metadata.DecodeResult;

import bytes.ByteReader;

import charset.Charsets;

import decoding.FieldReceiver;

import inputbuffer.DecodeContext;

import entries.ServiceEntry;

public final class DescriptorDecoder extends FieldReceiver {
    public final int kind;

    public DescriptorDecoder(int kind) {
        this.kind = kind;
    }

    @Override
    public final DecodeResult decodeBuffer(DecodeContext context, ByteBuffer buffer) {
        switch (kind) {
            case 0: {
                // A missing name or locale throws NullPointerException, and every byte after the
                // two longs becomes the payload.
                ByteReader reader = new ByteReader(buffer.array(), buffer.limit());
                String name = reader.readString();
                if (name == null) {
                    throw new NullPointerException();
                }
                String locale = reader.readString();
                if (locale == null) {
                    throw new NullPointerException();
                }
                long timestamp = reader.readLong();
                long duration = reader.readLong();
                byte[] payload = Arrays.copyOfRange(reader.data, reader.position, reader.limit);
                DecodedItem[] items = new DecodedItem[1];
                items[0] = new SectionRecord(name, locale, timestamp, duration, payload);
                return new DecodeResult(items);
            }
            default: {
                // Any buffer whose first byte is not 't' is rejected with null.
                if (buffer.get() != 't') {
                    return null;
                }
                BitReader bits = new BitReader(buffer.array(), buffer.limit());
                bits.skipBits(12);
                int sectionLength = bits.readBits(12);
                // position() counts bytes, and the last 4 bytes of the section are left out of the
                // entry loop. For example, position 3 after the 24 header bits with sectionLength
                // 100 gives payloadEnd 99.
                int payloadEnd = bits.position() + sectionLength - 4;
                bits.skipBits(44);
                bits.skipBytes(bits.readBits(12));
                bits.skipBits(16);
                ArrayList services = new ArrayList();
                while (bits.position() < payloadEnd) {
                    bits.skipBits(48);
                    int serviceId = bits.readBits(8);
                    bits.skipBits(4);
                    // Each entry's descriptor loop spans serviceLoopLength bytes after this field.
                    int serviceLoopLength = bits.readBits(12);
                    int serviceLoopEnd = bits.position() + serviceLoopLength;
                    String providerName = null;
                    String serviceName = null;
                    while (bits.position() < serviceLoopEnd) {
                        int tag = bits.readBits(8);
                        int len = bits.readBits(8);
                        // setPosition takes a bit offset, so descEnd * 8 later jumps to the end of
                        // the descriptor however much of its body was read.
                        int descEnd = bits.position() + len;
                        if (tag == 2) {
                            int streamType = bits.readBits(16);
                            bits.skipBits(8);
                            // In a tag-2 descriptor of stream type 3, each repetition reads a
                            // length-prefixed service name, keeping the last one, then skips a
                            // counted list of length-prefixed byte runs.
                            if (streamType == 3) {
                                while (bits.position() < descEnd) {
                                    int serviceNameLength = bits.readBits(8);
                                    byte[] bytes2 = new byte[serviceNameLength];
                                    bits.readBytes(serviceNameLength, bytes2);
                                    serviceName = new String(bytes2, Charsets.UTF_8);
                                    int audioChannelsLength = bits.readBits(8);
                                    for (int i = 0; i < audioChannelsLength; i++) {
                                        bits.skipBytes(bits.readBits(8));
                                    }
                                }
                            }
                        } else if (tag == 21) {
                            byte[] bytes = new byte[len];
                            bits.readBytes(len, bytes);
                            providerName = new String(bytes, Charsets.UTF_8);
                        }
                        // Other descriptors are skipped
                        bits.setPosition(descEnd * 8);
                    }
                    bits.setPosition(serviceLoopEnd * 8);
                    // Entries missing either name are dropped. The stored name is the service name
                    // followed directly by the provider name, with no separator.
                    if (serviceName != null && providerName != null) {
                        String name2 = serviceName + providerName;
                        services.add(new ServiceEntry(serviceId, name2));
                    }
                }
                // When no entry qualifies, the result is null rather than an empty result.
                return services.isEmpty() ? null : new DecodeResult(services);
            }
        }
    }
}
