/*
 * Value holder for a rendered Picture and the width and height used to size its raster. Equality
 * compares the picture with Intrinsics.areEqual and both sizes with Float.compare, so NaN equals
 * NaN and 0.0 differs from -0.0. hashCode combines the same three fields with a factor of 31,
 * which keeps it consistent with equals.
 */
package map;

import android.graphics.Picture;
import kotlin.jvm.internal.Intrinsics;

public final class RenderedPicture {
    public final Picture picture;
    public final float width;
    public final float height;

    public RenderedPicture(Picture picture, float f, float f2) {
        this.picture = picture;
        this.width = f;
        this.height = f2;
    }

    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof RenderedPicture)) {
            return false;
        }
        RenderedPicture renderedPicture = (RenderedPicture) other;
        return Intrinsics.areEqual(this.picture, renderedPicture.picture) && Float.compare(this.width, renderedPicture.width) == 0 && Float.compare(this.height, renderedPicture.height) == 0;
    }

    public final int hashCode() {
        return Float.hashCode(this.height) + ((Float.hashCode(this.width) + this.picture.hashCode() * 31) * 31);
    }

    public final String toString() {
        Picture picture = this.picture;
        float f = this.width;
        float f2 = this.height;
        StringBuilder sbD = new StringBuilder("Rendered(picture=");
        sbD.append(picture);
        sbD.append(", width=");
        sbD.append(f);
        sbD.append(", height=");
        sbD.append(f2);
        sbD.append(")");
        return sbD.toString();
    }
}
