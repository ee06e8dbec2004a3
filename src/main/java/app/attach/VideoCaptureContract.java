/*
 * Activity-result contract that asks a camera app to record a video into a caller-chosen URI and
 * reports success as a Boolean.
 */
package app.attach;

import android.content.Intent;
import android.net.Uri;

import app.dispatch.PrefsInitializer;
import androidx.fragment.app.c0_2;
import e.ResultContract;
import ri.Intrinsics;

public final class VideoCaptureContract extends ResultContract {
    public final PrefsInitializer $callback;

    public VideoCaptureContract(PrefsInitializer prefsInitializer) {
        this.$callback = prefsInitializer;
    }

    @Override
    public final Intent createIntent(c0_2 host, Object obj) {
        Uri uri = (Uri) obj;
        Intrinsics.j("input", uri);
        Intent putExtra = new Intent("android.media.action.VIDEO_CAPTURE").putExtra("output", uri);
        // The callback runs each time an intent is built, before the limit and flags are added.
        this.$callback.invoke();
        Intent addFlags = putExtra.putExtra("android.intent.extra.durationLimit", 120).addFlags(3);
        Intrinsics.i("addFlags(...)", addFlags);
        return addFlags;
    }

    @Override
    public final Object parseResult(Intent intent, int i) {
        // Only result code -1, the platform's OK code, gives true; any other code gives false, and
        // the returned intent is ignored.
        return Boolean.valueOf(i == -1);
    }
}
