package app.speedtest;

import app.support5.ProgressAccumulator;
import app.support5.ProgressReporter;

import app.tls.AttachResult;

import buffering.FeatureFlags;

import de.blinkt.openvpn.fragments.ProgressCallback;


import java.util.Random;


// Variant 0 streams random filler bytes; variant 1 wraps another body and reports upload progress.
public final class ThrottledBody extends okhttp3.RequestBody {
    /**
     * count is a byte total for variant 0 but a part id for variant 1; content is a MediaType or
     * an AttachResult to match.
     */
    public final int variant;
    public final int count;
    public final Object content;
    public final Object progressListener;

    public ThrottledBody(int bytes, okhttp3.MediaType contentType, ProgressCallback progressListener) {
        this.variant = 0;
        this.count = bytes;
        this.content = contentType;
        this.progressListener = progressListener;
    }

    @Override
    public final long contentLength() {
        switch (this.variant) {
            case 0:
                return this.count;
            default:
                // Length is taken from the wrapped part's payload, so it must match what that part
                // writes.
                return ((AttachResult) this.content).payload.length();
        }
    }

    @Override
    public final okhttp3.MediaType contentType() {
        switch (this.variant) {
            case 0:
                return (okhttp3.MediaType) this.content;
            default:
                return ((AttachResult) this.content).mediaType;
        }
    }

    /**
     * Only the wrapping variant can be one-shot; the filler variant uses the default.
     */
    @Override
    public boolean isOneShot() {
        switch (this.variant) {
            case 1:
                return ((AttachResult) this.content).isOneShot();
            default:
                return super.isOneShot();
        }
    }

    /**
     * partId keys this part's entry in the reporter's progress map.
     */
    public ThrottledBody(AttachResult content, int partId, ProgressReporter progressListener) {
        this.variant = 1;
        this.content = content;
        this.count = partId;
        this.progressListener = progressListener;
    }

    @Override
    public final void writeTo(okio.BufferedSink sink) {
        switch (this.variant) {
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
            default:
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(sink, "sink");
                ProgressReporter progressReporter = (ProgressReporter) this.progressListener;
                Integer num = this.count;
                // This part's progress is reset to zero and reported before any byte is written.
                progressReporter.amounts.put(num, 0L);
                progressReporter.reportProgress();
                okio.RealBufferedSink progressSink = FeatureFlags.buffer(new ProgressAccumulator(sink, this));
                ((AttachResult) this.content).writeTo(progressSink);
                // The buffered wrapper may hold bytes, so it must be flushed or the tail is never
                // counted or sent.
                progressSink.flush();
                return;
        }
    }
}
