package logging;

import android.util.Log;

/** The update screen's diagnostic line: a prefix, the detail, and the name the detail stands for. */
public final class Tracer {
    private Tracer() {
    }

    public static void log(String prefix, String detail, String name) {
        Log.d("AppUpdate", prefix + detail);
    }
}
