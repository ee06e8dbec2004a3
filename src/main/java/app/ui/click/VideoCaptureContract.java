/*
 * Builds the intent for video capture into a caller-supplied `Uri` and reports the result as a
 * boolean.
 */
package app.ui.click;

import android.content.Intent;
import android.net.Uri;

import app.tasks.CaptureHook;
import androidx.fragment.app.FragmentActivity;
import kotlin.jvm.internal.Intrinsics;

public final class VideoCaptureContract extends e.a_2 {

    public final CaptureHook launchHook;

    public VideoCaptureContract(CaptureHook launchHook) {
        this.launchHook = launchHook;
    }

    @Override
    public final Intent a(FragmentActivity context, Object input) {
        Uri uri = (Uri) input;
        Intrinsics.checkNotNullParameter(uri, "input");
        Intent addFlags = new Intent("android.media.action.VIDEO_CAPTURE").putExtra("output", uri);
        // The hook fires while the intent is built, which is before the capture activity starts.
        this.launchHook.invoke();
        // A duration-limit extra of 120 is added.
        Intent addFlags2 = addFlags.putExtra("android.intent.extra.durationLimit", 120).addFlags(3);
        Intrinsics.checkNotNullExpressionValue(addFlags2, "addFlags(...)");
        return addFlags2;
    }

    @Override
    public final Object c(Intent intent, int resultCode) {
        // True only for a result code of -1. Any other code gives false.
        return Boolean.valueOf(resultCode == -1);
    }
}
