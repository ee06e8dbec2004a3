/*
 * Handles activity results for AttachmentPicker; a kind chosen at construction decides how the
 * result object is cast and where it goes. URI lists and a single URI go to persistUriGrants. A
 * boolean after a camera request either starts media attachment or shows the denial dialog, and
 * capture booleans go to discardDraft with the photo or video kind.
 */
package app.attach;

import android.content.Context;
import android.net.Uri;

import androidx.activity.result.b_2;
import androidx.fragment.app.x_2;

import com.google.android.gms.internal.measurement.n4_2;

import bj.CoroutineLauncher;
import di.DispatcherSet;
import ri.Intrinsics;

import java.util.List;

public final class ResultCallback implements b_2 {
    public final int kind;
    public final AttachmentPicker this$0;

    public ResultCallback(AttachmentPicker attachmentPicker, int i) {
        this.kind = i;
        this.this$0 = attachmentPicker;
    }

    @Override // androidx.activity.result.b_2
    public final void c(Object obj) {
        switch (this.kind) {
            case 0:
                List list = (List) obj;
                Intrinsics.g(list);
                AttachmentPicker attachmentPicker = this.this$0;
                attachmentPicker.persistUriGrants(list);
                return;
            case 1:
                List list2 = (List) obj;
                Intrinsics.g(list2);
                AttachmentPicker attachmentPicker2 = this.this$0;
                attachmentPicker2.persistUriGrants(list2);
                return;
            case 2:
                Uri uri = (Uri) obj;
                // A null URI passes DispatcherSet.EMPTY instead, so persistUriGrants is still
                // called.
                this.this$0.persistUriGrants(uri != null ? n4_2.s(uri) : DispatcherSet.EMPTY);
                return;
            case 3:
                Boolean bool = (Boolean) obj;
                AttachmentPicker attachmentPicker3 = this.this$0;
                MediaKind mediaKind = attachmentPicker3.attachmentKind;
                // Going on needs both a true result and a recorded attachmentKind. A false result,
                // or true with no kind, shows the denial dialog.
                if (bool.booleanValue() && mediaKind != null) {
                    x_2 fragment = attachmentPicker3.fragment;
                    Context context = fragment.n();
                    // Without a context, no coroutine starts and no dialog is shown. The
                    // application context is passed so the coroutine does not hold the fragment's
                    // own context.
                    if (context != null) {
                        CoroutineLauncher.launch(androidx.lifecycle.s0_2.c(fragment), null, 0, new AttachMediaCoroutine(context.getApplicationContext(), attachmentPicker3, mediaKind, null), 3);
                    }
                    return;
                }
                attachmentPicker3.showCameraDeniedDialog();
                return;
            case 4:
                Boolean bool2 = (Boolean) obj;
                Intrinsics.g(bool2);
                this.this$0.discardDraft(bool2.booleanValue(), MediaKind.PHOTO);
                return;
            // Kind 5, and any other value without a case, is handled here as video.
            default:
                Boolean bool3 = (Boolean) obj;
                Intrinsics.g(bool3);
                this.this$0.discardDraft(bool3.booleanValue(), MediaKind.VIDEO);
                return;
        }
    }
}
