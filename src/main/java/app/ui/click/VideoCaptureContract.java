/*
 * Builds the intent for video capture into a caller-supplied `Uri` and reports the result as a
 * boolean.
 */
package app.ui.click;

import android.content.Intent;
import android.net.Uri;

import app.tasks.CaptureHook;

public final class VideoCaptureContract extends e.a_2 {

    public final CaptureHook launchHook;

    public VideoCaptureContract(CaptureHook launchHook) {
        this.launchHook = launchHook;
    }

    @Override
    public final Intent a(androidx.fragment.app.b0_2 context, Object input) {
        Uri uri = (Uri) input;
        ci.m_2.i("input", uri);
        Intent addFlags = new Intent("android.media.action.VIDEO_CAPTURE").putExtra("output", uri);
        // The hook fires while the intent is built, which is before the capture activity starts.
        this.launchHook.invoke();
        // A duration-limit extra of 120 is added.
        Intent addFlags2 = addFlags.putExtra("android.intent.extra.durationLimit", 120).addFlags(3);
        ci.m_2.h("addFlags(...)", addFlags2);
        return addFlags2;
    }

    @Override
    public final Object c(Intent intent, int resultCode) {
        // True only for a result code of -1. Any other code gives false.
        return Boolean.valueOf(resultCode == -1);
    }
}
