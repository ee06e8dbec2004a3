package app.attach;

import android.content.Context;
import android.net.Uri;




import java.util.List;
import androidx.activity.result.ActivityResultCallback;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.LifecycleOwnerKt;
import kotlin.collections.CollectionsKt;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

/**
 * Handles activity results for the attachment picker, chosen by kind.
 */
public final class ResultCallback implements ActivityResultCallback {
    public final int kind;
    public final AttachmentPicker this$0;

    public ResultCallback(AttachmentPicker attachmentPicker, int i) {
        this.kind = i;
        this.this$0 = attachmentPicker;
    }

    @Override // ActivityResultCallback
    public final void c(Object obj) {
        switch (this.kind) {
            case 0:
                // Kinds 0 and 1 receive a URI list and both persist grants for every URI in it.
                List list = (List) obj;
                kotlin.jvm.internal.Intrinsics.checkNotNull(list);
                AttachmentPicker attachmentPicker = this.this$0;
                attachmentPicker.persistUriGrants(list);
                return;
            case 1:
                List list2 = (List) obj;
                kotlin.jvm.internal.Intrinsics.checkNotNull(list2);
                AttachmentPicker attachmentPicker2 = this.this$0;
                attachmentPicker2.persistUriGrants(list2);
                return;
            case 2:
                Uri uri = (Uri) obj;
                // A cancelled single pick gives a null Uri, which is passed on as an empty
                // collection.
                this.this$0.persistUriGrants(uri != null ? CollectionsKt.listOf(uri) : CollectionsKt.emptyList());
                return;
            case 3:
                Boolean bool = (Boolean) obj;
                AttachmentPicker attachmentPicker3 = this.this$0;
                MediaKind mediaKind = attachmentPicker3.attachmentKind;
                // The camera path runs only when permission is granted and a media kind has been
                // chosen. If either is missing, the denied dialog is shown.
                if (bool.booleanValue() && mediaKind != null) {
                    Fragment fragment = attachmentPicker3.fragment;
                    Context context = fragment.n();
                    if (context != null) {
                        // The application context is passed so the coroutine does not hold the
                        // fragment's Activity. With no context, a granted permission does nothing.
                        BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(fragment), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new AttachMediaCoroutine(context.getApplicationContext(), attachmentPicker3, mediaKind, null));
                    }
                    return;
                }
                attachmentPicker3.showCameraDeniedDialog();
                return;
            case 4:
                Boolean bool2 = (Boolean) obj;
                kotlin.jvm.internal.Intrinsics.checkNotNull(bool2);
                // Kind 4 handles photo capture and the default handles video. The flag is true
                // only for RESULT_OK, as returned by the capture contract.
                this.this$0.discardDraft(bool2.booleanValue(), MediaKind.PHOTO);
                return;
            default:
                Boolean bool3 = (Boolean) obj;
                kotlin.jvm.internal.Intrinsics.checkNotNull(bool3);
                this.this$0.discardDraft(bool3.booleanValue(), MediaKind.VIDEO);
                return;
        }
    }
}
