package sorting;

import java.util.Comparator;

import kotlin.Pair;
import kotlin.comparisons.ComparisonsKt;

/**
 * A comparator class that the shrinker merged; kind 1: (server, distance) pairs, nearest first
 * (ServerRepository's distance sort).
 */
public final class DistanceComparator implements Comparator<Object> {
    public final int kind;

    public DistanceComparator(int kind) {
        this.kind = kind;
    }

    @Override
    public int compare(Object a, Object b) {
        return ComparisonsKt.compareValues((Double) ((Pair) a).getSecond(), (Double) ((Pair) b).getSecond());
    }
}
