/*
 * Deletes the tapped row from the sheet's list and tells the adapter. It reports the deletion as a
 * fragment result and, once the list is empty, swaps the list for the empty-state text.
 */
package de.blinkt.openvpn.fragments.antivirus;

import android.view.View;

import de.blinkt.openvpn.databinding.BottomsheetAvListBinding;
import androidx.core.os.BundleKt;
import kotlin.Pair;
import kotlin.jvm.internal.Intrinsics;

public final class DeleteRowClickListener implements View.OnClickListener {
    public final ShieldRowHolder holder;
    public final AvListBottomSheet.DeletableAdapter adapter;
    public final AvListBottomSheet sheet;

    public DeleteRowClickListener(ShieldRowHolder shieldRowHolder, AvListBottomSheet.DeletableAdapter deletableAdapter, AvListBottomSheet avListBottomSheet) {
        this.holder = shieldRowHolder;
        this.adapter = deletableAdapter;
        this.sheet = avListBottomSheet;
    }

    @Override
    public final void onClick(View view) {
        AvListBottomSheet.DeletableAdapter deletableAdapter = this.adapter;
        ShieldRowHolder shieldRowHolder = this.holder;
        AvListBottomSheet avListBottomSheet = this.sheet;
        // -1 is RecyclerView's NO_POSITION, meaning the holder is no longer bound. The tap is then
        // ignored rather than removing some other index.
        int i = shieldRowHolder.getBindingAdapterPosition();
        if (i != -1) {
            // Removing from the backing list before notifying keeps the adapter's count in step
            // with the recycler. The removed string is the domain reported below.
            String str = (String) deletableAdapter.items.remove(i);
            deletableAdapter.notifyItemRangeRemoved(i, 1);
            // The result carries action "delete", the sheet's current mode and the domain, under
            // the same "av_list_result" key the sheet's other actions use.
            androidx.fragment.app.FragmentKt.setFragmentResult(avListBottomSheet, "av_list_result", BundleKt.bundleOf(new Pair("action", "delete"), new Pair("mode", avListBottomSheet.getMode()), new Pair("domain", str)));
            if (deletableAdapter.items.isEmpty()) {
                // The sheet's binding must still be set, or checkNotNull throws. Visibility 0 is
                // VISIBLE and 8 is GONE.
                BottomsheetAvListBinding bottomsheetAvListBinding = avListBottomSheet.binding;
                Intrinsics.checkNotNull(bottomsheetAvListBinding);
                bottomsheetAvListBinding.tvEmpty.setVisibility(0);
                BottomsheetAvListBinding bottomsheetAvListBinding2 = avListBottomSheet.binding;
                Intrinsics.checkNotNull(bottomsheetAvListBinding2);
                bottomsheetAvListBinding2.recycler.setVisibility(8);
            }
        }
    }
}
