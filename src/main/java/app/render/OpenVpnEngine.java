/*
 * Adapts one upstream object, and each method casts it to the type that method needs, so an
 * instance must only get calls that match what it holds. Wrapping a p2.n_2 source, it forwards
 * reads and shifts positions by offset. As a renderer callback target, it queues work on a
 * ConnectStatus executor to reach that status's listener. Other methods treat upstream as a
 * per-track SparseLongArray, an x7.l0_2 or a held exception.
 */
package app.render;

import android.os.SystemClock;
import android.util.SparseLongArray;

import app.dispatch.TaskRunner;
import app.ui.DeferredActionRunnable;

import java.util.NoSuchElementException;

public final class OpenVpnEngine implements t1.j1_2, p2.n_2, p2.o_2, b8.e_2, c2.p0 {
    /**
     * Its meaning follows the role: an amount subtracted from source positions, the last
     * presentation time, the minimum tracked timestamp, or an elapsedRealtime deadline in
     * milliseconds.
     */
    public long offset;
    public Object upstream;

    public OpenVpnEngine() {
    }

    public OpenVpnEngine(long frameOffset, Object sink) {
        this.offset = frameOffset;
        this.upstream = sink;
    }

    // Wraps a source and reports its positions relative to start.
    public OpenVpnEngine(p2.n_2 source, long start) {
        this.upstream = source;
        w1.b_2.f(source.getPosition() >= start);
        this.offset = start;
    }

    // Keeps the largest timestamp seen per track type; when this type had no value yet or
    // held the current minimum, recomputes the minimum across all types.
    public void updateTrackedTime(int trackType, long timestamp) {
        SparseLongArray highest = (SparseLongArray) this.upstream;
        // SparseLongArray.get returns the given default for an absent key, so that value marks a
        // track type not seen before.
        long previous = highest.get(trackType, -9223372036854775807L);
        if (previous == -9223372036854775807L || timestamp > previous) {
            highest.put(trackType, timestamp);
            // Only a change that may raise the minimum causes a rescan. Example: types 1→50 and
            // 2→80 with offset 50. Raising type 2 to 100 keeps offset at 50, but raising type 1 to
            // 90 rescans and sets offset to 90.
            if (previous == -9223372036854775807L || previous == this.offset) {
                int ignored = w1.b0_2.a_3;
                if (highest.size() == 0) {
                    throw new NoSuchElementException();
                }
                long minimum = Long.MAX_VALUE;
                for (int index = 0; index < highest.size(); index++) {
                    minimum = Math.min(minimum, highest.valueAt(index));
                }
                this.offset = minimum;
                return;
            }
        }
    }

    /**
     * Errors are not delivered directly; they are wrapped in a TaskRunner and queued on the
     * status's executor.
     */
    @Override
    public void b(t1.h1_2 error) {
        ((ConnectStatus) this.upstream).executor.execute(new TaskRunner(this, 6, error));
    }

    @Override
    public int c(int errorType) {
        return ((p2.n_2) this.upstream).c(errorType);
    }

    @Override
    public void d(int surfaceWidth, int surfaceHeight) {
        ((ConnectStatus) this.upstream).executor.execute(new SurfaceSizeTask(this, surfaceWidth, surfaceHeight));
    }

    @Override
    public boolean e(byte[] buffer, int offset, int length, boolean allowEndOfStream) {
        return ((p2.n_2) this.upstream).e(buffer, offset, length, allowEndOfStream);
    }

    /**
     * A frame after the end is reported through b and is not forwarded. Otherwise the time is kept
     * in offset, and a kind 0 DelayedAction hands it to the listener's f.
     */
    @Override
    public void f(long presentationTimeUs) {
        ConnectStatus serverMal = (ConnectStatus) this.upstream;
        if (serverMal.ended) {
            b(new t1.h1_2("onOutputFrameAvailableForRendering() received after onEnded()"));
            return;
        }
        if (presentationTimeUs == 0L) {
            serverMal.zeroTimestampSeen = true;
        }
        this.offset = presentationTimeUs;
        ((ConnectStatus) this.upstream).executor.execute(new DelayedAction(0, presentationTimeUs, this));
    }

    /**
     * Example: an upstream length of 5000 with offset 1000 gives 4000. getPosition and u subtract
     * the same offset.
     */
    @Override
    public long getLength() {
        return ((p2.n_2) this.upstream).getLength() - this.offset;
    }

    @Override
    public long getPosition() {
        return ((p2.n_2) this.upstream).getPosition() - this.offset;
    }

    @Override
    public void h() {
        ((p2.o_2) this.upstream).h();
    }

    @Override
    public void i(t1.o0_2 videoSize) {
    }

    @Override
    public void j() {
    }

    @Override
    public int l(byte[] buffer, int offset, int length) {
        return ((p2.n_2) this.upstream).l(buffer, offset, length);
    }

    /**
     * The flag is set before the task is queued, so any later f or n sees it and reports an error.
     */
    @Override
    public void n() {
        ConnectStatus serverMal = (ConnectStatus) this.upstream;
        if (serverMal.ended) {
            b(new t1.h1_2("onEnded() received multiple times"));
            return;
        }
        serverMal.ended = true;
        serverMal.executor.execute(new DeferredActionRunnable(6, this));
    }

    @Override
    public void o() {
        ((p2.n_2) this.upstream).o();
    }

    @Override
    public void p(int bytesToPeek) {
        ((p2.n_2) this.upstream).p(bytesToPeek);
    }

    @Override
    public t1.o0_2 q() {
        return t1.o0_2.d;
    }

    @Override
    public void r(p2.z_2 unused) {
        ((p2.o_2) this.upstream).r(new x2.c_2(this, unused, unused));
    }

    @Override
    public int read(byte[] buffer, int offset, int length) throws y1.a_2, y1.b0_2, y1.d_2, y1.q_2, y1.t_2, y1.x_2 {
        return ((p2.n_2) this.upstream).read(buffer, offset, length);
    }

    @Override
    public void readFully(byte[] buffer, int offset, int length) {
        ((p2.n_2) this.upstream).readFully(buffer, offset, length);
    }

    @Override
    public p2.f0_2 s(int id, int type) {
        return ((p2.o_2) this.upstream).s(id, type);
    }

    @Override
    public boolean t(byte[] buffer, int offset, int length, boolean allowEndOfStream) {
        return ((p2.n_2) this.upstream).t(buffer, offset, length, allowEndOfStream);
    }

    @Override
    public long u() {
        return ((p2.n_2) this.upstream).u() - this.offset;
    }

    @Override
    public void v(byte[] buffer, int offset, int length) {
        ((p2.n_2) this.upstream).v(buffer, offset, length);
    }

    /**
     * The error argument is not read; the stored offset is set into the upstream's c field.
     */
    @Override
    public void w(Exception error) {
        x7.l0_2 serverCol = (x7.l0_2) this.upstream;
        long firstSampleTimestampUs = this.offset;
        serverCol.c.set(firstSampleTimestampUs);
    }

    @Override
    public void x(int bytesToSkip) {
        ((p2.n_2) this.upstream).x(bytesToSkip);
    }

    @Override
    public long y() {
        return this.offset;
    }

    // Holds the first exception and silently ignores calls for 100 ms after it; once that
    // window has passed, throws the held exception with the current one suppressed.
    public void throwAfterRetryWindow(Exception trackingException) {
        // Example: a first call at 1000 ms holds exception A until 1100. A call at 1050 returns. A
        // call at 1120 with B adds B to A as suppressed and throws A.
        long nowMs = SystemClock.elapsedRealtime();
        if (((Exception) this.upstream) == null) {
            this.upstream = trackingException;
            this.offset = nowMs + 100L;
        }
        if (nowMs >= this.offset) {
            // Throwable.addSuppressed rejects the exception itself, so the held exception is
            // skipped when the same object comes back.
            if (((Exception) this.upstream) != trackingException) {
                ((Exception) this.upstream).addSuppressed(trackingException);
            }
            Exception deferred = (Exception) this.upstream;
            // Clearing it first means the next call opens a new 100 ms window.
            this.upstream = null;
            throw rethrow(deferred);
        }
    }

    // Throws a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // T is erased, so the cast does nothing at run time. The return type lets callers write
        // throw rethrow(...).
        throw (T) thrown;
    }
}
