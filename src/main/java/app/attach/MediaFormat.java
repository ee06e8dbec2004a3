package app.attach;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import kotlin.Pair;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

public final class MediaFormat {
    /**
     * JPEG qualities in falling order, from 85 down to 40.
     */
    public static final List jpegQualities = CollectionsKt.listOf(new Integer[]{85, 70, 55, 40});

    /** Formats a duration in seconds as m:ss; non-finite or non-positive values give 0:00. */
    public static String formatDuration(double d) {
        int i = 0;
        if (!Double.isInfinite(d) && !Double.isNaN(d) && d > 0.0d) {
            i = android.support.v4.media.session.AssortedHelpers.Q(d);
        }
        // With i = 125 this gives 2:05. Minutes are not split into hours, so 3600 gives 60:00.
        return String.format(Locale.ROOT, "%d:%02d", Arrays.copyOf(new Object[]{Integer.valueOf(i / 60), Integer.valueOf(i % 60)}, 2));
    }

    /**
     * Scales width and height down to fit the step's long and short side limits, never up, rounded
     * to even values of at least 2. Without a positive size the step's limits are returned as they are.
     */
    public static Pair fitWithin(int width, int height, ResizeStep step) {
        Intrinsics.checkNotNullParameter(step, "step");
        int shortSide = step.maxShortSide;
        int longSide = step.maxLongSide;
        if (width > 0 && height > 0) {
            // A square counts as landscape, so the long limit then applies to the width.
            boolean landscape = width >= height;
            double w = width;
            double h = height;
            // The scale is the tighter of the two ratios and is capped at 1. Example: 4000x3000
            // with long 1280 and short 720 gives min(0.32, 0.24) = 0.24, so 960x720.
            double scale = Math.min(1.0, Math.min((landscape ? longSide : shortSide) / w, (!landscape ? longSide : shortSide) / h));
            // Dividing by 2 and multiplying by 2 drops an odd pixel, so 961 becomes 960. A result
            // below 2 is raised to 2.
            int scaledWidth = android.support.v4.media.session.AssortedHelpers.Q(w * scale) / 2 * 2;
            Integer outWidth = scaledWidth < 2 ? 2 : scaledWidth;
            int scaledHeight = android.support.v4.media.session.AssortedHelpers.Q(h * scale) / 2 * 2;
            Integer outHeight = scaledHeight >= 2 ? scaledHeight : 2;
            return new Pair(outWidth, outHeight);
        }
        // Width takes the long side and height takes the short side.
        Integer outWidth = longSide;
        Integer outHeight = shortSide;
        return new Pair(outWidth, outHeight);
    }
}
