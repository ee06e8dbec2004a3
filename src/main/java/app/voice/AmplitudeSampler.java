/*
 * Trims the recorder's amplitude list to its newest entries for live display; VoiceRecorder passes
 * its full list on every tick.
 */
package app.voice;

import java.util.ArrayList;
import java.util.List;
import kotlin.jvm.internal.Intrinsics;
import kotlin.collections.CollectionsKt;

public final class AmplitudeSampler {
    public static final AmplitudeSampler INSTANCE = new AmplitudeSampler();

    // Keeps at most the 60 most recent samples.
    public static List<Integer> lastSamples(ArrayList arrayList) {
        Intrinsics.checkNotNullParameter(arrayList, "samples");
        if (arrayList.size() <= 60) {
            return CollectionsKt.toList(arrayList);
        }
        // With 75 samples the copied sublist runs from index 15 to 75.
        return CollectionsKt.toList(arrayList.subList(arrayList.size() - 60, arrayList.size()));
    }
}
