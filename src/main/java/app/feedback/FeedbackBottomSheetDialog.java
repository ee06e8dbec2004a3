/*
 * A dialog whose cancel first asks canCancel; when that returns false, super.cancel is skipped and
 * getBehavior().setState(3) runs instead.
 */
package app.feedback;

import android.content.Context;

import de.blinkt.openvpn.feature.support.ui.conversation.FragmentActionFunction;
import com.google.android.material.bottomsheet.BottomSheetDialog;

public final class FeedbackBottomSheetDialog extends BottomSheetDialog {
    public final FragmentActionFunction canCancel;

    public FeedbackBottomSheetDialog(Context context, int i, FragmentActionFunction fragmentActionFunction) {
        super(context, i);
        this.canCancel = fragmentActionFunction;
    }

    @Override
    public final void cancel() {
        if (((Boolean) this.canCancel.invoke()).booleanValue()) {
            super.cancel();
        } else {
            getBehavior().setState(3);
        }
    }
}
