/*
 * Holds shared constant values as interface fields, which are implicitly public, static and final
 * and are built once when the interface is initialized.
 */
package app.util;

import android.graphics.Bitmap;
import android.graphics.ColorFilter;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.Typeface;

public interface DefaultValues {

    /**
     * The PointF and Path fields are mutable objects shared by every reader, so a change made
     * through one reference is seen everywhere.
     */
    PointF pointA = new PointF();
    PointF pointB = new PointF();
    Float fifteen = 15f;
    Float sixteen = 16f;
    Float seventeen = 17f;
    PointF pointF = new PointF();
    PointF pointG = new PointF();
    Float zero = 0f;
    PointF pointI = new PointF();
    animation.ScaleValue holder = new animation.ScaleValue();
    Float one = 1f;
    Float one_one = 1.1f;
    Float one_two = 1.2f;
    Float one_three = 1.3f;
    /**
     * Alias fields hold the same Float instances as the fields they copy, so == between them is
     * true.
     */
    Float zer_zero = zero;
    Float ze_ze = zer_zero;
    Float two = 2f;
    Float three = 3f;
    Float four = 4f;
    Float five = 5f;
    Float six = 6f;
    Float seven = 7f;
    Float eight = 8f;
    Float nine = 9f;
    Float ten = 10f;
    Float eleven = 11f;
    Float twelve = 12f;
    Float twelve_one = 12.1f;
    Float thirteen = 13f;
    Float fourteen = 14f;
    Float fifteen_alias = fifteen;
    Float sixteen_alias = sixteen;
    Float seventeen_alias = seventeen;
    Float eighteen = 18f;
    ColorFilter colorFilter = new ColorFilter();
    Integer[] emptyIntegers = new Integer[0];
    Typeface typeface = Typeface.DEFAULT;
    /**
     * A 1×1 ALPHA_8 bitmap is allocated during interface initialization.
     */
    Bitmap bitmap = Bitmap.createBitmap(1, 1, Bitmap.Config.ALPHA_8);
    /**
     * get() runs once during initialization, and text keeps that result.
     */
    String text = get();

    static String get() {
        return "dynamic_text";
    }

    Path path = new Path();
}
