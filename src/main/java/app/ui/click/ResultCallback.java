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
import androidx.fragment.app.Fragment;
import androidx.lifecycle.LifecycleOwnerKt;
import kotlin.collections.CollectionsKt;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.internal.Intrinsics;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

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
                Intrinsics.checkNotNull(list);
                this.host.addAttachments(list);
                return;
            case 1:
                List list2 = (List) obj;
                Intrinsics.checkNotNull(list2);
                this.host.addAttachments(list2);
                return;
            case 2:
                Uri uri = (Uri) obj;
                // A null `Uri` becomes `ci.u_2.z` and a non-null one is passed through `ci.m_2.C`,
                // so `addAttachments` always receives a list.
                List list3 = (uri == null) ? CollectionsKt.emptyList() : CollectionsKt.listOf(uri);
                this.host.addAttachments(list3);
                return;
            case 3:
                Boolean granted = (Boolean) obj;
                FeedbackSheetCallbacks feedbackSheetCallbacks = this.host;
                MediaKind pendingKind = feedbackSheetCallbacks.pendingCapture;
                // The capture starts only when permission was granted and a pending capture kind
                // is recorded. Any other combination clears the pending capture below.
                if (granted.booleanValue() && pendingKind != null) {
                    Fragment fragment = feedbackSheetCallbacks.fragment;
                    Context fragmentContext = fragment.n();
                    if (fragmentContext != null) {
                        Context applicationContext = fragmentContext.getApplicationContext();
                        // Runs in the fragment's lifecycle scope with the application context. If
                        // the fragment has no context, nothing runs and the pending capture is
                        // left as it was.
                        BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(fragment), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new LaunchCaptureTask(applicationContext, feedbackSheetCallbacks, pendingKind, null));
                        return;
                    }
                    return;
                }
                feedbackSheetCallbacks.clearPendingCapture();
                return;
            case 4:
                Boolean granted2 = (Boolean) obj;
                Intrinsics.checkNotNull(granted2);
                boolean booleanValue = granted2.booleanValue();
                MediaKind photo = MediaKind.PHOTO;

                this.host.onPermissionResult(booleanValue, photo);
                return;
            default:
                Boolean granted3 = (Boolean) obj;
                Intrinsics.checkNotNull(granted3);
                boolean booleanValue2 = granted3.booleanValue();
                MediaKind video = MediaKind.VIDEO;

                this.host.onPermissionResult(booleanValue2, video);
                return;
        }
    }
}
