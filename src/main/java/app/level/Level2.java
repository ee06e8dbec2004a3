/*
 * Defines a fixed table of 48 levels, each with board dimensions, minimum dimensions and an
 * UnlockSpec, built once in the static initializer. The constructor derives totalWeight by
 * summing, over the spec's costs, each cost's count times the spec's baseCost plus that cost's
 * offset. Levels 1 to 24 are square boards and levels 25 to 48 are taller than wide. In every
 * entry the minimum dimensions are below the board dimensions.
 */
package app.level;

import cost.Cost;
import app.render.UnlockSpec;

public final class Level2 {
    /**
     * Ordered by level, so levels[n - 1] holds level n for n from 1 to 48.
     */
    public static final Level2[] levels;
    public final int level;
    public final int width;
    public final int height;
    public final int minWidth;
    public final int minHeight;
    /**
     * Kept by reference; totalWeight is computed from it once, so changing its baseCost or costs
     * later leaves totalWeight stale.
     */
    public final UnlockSpec unlock;
    /**
     * Sum of count * (baseCost + offset) over the spec's costs, fixed at construction.
     */
    public final int totalWeight;

    static {
        // Each level gets its own UnlockSpec object even where values repeat, as with the specs
        // for levels 2 and 25, so changing one spec's public fields affects only one level.
        final UnlockSpec unlockSpec = new UnlockSpec(5, new Cost(1, 3, 3));
        final UnlockSpec unlockSpec2 = new UnlockSpec(7, new Cost(1, 5, 3));
        final UnlockSpec unlockSpec3 = new UnlockSpec(10, new Cost(1, 8, 3));
        final UnlockSpec unlockSpec4 = new UnlockSpec(12, new Cost(1, 12, 3));
        final UnlockSpec unlockSpec5 = new UnlockSpec(14, new Cost(1, 18, 3));
        final UnlockSpec unlockSpec6 = new UnlockSpec(18, new Cost(1, 22, 3));
        final UnlockSpec unlockSpec7 = new UnlockSpec(20, new Cost(1, 30, 3));
        final UnlockSpec unlockSpec8 = new UnlockSpec(24, new Cost(1, 36, 3));
        final UnlockSpec unlockSpec9 = new UnlockSpec(28, new Cost(1, 44, 3));
        final UnlockSpec unlockSpec10 = new UnlockSpec(36, new Cost(1, 62, 3));
        final UnlockSpec unlockSpec11 = new UnlockSpec(42, new Cost(1, 86, 3));
        final UnlockSpec unlockSpec12 = new UnlockSpec(48, new Cost(1, 114, 3));
        final UnlockSpec unlockSpec13 = new UnlockSpec(56, new Cost(1, 144, 3));
        final UnlockSpec unlockSpec14 = new UnlockSpec(68, new Cost(1, 174, 3));
        final UnlockSpec unlockSpec15 = new UnlockSpec(42, new Cost(2, 102, 3));
        final UnlockSpec unlockSpec16 = new UnlockSpec(56, new Cost(2, 140, 3));
        final UnlockSpec unlockSpec17 = new UnlockSpec(36, new Cost(4, 92, 3));
        final UnlockSpec unlockSpec18 = new UnlockSpec(48, new Cost(4, 114, 3));
        final UnlockSpec unlockSpec19 = new UnlockSpec(56, new Cost(4, 144, 3));
        final UnlockSpec unlockSpec20 = new UnlockSpec(68, new Cost(4, 174, 3));
        final UnlockSpec unlockSpec21 = new UnlockSpec(56, new Cost(6, 136, 3));
        final UnlockSpec unlockSpec22 = new UnlockSpec(68, new Cost(6, 175, 3));
        final UnlockSpec unlockSpec23 = new UnlockSpec(62, new Cost(8, 163, 3));
        // Level 24's spec is the only one built with the no-argument constructor and given
        // baseCost and a two-element costs array directly, so both costs enter its totalWeight.
        final UnlockSpec unlockSpec24 = new UnlockSpec();
        unlockSpec24.baseCost = 62;
        unlockSpec24.costs = new Cost[]{new Cost(8, 156, 3), new Cost(2, 155, 3)};
        final UnlockSpec unlockSpec25 = new UnlockSpec(7, new Cost(1, 5, 3));
        final UnlockSpec unlockSpec26 = new UnlockSpec(11, new Cost(1, 10, 3));
        final UnlockSpec unlockSpec27 = new UnlockSpec(14, new Cost(1, 16, 3));
        final UnlockSpec unlockSpec28 = new UnlockSpec(18, new Cost(1, 22, 3));
        final UnlockSpec unlockSpec29 = new UnlockSpec(24, new Cost(1, 32, 3));
        final UnlockSpec unlockSpec30 = new UnlockSpec(28, new Cost(1, 49, 3));
        final UnlockSpec unlockSpec31 = new UnlockSpec(15, new Cost(1, 18, 3));
        final UnlockSpec unlockSpec32 = new UnlockSpec(18, new Cost(1, 24, 3));
        final UnlockSpec unlockSpec33 = new UnlockSpec(22, new Cost(1, 32, 3));
        final UnlockSpec unlockSpec34 = new UnlockSpec(28, new Cost(1, 38, 3));
        final UnlockSpec unlockSpec35 = new UnlockSpec(32, new Cost(1, 49, 3));
        final UnlockSpec unlockSpec36 = new UnlockSpec(36, new Cost(1, 63, 3));
        final UnlockSpec unlockSpec37 = new UnlockSpec(27, new Cost(1, 43, 3));
        final UnlockSpec unlockSpec38 = new UnlockSpec(36, new Cost(1, 64, 3));
        final UnlockSpec unlockSpec39 = new UnlockSpec(36, new Cost(1, 62, 3));
        final UnlockSpec unlockSpec40 = new UnlockSpec(28, new Cost(1, 44, 3));
        final UnlockSpec unlockSpec41 = new UnlockSpec(34, new Cost(1, 56, 3));
        final UnlockSpec unlockSpec42 = new UnlockSpec(42, new Cost(1, 84, 3));
        final UnlockSpec unlockSpec43 = new UnlockSpec(38, new Cost(1, 72, 3));
        final UnlockSpec unlockSpec44 = new UnlockSpec(41, new Cost(1, 80, 3));
        final UnlockSpec unlockSpec45 = new UnlockSpec(46, new Cost(1, 108, 3));
        final UnlockSpec unlockSpec46 = new UnlockSpec(38, new Cost(1, 70, 3));
        final UnlockSpec unlockSpec47 = new UnlockSpec(42, new Cost(1, 90, 3));
        final UnlockSpec unlockSpec48 = new UnlockSpec(50, new Cost(1, 118, 3));
        // Levels 10, 16 and 22 each start a new group of square boards whose minimums drop back to
        // 14, 14 and 18 after reaching 24.
        levels = new Level2[]{new Level2(1, 10, 10, 8, 8, unlockSpec), new Level2(2, 12, 12, 10, 10, unlockSpec2), new Level2(3, 14, 14, 12, 12, unlockSpec3), new Level2(4, 16, 16, 14, 14, unlockSpec4), new Level2(5, 18, 18, 16, 16, unlockSpec5), new Level2(6, 20, 20, 18, 18, unlockSpec6), new Level2(7, 22, 22, 20, 20, unlockSpec7), new Level2(8, 24, 24, 22, 22, unlockSpec8), new Level2(9, 26, 26, 24, 24, unlockSpec9), new Level2(10, 32, 32, 14, 14, unlockSpec10), new Level2(11, 36, 36, 16, 16, unlockSpec11), new Level2(12, 40, 40, 18, 18, unlockSpec12), new Level2(13, 44, 44, 20, 20, unlockSpec13), new Level2(14, 48, 48, 22, 22, unlockSpec14), new Level2(15, 52, 52, 24, 24, unlockSpec15), new Level2(16, 64, 64, 14, 14, unlockSpec16), new Level2(17, 72, 72, 16, 16, unlockSpec17), new Level2(18, 80, 80, 18, 18, unlockSpec18), new Level2(19, 88, 88, 20, 20, unlockSpec19), new Level2(20, 96, 96, 22, 22, unlockSpec20), new Level2(21, 104, 104, 24, 24, unlockSpec21), new Level2(22, 120, 120, 18, 18, unlockSpec22), new Level2(23, 132, 132, 20, 20, unlockSpec23), new Level2(24, 144, 144, 22, 22, unlockSpec24), new Level2(25, 8, 18, 6, 16, unlockSpec25), new Level2(26, 8, 32, 6, 14, unlockSpec26), new Level2(27, 12, 26, 10, 24, unlockSpec27), new Level2(28, 12, 36, 10, 16, unlockSpec28), new Level2(29, 16, 36, 14, 16, unlockSpec29), new Level2(30, 16, 48, 14, 22, unlockSpec30), new Level2(31, 8, 48, 6, 22, unlockSpec31), new Level2(32, 8, 64, 6, 14, unlockSpec32), new Level2(33, 8, 80, 6, 18, unlockSpec33), new Level2(34, 8, 96, 6, 22, unlockSpec34), new Level2(35, 8, 120, 6, 18, unlockSpec35), new Level2(36, 8, 144, 6, 22, unlockSpec36), new Level2(37, 12, 64, 10, 14, unlockSpec37), new Level2(38, 12, 88, 10, 20, unlockSpec38), new Level2(39, 16, 64, 14, 14, unlockSpec39), new Level2(40, 20, 36, 18, 16, unlockSpec40), new Level2(41, 20, 44, 18, 20, unlockSpec41), new Level2(42, 20, 64, 18, 14, unlockSpec42), new Level2(43, 22, 48, 20, 22, unlockSpec43), new Level2(44, 24, 48, 22, 22, unlockSpec44), new Level2(45, 24, 64, 22, 14, unlockSpec45), new Level2(46, 26, 40, 24, 18, unlockSpec46), new Level2(47, 26, 48, 24, 22, unlockSpec47), new Level2(48, 26, 64, 24, 14, unlockSpec48)};
    }

    public Level2(final int level, final int width, final int height, final int minWidth, final int minHeight, final UnlockSpec unlock) {
        this.level = level;
        this.width = width;
        this.height = height;
        this.minWidth = minWidth;
        this.minHeight = minHeight;
        this.unlock = unlock;
        // Reads the spec once at construction; the cast assumes costs holds a Cost array.
        final int baseCost = unlock.baseCost;
        final Cost[] costs = (Cost[]) unlock.costs;
        int total = 0;
        // An empty costs array gives totalWeight 0. Example: baseCost 62 with two costs, one of
        // count 2 and offset 10 and one of count 1 and offset 0, gives 2 * 72 + 1 * 62 = 206.
        for (final Cost cost : costs) {
            total += cost.count * (baseCost + cost.offset);
        }
        this.totalWeight = total;
    }

    @Override
    public final String toString() {
        // Prints only the level number, such as "7", without the dimensions.
        return String.valueOf(this.level);
    }
}
