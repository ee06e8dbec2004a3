/*
 * Result value for an encoded JPEG: the written file plus the pixel width and height of the bitmap
 * that was compressed. Equality, hashing and the readable form each cover all three fields.
 */
package app.media;

import util.AppLog;

import java.io.File;
import kotlin.jvm.internal.Intrinsics;

public final class EncodedImage {
    public final int height;
    public final File file;
    public final int width;

    /**
     * Width comes before height, and both follow the file.
     */
    public EncodedImage(File file, int i, int i2) {
        this.file = file;
        this.width = i;
        this.height = i2;
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof EncodedImage)) {
            return false;
        }
        EncodedImage encodedImage = (EncodedImage) obj;
        // Equal only when the File objects are equal (a path comparison) and both dimensions are
        // identical.
        return Intrinsics.areEqual(this.file, encodedImage.file) && this.width == encodedImage.width && this.height == encodedImage.height;
    }

    public final int hashCode() {
        return Integer.hashCode(this.height) + AppLog.mix(this.width, this.file.hashCode() * 31, 31);
    }

    public final String toString() {
        StringBuilder sb = new StringBuilder("Encoded(file=");
        sb.append(this.file);
        sb.append(", width=");
        sb.append(this.width);
        sb.append(", height=");
        return AppLog.close(sb, this.height, ")");
    }
}
