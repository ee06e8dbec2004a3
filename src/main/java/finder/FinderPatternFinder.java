/*
 * Confirms and collects candidate finder-pattern centers in a binary image. A caller that has
 * found a horizontal run matching the 1:1:3:1:1 ratio passes those run lengths to
 * handlePossibleCenter. It re-scans vertically, then horizontally, then diagonally through the
 * estimated center. Only when all three scans match does it merge the point into a nearby existing
 * center or add a new one. Accepted centers build up in possibleCenters with a confirmation count,
 * which haveMultiplyConfirmedCenters reads.
 */
package finder;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;

import core.buffer.BitMatrix;
import probe.ProbeOutcome;

public final class FinderPatternFinder {

    public static final ModuleSizeComparator moduleComparator = new ModuleSizeComparator();

    public final BitMatrix image;
    /**
     * Candidate centers accepted so far, each holding an averaged position, a module size and a
     * confirmation count. handlePossibleCenter only appends entries or replaces them.
     */
    public final ArrayList possibleCenters;
    public boolean found;
    /**
     * Scratch buffer of five run lengths shared by every cross-check pass. Each pass zeroes it
     * first, so calls on one instance must not overlap.
     */
    public final int[] stateCount;
    /**
     * May be null. It is told only about newly added centers, not about merges.
     */
    public final ProbeOutcome resultCallback;

    public FinderPatternFinder(BitMatrix image, ProbeOutcome resultCallback) {
        this.image = image;
        this.possibleCenters = new ArrayList();
        this.stateCount = new int[5];
        this.resultCallback = resultCallback;
    }

    /**
     * Returns the midpoint of the middle run, given the index just past the last run. For runs
     * {1,1,3,1,1} ending at 20: 20 - 1 - 1 - 3/2 = 16.5, the center of pixels 15 to 17.
     */
    public static float centerFromEnd(int[] stateCount, int end) {
        return end - stateCount[4] - stateCount[3] - stateCount[2] / 2.0f;
    }

    /**
     * Accepts five runs in a 1:1:3:1:1 ratio, letting each outer run stray by less than half a
     * module and the middle run by less than 1.5 modules. Any empty run, or a total under 7, fails
     * first. {2,2,6,2,2}: total 14, module 2, every run within its limit. {2,2,6,2,5}: total 17,
     * module about 2.43, and the last run is off by 2.57 against a limit of about 1.21, so it is
     * rejected.
     */
    public static boolean foundPatternCross(int[] stateCount) {
        int totalModuleSize = 0;
        for (int i = 0; i < 5; i++) {
            int count = stateCount[i];
            if (count == 0) {
                return false;
            }
            totalModuleSize += count;
        }
        if (totalModuleSize < 7) {
            return false;
        }
        float moduleSize = totalModuleSize / 7.0f;
        float maxVariance = moduleSize / 2.0f;
        return Math.abs(moduleSize - ((float) stateCount[0])) < maxVariance && Math.abs(moduleSize - ((float) stateCount[1])) < maxVariance && Math.abs((moduleSize * 3.0f) - ((float) stateCount[2])) < 3.0f * maxVariance && Math.abs(moduleSize - ((float) stateCount[3])) < maxVariance && Math.abs(moduleSize - ((float) stateCount[4])) < maxVariance;
    }

    /**
     * Squared Euclidean distance, which avoids a square root; (0,0) to (3,4) gives 25.
     */
    public static double squaredDistance(FinderPattern a, FinderPattern b) {
        double d = a.x - b.x;
        double d2 = a.y - b.y;
        return (d * d) + (d2 * d2);
    }

    /**
     * Takes the five horizontal run lengths of a candidate on row, with endColumn just past its
     * last run. Returns true when the candidate passes the vertical, horizontal and diagonal
     * checks and has been merged or added. Any failure returns false and leaves possibleCenters
     * unchanged.
     */
    public final boolean handlePossibleCenter(int row, int endColumn, int[] originalStateCount) {
        int stateCountTotal = originalStateCount[0] + originalStateCount[1] + originalStateCount[2]
                + originalStateCount[3] + originalStateCount[4];
        int estimatedColumn = (int) centerFromEnd(originalStateCount, endColumn);
        // The middle run's length caps the other runs in the straight cross-checks, so an
        // oversized light or outer run ends the scan early.
        int maxCount = originalStateCount[2];
        BitMatrix image = this.image;
        int height = image.height;
        int[] counts = this.stateCount;
        Arrays.fill(counts, 0);
        // Vertical cross-check through the estimated column
        int y;
        // Walks up from row while pixels are set. Reaching the top edge leaves no room for the
        // rest of the pattern, so centerY stays NaN.
        for (y = row; y >= 0 && image.get(estimatedColumn, y); y--) {
            counts[2]++;
        }
        float centerX = Float.NaN;
        float centerY;
        if (y >= 0) {
            // Stopping once this light run exceeds maxCount keeps a wide gap from being read as
            // part of the pattern.
            for (; y >= 0 && !image.get(estimatedColumn, y); y--) {
                if (counts[1] > maxCount) {
                    break;
                }
                counts[1]++;
            }
            if (y >= 0 && counts[1] <= maxCount) {
                for (; y >= 0 && image.get(estimatedColumn, y); y--) {
                    if (counts[0] > maxCount) {
                        break;
                    }
                    counts[0]++;
                }
                if (counts[0] <= maxCount) {
                    int below;
                    // Resumes at row + 1 so the starting pixel is counted only once in the middle
                    // run. Reaching the bottom edge rejects the candidate.
                    for (below = row + 1; below < height && image.get(estimatedColumn, below); below++) {
                        counts[2]++;
                    }
                    if (below != height) {
                        for (; below < height && !image.get(estimatedColumn, below); below++) {
                            if (counts[3] >= maxCount) {
                                break;
                            }
                            counts[3]++;
                        }
                        if (below != height && counts[3] < maxCount) {
                            for (; below < height && image.get(estimatedColumn, below); below++) {
                                if (counts[4] >= maxCount) {
                                    break;
                                }
                                counts[4]++;
                            }
                            int lastCount = counts[4];
                            // The vertical total must stay within 40% of the horizontal total,
                            // since 5 * |diff| < 2 * total. For a total of 14, a difference of up
                            // to 5 pixels passes.
                            if (lastCount < maxCount
                                    && Math.abs(counts[0] + counts[1] + counts[2] + counts[3] + lastCount - stateCountTotal) * 5 < stateCountTotal * 2
                                    && foundPatternCross(counts)) {
                                // centerY is measured back from the bottom end of the vertical
                                // runs, so it can be a fractional row.
                                centerY = centerFromEnd(counts, below);
                            } else {
                                centerY = Float.NaN;
                            }
                        } else {
                            centerY = Float.NaN;
                        }
                    } else {
                        centerY = Float.NaN;
                    }
                } else {
                    centerY = Float.NaN;
                }
            } else {
                centerY = Float.NaN;
            }
        } else {
            centerY = Float.NaN;
        }
        if (!Float.isNaN(centerY)) {
            // Horizontal cross-check along the found center row
            int crossRow = (int) centerY;
            int maxHorizontalCount = originalStateCount[2];
            int width = image.width;
            Arrays.fill(counts, 0);
            int x;
            for (x = estimatedColumn; x >= 0 && image.get(x, crossRow); x--) {
                counts[2]++;
            }
            if (x >= 0) {
                for (; x >= 0 && !image.get(x, crossRow); x--) {
                    if (counts[1] > maxHorizontalCount) {
                        break;
                    }
                    counts[1]++;
                }
                if (x >= 0 && counts[1] <= maxHorizontalCount) {
                    for (; x >= 0 && image.get(x, crossRow); x--) {
                        if (counts[0] > maxHorizontalCount) {
                            break;
                        }
                        counts[0]++;
                    }
                    if (counts[0] <= maxHorizontalCount) {
                        int right;
                        for (right = estimatedColumn + 1; right < width && image.get(right, crossRow); right++) {
                            counts[2]++;
                        }
                        if (right != width) {
                            for (; right < width && !image.get(right, crossRow); right++) {
                                if (counts[3] >= maxHorizontalCount) {
                                    break;
                                }
                                counts[3]++;
                            }
                            if (right != width && counts[3] < maxHorizontalCount) {
                                for (; right < width && image.get(right, crossRow); right++) {
                                    if (counts[4] >= maxHorizontalCount) {
                                        break;
                                    }
                                    counts[4]++;
                                }
                                int lastCount = counts[4];
                                // Tighter than the vertical test: the horizontal total must be
                                // within 20%, since 5 * |diff| < total. For a total of 14, only a
                                // difference of up to 2 pixels passes.
                                if (lastCount < maxHorizontalCount
                                        && Math.abs(counts[0] + counts[1] + counts[2] + counts[3] + lastCount - stateCountTotal) * 5 < stateCountTotal
                                        && foundPatternCross(counts)) {
                                    centerX = centerFromEnd(counts, right);
                                }
                            }
                        }
                    }
                }
            }
            if (!Float.isNaN(centerX)) {
                // Diagonal cross-check through the found center
                int crossColumn = (int) centerX;
                Arrays.fill(counts, 0);
                int step;
                // step is shared by the three up-left loops, and each loop also stops at the top
                // or left edge.
                for (step = 0; crossRow >= step && crossColumn >= step && image.get(crossColumn - step, crossRow - step); step++) {
                    counts[2]++;
                }
                if (counts[2] != 0) {
                    for (; crossRow >= step && crossColumn >= step && !image.get(crossColumn - step, crossRow - step); step++) {
                        counts[1]++;
                    }
                    if (counts[1] != 0) {
                        for (; crossRow >= step && crossColumn >= step && image.get(crossColumn - step, crossRow - step); step++) {
                            counts[0]++;
                        }
                        if (counts[0] != 0) {
                            int rows = image.height;
                            int columns = image.width;
                            // offset starts at 1 so the center pixel, already counted up-left, is
                            // not counted twice. It then carries on through the three down-right
                            // loops.
                            int offset = 1;
                            while (true) {
                                int diagonalRow = crossRow + offset;
                                if (diagonalRow >= rows) {
                                    break;
                                }
                                int diagonalColumn = crossColumn + offset;
                                if (diagonalColumn >= columns || !image.get(diagonalColumn, diagonalRow)) {
                                    break;
                                }
                                counts[2]++;
                                offset++;
                            }
                            while (true) {
                                int diagonalRow = crossRow + offset;
                                if (diagonalRow >= rows) {
                                    break;
                                }
                                int diagonalColumn = crossColumn + offset;
                                if (diagonalColumn >= columns || image.get(diagonalColumn, diagonalRow)) {
                                    break;
                                }
                                counts[3]++;
                                offset++;
                            }
                            if (counts[3] == 0) {
                                return false;
                            }
                            while (true) {
                                int diagonalRow = crossRow + offset;
                                if (diagonalRow >= rows) {
                                    break;
                                }
                                int diagonalColumn = crossColumn + offset;
                                if (diagonalColumn >= columns || !image.get(diagonalColumn, diagonalRow)) {
                                    break;
                                }
                                counts[4]++;
                                offset++;
                            }
                            if (counts[4] == 0) {
                                return false;
                            }
                            int total = 0;
                            for (int k = 0; k < 5; k++) {
                                int count = counts[k];
                                if (count == 0) {
                                    return false;
                                }
                                total += count;
                            }
                            if (total < 7) {
                                return false;
                            }
                            float moduleSize = total / 7.0f;
                            // Dividing by 1.333 lets each outer run stray by up to about three
                            // quarters of a module, looser than the half module in
                            // foundPatternCross. For a total of 14: module 2, limit about 1.5.
                            float maxVariance = moduleSize / 1.333f;
                            if (Math.abs(moduleSize - counts[0]) < maxVariance && Math.abs(moduleSize - counts[1]) < maxVariance
                                    && Math.abs(moduleSize * 3.0f - counts[2]) < 3.0f * maxVariance && Math.abs(moduleSize - counts[3]) < maxVariance
                                    && Math.abs(moduleSize - counts[4]) < maxVariance) {
                                // The stored module size comes from the original horizontal runs,
                                // not from the cross-checks.
                                float estimatedModuleSize = stateCountTotal / 7.0f;
                                int index = 0;
                                ArrayList centers;
                                // The first matching entry in list order absorbs the candidate,
                                // and later entries are not checked.
                                while (true) {
                                    centers = this.possibleCenters;
                                    if (index >= centers.size()) {
                                        break;
                                    }
                                    FinderPattern center = (FinderPattern) centers.get(index);
                                    float centerSize = center.estimatedModuleSize;
                                    float centerPatternX = center.x;
                                    float centerPatternY = center.y;
                                    // An existing center matches when both coordinates lie within
                                    // one estimated module and the sizes differ by at most 1 pixel
                                    // or by no more than the existing size.
                                    if (Math.abs(centerY - centerPatternY) <= estimatedModuleSize && Math.abs(centerX - centerPatternX) <= estimatedModuleSize) {
                                        float sizeDiff = Math.abs(estimatedModuleSize - centerSize);
                                        if (sizeDiff <= 1.0f || sizeDiff <= centerSize) {
                                            // Merge with the existing center, weighted by its count
                                            int count = center.count;
                                            int combinedCount = count + 1;
                                            float weight = count;
                                            float divisor = combinedCount;
                                            float combinedSize = (weight * center.estimatedModuleSize + estimatedModuleSize) / divisor;
                                            // A new FinderPattern replaces the entry, so objects
                                            // obtained earlier keep their old values.
                                            centers.set(index, new FinderPattern((centerPatternX * weight + centerX) / divisor,
                                                    (centerPatternY * weight + centerY) / divisor, combinedSize, combinedCount));
                                            return true;
                                        }
                                    }
                                    index++;
                                }
                                // No nearby center matched, so the candidate starts with count 1
                                // and is passed to resultCallback when one was given.
                                FinderPattern finderPattern = new FinderPattern(centerX, centerY, estimatedModuleSize, 1);
                                centers.add(finderPattern);
                                ProbeOutcome probeOutcome = this.resultCallback;
                                if (probeOutcome != null) {
                                    probeOutcome.onPatternFound(finderPattern);
                                }
                                return true;
                            }
                            return false;
                        }
                    }
                }
            }
        }
        return false;
    }

    /**
     * True only when at least three centers have each been confirmed twice or more and their
     * module sizes agree closely. The summed deviation of every center's size from the average
     * below must be at most 5% of the confirmed sizes' total. With fewer than three confirmed
     * centers it returns false without the second loop.
     */
    public final boolean haveMultiplyConfirmedCenters() {
        ArrayList centers = this.possibleCenters;
        int size = centers.size();
        Iterator it = centers.iterator();
        float totalDeviation = 0.0f;
        float totalModuleSize = 0.0f;
        int confirmedCount = 0;
        while (it.hasNext()) {
            FinderPattern finderPattern = (FinderPattern) it.next();
            if (finderPattern.count >= 2) {
                confirmedCount++;
                totalModuleSize += finderPattern.estimatedModuleSize;
            }
        }
        if (confirmedCount >= 3) {
            float average = totalModuleSize / size;
            Iterator it2 = centers.iterator();
            while (it2.hasNext()) {
                totalDeviation += Math.abs(((FinderPattern) it2.next()).estimatedModuleSize - average);
            }
            if (totalDeviation <= 0.05f * totalModuleSize) {
                return true;
            }
        }
        return false;
    }
}
