/*
 * A RequestBody whose behaviour is picked by variant: variant 0 reports count as its length and
 * treats content as a MediaType, while variant 1 delegates length, type and one-shot status to the
 * RequestBody held in content and sends its bytes through a ProgressAccumulator.
 */
package app.speedtest;

import app.support5.ProgressAccumulator;
import app.support5.ProgressReporter;

import okhttp3.RequestBody;






// Variant 0 streams random filler bytes; variant 1 wraps another body and reports upload progress.
public final class ThrottledBody extends okhttp3.RequestBody {
    public final int variant;
    /**
     * Byte length for variant 0; for variant 1, the key of this part in the reporter's amounts
     * map.
     */
    public final int count;
    public final Object content;
    public final Object progressListener;


    @Override
    public final long contentLength() throws java.io.IOException {
        switch (this.variant) {
            case 0:
                return this.count;
            default:
                return ((RequestBody) this.content).contentLength();
        }
    }

    @Override
    public final okhttp3.MediaType contentType() {
        switch (this.variant) {
            case 0:
                return (okhttp3.MediaType) this.content;
            default:
                return ((RequestBody) this.content).contentType();
        }
    }

    @Override
    public boolean isOneShot() {
        switch (this.variant) {
            case 1:
                return ((RequestBody) this.content).isOneShot();
            default:
                return super.isOneShot();
        }
    }

    public ThrottledBody(RequestBody content, int partId, ProgressReporter progressListener) {
        this.variant = 1;
        this.content = content;
        this.count = partId;
        this.progressListener = progressListener;
    }

    @Override
    public final void writeTo(okio.BufferedSink sink) throws java.io.IOException {
        switch (this.variant) {
            default:
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(sink, "sink");
                ProgressReporter progressReporter = (ProgressReporter) this.progressListener;
                Integer num = this.count;
                progressReporter.amounts.put(num, 0L);
                progressReporter.reportProgress();
                okio.BufferedSink progressSink = okio.Okio.buffer(new ProgressAccumulator(sink, this));
                ((RequestBody) this.content).writeTo(progressSink);
                // Flush pushes the bytes still held in the okio buffer through the accumulator
                // into sink; without it the tail of the body could stay unwritten when writeTo
                // returns.
                progressSink.flush();
                return;
        }
    }
}
