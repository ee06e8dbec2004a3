/*
 * Library copies that the shrinker merged into android.support.v4.media.session.AssortedHelpers, moved out of
 * the app's AssortedHelpers unchanged. They stay out of the build for good: the served libraries hold them
 * (kotlinx.coroutines' handleCoroutineException, androidx.concurrent's
 * CallbackToFutureAdapter.getFuture, Tink's SharedPrefKeysetReader/Writer, media3's
 * ProjectionDecoder, Guava's ByteStreams.toByteArray, androidx.activity's PickVisualMedia,
 * androidx.core's View.allViews); their callers point at the library.
 */
package android.support.v4.media.session

import androidx.appcompat.widget.c3_2
import ha.f1_2
import java.io.ByteArrayInputStream
import java.security.GeneralSecurityException
import java.util.zip.Inflater
import v0.u0_2
import v0.v0_2
import androidx.media3.common.util.ParsableByteArray
import com.google.common.util.concurrent.ListenableFuture
import kotlin.addSuppressed
import com.google.crypto.tink.subtle.Hex
import android.content.SharedPreferences
import android.os.Build
import android.view.View
import java.io.IOException
import java.util.ArrayDeque
import java.util.Arrays
import java.util.concurrent.TimeUnit

internal object AssortedHelpersLibrary {
        @JvmField
        @Volatile
        var a: v5.d_2? = null

        @JvmField
        @Volatile
        var b: v5.c_2? = null

        /**
         * Parses the boxes of [input], inflating the payload first when its magic asks for it. Returns
         * null on an unknown magic or on any malformed box.
         */
        @JvmStatic
        public fun M(input: ParsableByteArray): ArrayList<o2.e_2>? {
            var raw: ParsableByteArray = input
            // The parse works only when input.t() returns 0; any other value ends it at once with
            // null.
            if (input.t() != 0) return null
            input.G(7)
            val magic: Int = raw.g()
            // Only two magic values are accepted: the first sends the payload through the inflater
            // into a fresh array, the second reads the boxes in place, and any other returns null
            // at 452.
            if (magic == 1684433976) {
                raw = ParsableByteArray()
                // Inflater(true) runs in nowrap mode, so the payload is raw deflate data with no
                // zlib header or checksum.
                val inflater = Inflater(true)
                try {
                    // The return inside the try still runs the finally, so the inflater's native
                    // memory is released on both the failure and the success path.
                    if (!w1.b0_2.B(input, raw, inflater)) return null
                } finally {
                    inflater.end()
                }
            } else if (magic != 1918990112) {
                return null
            }
            val out = ArrayList<o2.e_2>()
            var pos: Int = raw.b
            val limit: Int = raw.c
            while (pos < limit) {
                val containerStart: Int = pos
                // A box's end is its start plus the stored length; a length that is zero or
                // negative, or one that would run past the limit, rejects the whole input rather
                // than skipping the box.
                val containerEnd: Int = raw.g() + pos
                if (containerEnd <= containerStart || containerEnd > limit) return null
                if (raw.g() == 1835365224) {
                    val parsed: o2.e_2? =
                        run parse@{
                            val n: Int = raw.g()
                            // Capping n at 10000 bounds the points allocation before any more is
                            // read; unique at 469 and p at 499 bound the other arrays in the same
                            // way.
                            if (n < 0 || n > 10000) return@parse null
                            val points: FloatArray = FloatArray(n)
                            for (k in 0 until n) points[k] = java.lang.Float.intBitsToFloat(raw.g())
                            val unique: Int = raw.g()
                            if (unique < 0 || unique > 32000) return@parse null
                            val log: Double = Math.log(2.0)
                            // quantBits is ceil(log2(2n)), wide enough for a zigzag-coded delta
                            // between indices of n points; for n = 100, log2(200) ≈ 7.64 gives 8.
                            val quantBits: Int = Math.ceil(Math.log(n * 2.0) / log).toInt()
                            val rData: ByteArray = raw.a
                            val delta: n3.f_2 = n3.f_2(rData, rData.size)
                            delta.r(raw.b * 8)
                            // Each unique entry keeps five floats taken from points, one per
                            // column; runningQ holds the last index of each column, so each new
                            // index is a delta from the index above it.
                            val rFull = FloatArray(unique * 5)
                            val runningQ = IntArray(5)
                            var ridx = 0
                            for (x in 0 until unique) {
                                var c = 0
                                while (c < 5) {
                                    val e: Int = delta.j(quantBits)
                                    // For example, e = 3 decodes to (1 xor -1) = -2, and e = 4
                                    // decodes to 2; the sum must stay inside 0 until n or the box
                                    // is rejected.
                                    val q: Int = ((e shr 1) xor -(e and 1)) + runningQ[c] // zigzag decode
                                    if (q >= n || q < 0) return@parse null
                                    rFull[ridx++] = points[q]
                                    runningQ[c] = q
                                    c++
                                }
                            }
                            // Rounding up to a multiple of 8 turns a position of 13 into 20 and
                            // 7.inv(), that is 16, so the count that follows starts on a byte
                            // edge.
                            delta.r(((delta.h() + 7) and 7.inv())) // byte-align
                            val numAtt: Int = delta.j(32)
                            // Each attribute header takes at least 48 bits of the remaining data.
                            val remainingBits: Long = rData.size.toLong() * 8 - delta.h()
                            // The product is taken as a Long so that a huge numAtt can't overflow
                            // into a small value that passes the check.
                            if (numAtt < 0 || numAtt.toLong() * 48 > remainingBits) return@parse null
                            val cd = arrayOfNulls<androidx.activity.result.h>(numAtt)
                            for (a in 0 until numAtt) {
                                val uvBits: Int = delta.j(8)
                                val xyBits: Int = delta.j(8)
                                val p: Int = delta.j(32)
                                if (p < 0 || p > 128000) return@parse null
                                // triBits follows the same rule as quantBits, sized on unique; for
                                // unique = 1000, log2(2000) ≈ 10.97 gives 11.
                                val triBits: Int = Math.ceil(Math.log(unique * 2.0) / log).toInt()
                                val vx = FloatArray(p * 3)
                                val vy = FloatArray(p * 2)
                                // tq starts again at 0 for each attribute and builds up across
                                // that attribute's p indices; each index picks one entry of rFull,
                                // whose first three floats go to vx and last two to vy.
                                var tq = 0
                                var ti = 0
                                while (ti < p) {
                                    val e: Int = delta.j(triBits)
                                    tq += (e shr 1) xor -(e and 1)
                                    if (tq < 0 || tq >= unique) return@parse null
                                    vx[ti * 3] = rFull[tq * 5]
                                    vx[ti * 3 + 1] = rFull[tq * 5 + 1]
                                    vx[ti * 3 + 2] = rFull[tq * 5 + 2]
                                    vy[ti * 2] = rFull[tq * 5 + 3]
                                    vy[ti * 2 + 1] = rFull[tq * 5 + 4]
                                    ti++
                                }
                                cd[a] = androidx.activity.result.h(uvBits, vx, vy, xyBits)
                            }
                            o2.e_2(cd)
                        }
                    // One malformed box makes the whole result null, not a shorter list.
                    if (parsed == null) return null
                    out.add(parsed)
                }
                raw.F(containerEnd)
                // pos jumps to the box's end whether or not the box was of the parsed kind, so
                // boxes of other kinds are skipped whole.
                pos = containerEnd
            }
            return out
        }

        /**
         * Parses a keyset from the stream of [reader], closing the stream afterwards.
         *
         * @throws GeneralSecurityException if parsing/validation of the keyset failed.
         * @throws IOException if reading from the stream fails
         */
        @JvmStatic
        @Throws(IOException::class, GeneralSecurityException::class)
        public fun O(reader: v9.f_2): c3_2 {
            // The reader's field is cast straight to ByteArrayInputStream; a reader holding
            // another kind of stream fails here with ClassCastException.
            val stream = reader.b as ByteArrayInputStream
            val binaryKeyset: f1_2
            try {
                binaryKeyset = f1_2.D(stream, com.google.crypto.tink.shaded.protobuf.r_2.a())
            } finally {
                // Closing in finally releases the stream even when parsing throws.
                stream.close()
            }
            return c3_2.m(binaryKeyset)
        }

        /**
         * Reads all of the bytes from [input] into a byte array. This method assumes that
         * `read` returns -1 if-and-only-if the end of the stream has been reached.
         */
        @JvmStatic
        @Throws(IOException::class)
        public fun W(input: ac.d_2): ByteArray {
            val buffers: ArrayDeque<ByteArray> = ArrayDeque<ByteArray>(20)
            // highestOneBit(0) is 0, so the first buffer is max(128, 0) = 128 bytes, below the
            // 8192 ceiling.
            var capacity: Int = Math.min(8192, Math.max(128, Integer.highestOneBit(0) * 2))
            var totalRead: Int = 0

            // The cap is 8 below Int.MAX_VALUE; the loop stops once that many bytes have been
            // read.
            while (totalRead < 2147483639) {
                // The last buffer is trimmed so that the buffers together never hold more than the
                // cap.
                val bufferSize: Int = Math.min(capacity, 2147483639 - totalRead)
                val buffer = ByteArray(bufferSize)
                buffers.add(buffer)

                var offset = 0
                while (offset < bufferSize) {
                    val count = input.read(buffer, offset, bufferSize - offset)
                    // A read of -1 is taken as the end of the stream, even partway through a
                    // buffer; the buffers are then combined with totalRead as the count.
                    if (count == -1) {
                        // EOF reached
                        return d(buffers, totalRead)
                    }
                    offset += count
                    totalRead += count
                }

                // Grow the next buffer, saturating at the Int range.
                val grown: Long = capacity.toLong() * (if (capacity < 4096) 4 else 2)
                // Buffers grow fourfold while below 4096 bytes and double after that: 128, 512,
                // 2048, 8192, then 16384.
                capacity = if (grown > Int.MAX_VALUE) Int.MAX_VALUE else if (grown < Int.MIN_VALUE) Int.MIN_VALUE else grown.toInt()
            }

            // At this point, we've read the maximum array size. Try to read one more byte to check whether we're
            // at the end of the stream.
            if (input.read() != -1) {
                // Only a stream longer than the cap reaches this point with another byte left to
                // read.
                throw OutOfMemoryError("input is too large to fit in a byte array")
            }

            return d(buffers, 2147483639)
        }

        /** Writes the keyset of [encryptedHandle], hex-encoded, through the writer's SharedPreferences editor. */
        @JvmStatic
        @Throws(IOException::class)
        public fun b0(
            encryptedHandle: c3_2,
            writer: a6.w_2,
        ) {
            val binKeyset: com.google.crypto.tink.shaded.protobuf.a_2 = encryptedHandle.A as f1_2
            // commit() writes at once and reports the outcome, which lets a failed write surface
            // as an IOException; the key is the string held in writer.B.
            val success: Boolean =
                (writer.A as SharedPreferences.Editor).putString(
                    writer.B as String,
                    Hex.encode(binKeyset.e()),
                ).commit()
            if (!success) {
                throw IOException("Failed to write to SharedPreferences")
            }
        }

        @JvmStatic public fun j(view: View): u0_2 =
            u0_2(1, v0_2(view, null))

        @JvmStatic
        public fun m(): Set<*> =
            if (Build.VERSION.SDK_INT >= 34) {
                androidx.emoji2.text.p_2.a()
            } else {
                a5.a0_2.w()
            }

        /** Runs [resolver] with a fresh completer and returns its future; a thrown exception fails the future. */
        @JvmStatic
        public fun o(resolver: v.i_2): ListenableFuture {
            val completer = v.h()
            completer.c = v.m_2()
            val future = ListenableFuture(completer)
            completer.b = future
            // The completer's tag starts as the resolver's class and is replaced only when the
            // resolver returns a non-null tag.
            completer.a = resolver.javaClass
            try {
                val tag = resolver.a(completer)
                if (tag != null) {
                    completer.a = tag
                }
            } catch (e: Exception) {
                // An Exception from the resolver is put into the future rather than thrown, so the
                // caller still gets a future to observe.
                future.A.k(e)
            }
            return future
        }

        @JvmStatic
        public fun x(mediaType: e.e_2): String? =
            when (mediaType) {
                is e.d_2 -> "image/*"
                is e.c_2 -> null
            }

        @JvmStatic
        public fun z(context: gi.l_2, exception: Throwable) {
            var error: Throwable = exception
            try {
                // A handler found in the context takes the error and ends the call; when none is
                // found, the fallback at 662 receives it.
                val handler = context.j(bj.a0_2.z) as bj.b0_2?
                if (handler != null) {
                    handler.N(error)
                    return
                }
            } catch (t: Throwable) {
                // When looking up or running the handler throws something other than the original
                // error, both are reported: the new one is wrapped with the original added as
                // suppressed.
                if (error !== t) {
                    val ex = RuntimeException("Exception while trying to handle coroutine exception", t)
                    addSuppressed(ex, error)
                    error = ex
                }
                gj.d_2.d(context, error)
                return
            }
            gj.d_2.d(context, error)
        }
}
