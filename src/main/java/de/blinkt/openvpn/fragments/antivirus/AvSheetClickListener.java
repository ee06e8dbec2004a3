/*
 * Routes clicks on the list bottom sheet's controls by kind, so one listener class can serve
 * several buttons on the same sheet.
 */
package de.blinkt.openvpn.fragments.antivirus;

import android.view.View;
import androidx.core.os.BundleKt;
import kotlin.Pair;

public final class AvSheetClickListener implements View.OnClickListener {
    public final int kind;
    public final AvListBottomSheet sheet;

    public AvSheetClickListener(AvListBottomSheet sheet, int i) {
        this.kind = i;
        this.sheet = sheet;
    }

    @Override
    public final void onClick(View view) {
        // Kind 0 just closes the sheet. Kind 1 posts an "av_list_result" bundle with action
        // "clear_history" before dismissing. Any other kind adds an entry and leaves the sheet
        // open.
        switch (this.kind) {
            case 0:
                this.sheet.dismiss();
                return;
            case 1:
                final AvListBottomSheet sheet = this.sheet;
                androidx.fragment.app.FragmentKt.setFragmentResult(sheet, "av_list_result", BundleKt.bundleOf(new Pair("action", "clear_history")));
                sheet.dismiss();
                return;
            default:
                this.sheet.addEntry();
                return;
        }
    }
}
