/*
 * Routes results from several activity-result launchers into the feedback sheet's callbacks, using
 * `kind` to choose how the result is read. Kinds 0 to 2 turn picked content into attachment lists.
 * Kind 3 handles a permission result for a pending capture, and kinds 4 and other values forward
 * photo and video permission results.
 */
package app.ui.click;

import android.content.Context;
import android.net.Uri;

import androidx.activity.result.ActivityResultCallback;

import java.util.List;

public final class ResultCallback implements ActivityResultCallback {

    /**
     * Fixed per launcher at registration, because one result type per kind is assumed by the casts
     * in `onActivityResult`.
     */
    public final int kind;

    public final FeedbackSheetCallbacks host;

    public ResultCallback(FeedbackSheetCallbacks feedbackSheetCallbacks, int kind) {
        this.kind = kind;
        this.host = feedbackSheetCallbacks;
    }

    @Override
    public final void onActivityResult(Object obj) {
        switch (this.kind) {
            case 0:
                List list = (List) obj;
                ci.m_2.f(list);
                this.host.addAttachments(list);
                return;
            case 1:
                List list2 = (List) obj;
                ci.m_2.f(list2);
                this.host.addAttachments(list2);
                return;
            case 2:
                Uri uri = (Uri) obj;
                // A null `Uri` becomes `ci.u_2.z` and a non-null one is passed through `ci.m_2.C`,
                // so `addAttachments` always receives a list.
                List list3 = (uri == null) ? ci.u_2.z : ci.m_2.C(uri);
                this.host.addAttachments(list3);
                return;
            case 3:
                Boolean granted = (Boolean) obj;
                FeedbackSheetCallbacks feedbackSheetCallbacks = this.host;
                MediaKind pendingKind = feedbackSheetCallbacks.pendingCapture;
                // The capture starts only when permission was granted and a pending capture kind
                // is recorded. Any other combination clears the pending capture below.
                if (granted.booleanValue() && pendingKind != null) {
                    androidx.fragment.app.w_2 fragment = feedbackSheetCallbacks.fragment;
                    Context fragmentContext = fragment.n();
                    if (fragmentContext != null) {
                        Context applicationContext = fragmentContext.getApplicationContext();
                        // Runs in the fragment's lifecycle scope with the application context. If
                        // the fragment has no context, nothing runs and the pending capture is
                        // left as it was.
                        aj.l_2.o(androidx.lifecycle.s0_2.c(fragment), null, 0,
                                new LaunchCaptureTask(applicationContext, feedbackSheetCallbacks, pendingKind, null), 3);
                        return;
                    }
                    return;
                }
                feedbackSheetCallbacks.clearPendingCapture();
                return;
            case 4:
                Boolean granted2 = (Boolean) obj;
                ci.m_2.f(granted2);
                boolean booleanValue = granted2.booleanValue();
                MediaKind photo = MediaKind.PHOTO;

                this.host.onPermissionResult(booleanValue, photo);
                return;
            default:
                Boolean granted3 = (Boolean) obj;
                ci.m_2.f(granted3);
                boolean booleanValue2 = granted3.booleanValue();
                MediaKind video = MediaKind.VIDEO;

                this.host.onPermissionResult(booleanValue2, video);
                return;
        }
    }
}
