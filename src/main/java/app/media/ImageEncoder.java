/*
 * Turns a photo URI into a JPEG file that fits a byte limit. encodePhoto opens the URI three
 * times: once to read only the dimensions, once to read the EXIF orientation, and once to decode a
 * power-of-two downsampled ARGB bitmap that also fits a quarter of the heap. writeEncodedJpeg
 * applies the orientation and asks a JpegScaler for shrinking sizes and each listed quality until
 * one result fits the limit. It then writes that result under a random name in the target
 * directory and returns the file with its dimensions.
 */
package app.media;

import android.content.ContentResolver;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;

import androidx.exifinterface.media.ExifInterface;

import app.attach.MediaFormat;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.UUID;
import kotlin.Pair;
import kotlin.Result;
import kotlin.ResultKt;
import kotlin.Triple;
import kotlin.collections.SetsKt;
import kotlin.jvm.internal.Ref;
import kotlin.io.CloseableKt;

public final class ImageEncoder {
    /**
     * EXIF orientations 5 to 8 include a quarter turn, so for these the output width and height
     * are swapped.
     */
    public static final Set transposedOrientations = SetsKt.setOf(new Integer[]{5, 6, 7, 8});

    /**
     * Throws ImageEncodingException when the URI cannot be opened, has no readable bounds, cannot
     * be decoded, or cannot be made to fit 3,000,000 bytes. The decoded bitmap is recycled however
     * encoding ends.
     */
    public static EncodedImage encodePhoto(ContentResolver contentResolver, Uri uri, File file) {
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            int sampleSize = 1;
            options.inJustDecodeBounds = true;
            InputStream openInputStream = contentResolver.openInputStream(uri);
            if (openInputStream != null) {
                // Bounds-only pass: fills outWidth/outHeight and returns no bitmap.
                try {
                    BitmapFactory.decodeStream(openInputStream, null, options);
                } catch (Throwable th) {
                    CloseableKt.closeFinally(openInputStream, th);
                    throw th;
                }
                // The catch above closes the stream and rethrows, so the stream is closed on both
                // the failure and the success path.
                openInputStream.close();
                int i = options.outWidth;
                int i2 = options.outHeight;
                // Zero or negative bounds mean BitmapFactory could not read the image header.
                if (i <= 0 || i2 <= 0) {
                    throw new ImageEncodingException("no bounds");
                }
                Object obj;
                // Reading the orientation is best effort. A failure, a missing tag or an
                // unparsable value all fall back to 1, which applies no transform.
                try {
                    InputStream openInputStream2 = contentResolver.openInputStream(uri);
                    if (openInputStream2 == null) {
                        obj = null;
                    } else {
                        int exifOrientation;
                        try {
                            ExifInterface exif = new ExifInterface(openInputStream2);
                            String orientationTag = exif.getAttribute("Orientation");
                            if (orientationTag != null) {
                                try {
                                    exifOrientation = Integer.parseInt(orientationTag);
                                } catch (NumberFormatException unused) {
                                    exifOrientation = 1;
                                }
                            } else {
                                exifOrientation = 1;
                            }
                        } catch (Throwable th) {
                            CloseableKt.closeFinally(openInputStream2, th);
                            throw th;
                        }
                        openInputStream2.close();
                        obj = Integer.valueOf(exifOrientation);
                    }
                } catch (Throwable failure) {
                    // The failure is wrapped as a Result so the cast below sees a non-Integer and
                    // falls back to orientation 1.
                    obj = ResultKt.createFailure(failure);
                }
                Integer orientation = (Integer) (obj instanceof Result.Failure ? null : obj);
                int i3 = orientation != null ? orientation.intValue() : 1;
                BitmapFactory.Options options2 = new BitmapFactory.Options();
                List list = MediaFormat.jpegQualities;
                int max = Math.max(i, i2);
                while (true) {
                    // Doubles the sample size while the long side divided by the doubled value
                    // still stays at 4096 or more. For a long side of 10000: 10000/2 = 5000 gives
                    // sample 2, then 10000/4 = 2500 stops, so the decode is about 5000 px. For a
                    // long side of 3000 the sample stays at 1.
                    int doubled = sampleSize * 2;
                    if (max / doubled < 4096) {
                        break;
                    }
                    sampleSize = doubled;
                }
                // Keep the decoded bitmap within a quarter of the heap.
                long budget = Runtime.getRuntime().maxMemory() / 4;
                // Keeps doubling, up to 64, until width times height times 4 bytes fits the
                // budget. For 5000x4000 at sample 2: 2500 * 2000 * 4 = 20,000,000 bytes. At a
                // sample of 64 the loop stops whether or not the bitmap fits.
                for (; sampleSize < 64; sampleSize *= 2) {
                    long step = sampleSize;
                    long scaledWidth = i / step;
                    if (i2 / step * scaledWidth * 4L <= budget) {
                        break;
                    }
                }
                options2.inSampleSize = sampleSize;
                // ARGB_8888 uses the 4 bytes per pixel that the budget calculation assumes.
                options2.inPreferredConfig = Bitmap.Config.ARGB_8888;
                InputStream openInputStream3 = contentResolver.openInputStream(uri);
                if (openInputStream3 != null) {
                    Bitmap decodeStream;
                    try {
                        decodeStream = BitmapFactory.decodeStream(openInputStream3, null, options2);
                    } catch (Throwable th) {
                        CloseableKt.closeFinally(openInputStream3, th);
                        throw th;
                    }
                    openInputStream3.close();
                    if (decodeStream != null) {
                        try {
                            // Uses the "photo" prefix, a limit of 3,000,000 bytes and a 4096 px
                            // cap on the long side. The finally block frees the decoded pixels
                            // even if encoding throws.
                            return writeEncodedJpeg(decodeStream, i3, file, "photo", 3000000L, 4096);
                        } finally {
                            decodeStream.recycle();
                        }
                    }
                }
                throw new ImageEncodingException("decode failed");
            }
            throw new ImageEncodingException("no stream");
        } catch (Throwable undeclared$) {
            // rethrow$ passes a checked exception through unchanged without declaring it.
            throw rethrow$(undeclared$);
        }
    }

    /**
     * orientation is an EXIF value, and values outside 1 to 8 leave the matrix as the identity.
     * maxDimension caps the output's long side. Sizes then step down by a quarter, to no lower
     * than 640 px, or the cap if that is smaller.
     */
    public static EncodedImage writeEncodedJpeg(Bitmap bitmap, int orientation, File file, String prefix, long maxBytes, int maxDimension) throws IOException {
        try {
            Matrix matrix = new Matrix();
            // Orientation 2 mirrors, 3 turns a half turn and 4 flips vertically. Orientations 5
            // and 7 combine a quarter turn with a mirror, and 6 and 8 are plain quarter turns.
            switch (orientation) {
                case 1:
                    break;
                case 2:
                    matrix.postScale(-1.0f, 1.0f);
                    break;
                case 3:
                    matrix.postRotate(180.0f);
                    break;
                case 4:
                    matrix.postScale(1.0f, -1.0f);
                    break;
                case 5:
                    matrix.postRotate(90.0f);
                    matrix.postScale(-1.0f, 1.0f);
                    break;
                case 6:
                    matrix.postRotate(90.0f);
                    break;
                case 7:
                    matrix.postRotate(-90.0f);
                    matrix.postScale(-1.0f, 1.0f);
                    break;
                case 8:
                    matrix.postRotate(270.0f);
                    break;
            }
            Set set = transposedOrientations;
            boolean contains = set.contains(Integer.valueOf(orientation));
            // Output width and height after the orientation is applied.
            int i4 = contains ? bitmap.getHeight() : bitmap.getWidth();
            int i5 = contains ? bitmap.getWidth() : bitmap.getHeight();
            int max = Math.max(i4, i5);
            // The two refs are shared with the JpegScaler, which caches the last rendered size and
            // bitmap in them. The finally block below recycles whatever bitmap is left.
            Ref.IntRef intRef = new Ref.IntRef();
            intRef.element = -1;
            Ref.ObjectRef objectRef = new Ref.ObjectRef();
            try {
                List list2 = MediaFormat.jpegQualities;
                JpegScaler jpegScaler = new JpegScaler(intRef, objectRef, bitmap, matrix, i4, i5, max);
                // The starting long side is clamped to at least 1 and at most maxDimension. The
                // floor is 640, or the start value if that is smaller.
                int min = Math.min(max < 1 ? 1 : max, maxDimension);
                int min2 = Math.min(640, min);
                Triple triple = null;
                // Try every quality at each size, shrinking by a quarter until one fits the byte limit.
                search:
                while (min >= min2) {
                    // Qualities are tried in list order, and the first one that fits wins.
                    // Starting at 4096, the sizes tried are 4096, 3072, 2304, 1728, 1296, 972 and
                    // 729; the next, 546, falls below 640 and ends the search.
                    Iterator it = MediaFormat.jpegQualities.iterator();
                    while (it.hasNext()) {
                        Triple candidate = (Triple) jpegScaler.invoke(Integer.valueOf(min), Integer.valueOf(((Number) it.next()).intValue()));
                        if (((ByteArrayOutputStream) candidate.getFirst()).size() <= maxBytes) {
                            triple = candidate;
                            break search;
                        }
                    }
                    int smaller = (int) (min * 0.75d);
                    // Stops if truncation cannot shrink the size any further.
                    if (smaller == min) {
                        break;
                    }
                    min = smaller;
                }
                // No combination of size and quality fit under maxBytes.
                if (triple == null) {
                    throw new ImageEncodingException("too large");
                }
                // The target directory is created on demand. Encoding aborts only if it is missing
                // and cannot be created.
                if (!file.exists() && !file.mkdirs()) {
                    throw new ImageEncodingException("no dir");
                }
                // A random UUID in the name keeps repeated encodes from overwriting one another.
                File file2 = new File(file, prefix + "-" + UUID.randomUUID() + ".jpg");
                FileOutputStream fileOutputStream = new FileOutputStream(file2);
                try {
                    ((ByteArrayOutputStream) triple.getFirst()).writeTo(fileOutputStream);
                } catch (Throwable th) {
                    CloseableKt.closeFinally(fileOutputStream, th);
                    throw th;
                }
                fileOutputStream.close();
                // Reports the dimensions of the bitmap that was actually compressed, not those of
                // the source.
                return new EncodedImage(file2, ((Number) triple.getSecond()).intValue(), ((Number) triple.getThird()).intValue());
            } finally {
                // Recycles the scaler's last rendered bitmap on every exit path. The source bitmap
                // stays with the caller.
                Bitmap scaled = (Bitmap) objectRef.element;
                if (scaled != null) {
                    scaled.recycle();
                }
            }
        } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }

    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
