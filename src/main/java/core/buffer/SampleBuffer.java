/*
 * Wraps a probe result with a byte buffer, which starts as the shared empty array, and a 32-entry
 * int window. It also provides findPeakOffset, which picks a threshold between the two main peaks
 * of a histogram and uses no instance state.
 */
package core.buffer;

import scan.NotFoundException;
import scan.ProbeResult;

public final class SampleBuffer {
    public static final byte[] EMPTY_BYTES = {};
    public BitMatrix callback;
    public final ProbeResult source;
    public byte[] buffer;
    public final int[] window;

    public SampleBuffer(ProbeResult row) {
        this.source = row;
        this.buffer = EMPTY_BYTES;
        this.window = new int[32];
    }

    /**
     * Takes the tallest bucket and a second peak weighted by its squared distance from it, then returns the
     * lowest weighted point between the two, shifted left by 3.
     */
    public static int findPeakOffset(int[] histogram) {
        int histoLength = histogram.length;

        int maxValue = 0;
        int maxIndex = 0;
        // Ends equal to the tallest bucket's height, so totalPixels - histogram[x] below is never
        // negative.
        int totalPixels = 0;
        for (int x2 = 0; x2 < histoLength; x2++) {
            int height = histogram[x2];
            // The strict > keeps the lowest index when several buckets tie for the maximum.
            if (height > maxValue) {
                maxValue = height;
                maxIndex = x2;
            }
            if (height > totalPixels) {
                totalPixels = height;
            }
        }

        int cubicValue = 0;
        int cubicAtMax = 0;
        for (int x3 = 0; x3 < histoLength; x3++) {
            // The tallest bucket scores 0 here, so the second peak is always a different bucket
            // unless every other bucket is empty.
            int cubed = (x3 - maxIndex) * (x3 - maxIndex) * histogram[x3];
            if (cubed > cubicValue) {
                cubicValue = cubed;
                cubicAtMax = x3;
            }
        }

        // The swap makes maxIndex the lower peak and cubicAtMax the higher one, so the valley
        // search can walk downward between them.
        if (maxIndex > cubicAtMax) {
            int t = maxIndex;
            maxIndex = cubicAtMax;
            cubicAtMax = t;
        }

        // The peaks must be more than length/16 buckets apart, or NotFoundException is thrown;
        // with 32 buckets the limit is 2, so peaks at 4 and 6 fail and peaks at 4 and 7 pass.
        if (cubicAtMax - maxIndex > histoLength / 16) {
            int bestX = cubicAtMax - 1;
            int bestScore = -1;
            for (int x = cubicAtMax - 1; x > maxIndex; x--) {
                // The score weights the squared distance from the lower peak, the distance to the
                // upper peak and the valley depth; with peaks at 2 and 10 and x=6 it is
                // 16*4*(totalPixels-histogram[6]).
                int score = (x - maxIndex) * (x - maxIndex) * (cubicAtMax - x) * (totalPixels - histogram[x]);
                if (score > bestScore) {
                    bestX = x;
                    bestScore = score;
                }
            }
            // Shifting left by 3 multiplies the bucket index by 8, so bucket 6 gives 48.
            return bestX << 3;
        }
        throw NotFoundException.getInstance();
    }
}
