/*
 * The members and kinds of app.speedtest.ThrottledBody (a class the shrinker merged) that wait on classes
 * still left out of the build, moved here unchanged with the imports that only they use.
 * build/pending.py puts each back into ThrottledBody when what it uses comes in.
 */
package app.speedtest;

import de.blinkt.openvpn.fragments.ProgressCallback;
import java.util.Random;

final class ThrottledBodyPending {

    // cases of: public final void writeTo(okio.BufferedSink sink) throws java.io.IOException
    public final void writeTo(okio.BufferedSink sink) throws java.io.IOException {
        switch (kind) {
            case 0:
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(sink, "sink");
                // The 1 MiB block is filled once; every chunk is at most 64 KiB, so the inner loop
                // writes one slice from its start.
                byte[] block = new byte[1048576];
                new Random().nextBytes(block);
                int written = 0;
                // Writes in flushed chunks of at most 64 KiB and reports each chunk.
                while (written < this.count) {
                    // Example: 150000 bytes go out as chunks of 65536, 65536 and 18928, each
                    // flushed and then reported.
                    int chunkWant = Math.min(65536, this.count - written);
                    int blockOffset = 0;
                    while (blockOffset < chunkWant) {
                        int w = Math.min(chunkWant - blockOffset, block.length);
                        sink.write(block, 0, w);
                        blockOffset += w;
                    }
                    sink.flush();
                    written += chunkWant;
                    ((ProgressCallback) this.progressListener).invoke(Long.valueOf(chunkWant));
                }
                return;
        }
    }

    public ThrottledBody(int bytes, okhttp3.MediaType contentType, ProgressCallback progressListener) {
        this.variant = 0;
        this.count = bytes;
        this.content = contentType;
        this.progressListener = progressListener;
    }

}
