package de.blinkt.openvpn.fragments.antivirus;

import android.os.Bundle;
import android.text.Editable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import de.blinkt.openvpn.databinding.BottomsheetAvListBinding;
import de.blinkt.openvpn.databinding.ItemShieldListRowBinding;
import de.blinkt.openvpn.fragments.EditorActionAdapter;
import io.securevpn.android.R;
import app.vpn.HostNamesKt;

import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import androidx.core.os.BundleKt;
import kotlin.Pair;
import kotlin.Triple;
import kotlin.collections.ArraysKt;
import kotlin.collections.CollectionsKt;

public final class AvListBottomSheet extends BottomSheetDialogFragment {

    public BottomsheetAvListBinding binding;
    public DeletableAdapter deletableAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(inflater, "inflater");
        BottomsheetAvListBinding inflate = BottomsheetAvListBinding.bind(inflater.inflate(R.layout.bottomsheet_av_list, container, false));
        this.binding = inflate;
        kotlin.jvm.internal.Intrinsics.checkNotNull(inflate);
        LinearLayout root = inflate.rootView;
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(root, "getRoot(...)");
        return root;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        this.binding = null;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(view, "view");

        BottomsheetAvListBinding binding = this.binding;
        kotlin.jvm.internal.Intrinsics.checkNotNull(binding);
        binding.btnClose.setOnClickListener(new AvSheetClickListener(this, 0));

        BottomsheetAvListBinding binding2 = this.binding;
        kotlin.jvm.internal.Intrinsics.checkNotNull(binding2);
        binding2.recycler.setLayoutManager(new LinearLayoutManager(requireContext()));

        int i = R.string.shield_row_history;
        String mode = getMode();
        if (mode.equals("allow")) {
            i = R.string.shield_row_allow;
        } else if (mode.equals("manual")) {
            i = R.string.shield_row_manual;
        }

        BottomsheetAvListBinding binding3 = this.binding;
        kotlin.jvm.internal.Intrinsics.checkNotNull(binding3);
        binding3.tvTitle.setText(i);

        if (getMode().equals("history")) {
            String[] stringArray = requireArguments().getStringArray("history_lines");
            List arrayList = stringArray != null ? ArraysKt.toList(stringArray) : null;
            if (arrayList == null) {
                arrayList = CollectionsKt.emptyList();
            }

            if (arrayList.isEmpty()) {
                BottomsheetAvListBinding binding4 = this.binding;
                kotlin.jvm.internal.Intrinsics.checkNotNull(binding4);
                binding4.tvEmpty.setVisibility(0);

                BottomsheetAvListBinding binding5 = this.binding;
                kotlin.jvm.internal.Intrinsics.checkNotNull(binding5);
                binding5.recycler.setVisibility(8);
            } else {
                BottomsheetAvListBinding binding6 = this.binding;
                kotlin.jvm.internal.Intrinsics.checkNotNull(binding6);
                binding6.btnClearAll.setVisibility(0);

                BottomsheetAvListBinding binding7 = this.binding;
                kotlin.jvm.internal.Intrinsics.checkNotNull(binding7);
                binding7.btnClearAll.setOnClickListener(new AvSheetClickListener(this, 1));

                BottomsheetAvListBinding binding8 = this.binding;
                kotlin.jvm.internal.Intrinsics.checkNotNull(binding8);
                binding8.recycler.setAdapter(new HistoryAdapter(arrayList));
            }
            return;
        }

        String[] stringArray2 = requireArguments().getStringArray("items");
        List arrayList2 = stringArray2 != null ? ArraysKt.toList(stringArray2) : null;
        if (arrayList2 == null) {
            arrayList2 = CollectionsKt.emptyList();
        }

        List mutable = CollectionsKt.toMutableList((Collection) arrayList2);
        DeletableAdapter deletableAdapter = new DeletableAdapter(mutable);
        this.deletableAdapter = deletableAdapter;

        BottomsheetAvListBinding binding9 = this.binding;
        kotlin.jvm.internal.Intrinsics.checkNotNull(binding9);
        binding9.recycler.setAdapter(deletableAdapter);

        updateEmptyState();

        if (getMode().equals("manual")) {
            BottomsheetAvListBinding binding10 = this.binding;
            kotlin.jvm.internal.Intrinsics.checkNotNull(binding10);
            binding10.addRow.setVisibility(0);

            BottomsheetAvListBinding binding11 = this.binding;
            kotlin.jvm.internal.Intrinsics.checkNotNull(binding11);
            binding11.btnAddDomain.setOnClickListener(new AvSheetClickListener(this, 2));

            BottomsheetAvListBinding binding12 = this.binding;
            kotlin.jvm.internal.Intrinsics.checkNotNull(binding12);
            binding12.etAddDomain.setOnEditorActionListener(new EditorActionAdapter(1, this));
        }
    }

    public final String getMode() {
        String string = requireArguments().getString("mode");
        return string == null ? "" : string;
    }

    public final void addEntry() {
        BottomsheetAvListBinding binding = this.binding;
        kotlin.jvm.internal.Intrinsics.checkNotNull(binding);
        Editable text = binding.etAddDomain.getText();
        String entered = text != null ? text.toString() : null;
        String input = entered == null ? "" : entered;

        String str = (String) CollectionsKt.firstOrNull(HostNamesKt.normalizeHosts((Collection) CollectionsKt.listOf(input)));
        if (str == null) {
            BottomsheetAvListBinding binding3 = this.binding;
            kotlin.jvm.internal.Intrinsics.checkNotNull(binding3);
            binding3.tilAddDomain.setError(getString(R.string.shield_add_invalid));
            return;
        }

        DeletableAdapter adapter = this.deletableAdapter;
        if (adapter == null) {
            return;
        }

        Iterator it = adapter.items.iterator();
        while (true) {
            if (!it.hasNext()) {
                BottomsheetAvListBinding binding4 = this.binding;
                kotlin.jvm.internal.Intrinsics.checkNotNull(binding4);
                binding4.tilAddDomain.setError(null);

                BottomsheetAvListBinding binding5 = this.binding;
                kotlin.jvm.internal.Intrinsics.checkNotNull(binding5);
                binding5.etAddDomain.setText("");

                adapter.items.add(str);
                adapter.notifyItemRangeInserted(adapter.items.size() - 1, 1);
                updateEmptyState();

                Pair[] pairs = {new Pair("action", "add"), new Pair("mode", getMode()), new Pair("domain", str)};
                androidx.fragment.app.FragmentKt.setFragmentResult(this, "av_list_result", BundleKt.bundleOf(pairs));
                return;
            }

            if (((String) it.next()).equals(str)) {
                break;
            }
        }

        BottomsheetAvListBinding binding6 = this.binding;
        kotlin.jvm.internal.Intrinsics.checkNotNull(binding6);
        binding6.tilAddDomain.setError(getString(R.string.shield_add_duplicate));
    }

    public void updateEmptyState() {
        DeletableAdapter adapter = this.deletableAdapter;
        boolean empty = (adapter != null ? adapter.getItemCount() : 0) == 0;

        BottomsheetAvListBinding binding = this.binding;
        kotlin.jvm.internal.Intrinsics.checkNotNull(binding);
        binding.tvEmpty.setVisibility(empty ? 0 : 8);

        BottomsheetAvListBinding binding2 = this.binding;
        kotlin.jvm.internal.Intrinsics.checkNotNull(binding2);
        binding2.recycler.setVisibility(empty ? 8 : 0);
    }

    public final class DeletableAdapter extends RecyclerView.Adapter {
        public final List items;

        public DeletableAdapter(List<String> list) {
            kotlin.jvm.internal.Intrinsics.checkNotNullParameter(list, "items");
            this.items = list;
        }

        @Override
        public int getItemCount() {
            return this.items.size();
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            ShieldRowHolder shieldRowHolder = (ShieldRowHolder) holder;
            String str = (String) this.items.get(position);

            ItemShieldListRowBinding itemBinding = shieldRowHolder.binding;
            itemBinding.primaryText.setText(str);
            itemBinding.secondaryText.setVisibility(8);
            itemBinding.deleteButton.setVisibility(0);
            itemBinding.deleteButton.setOnClickListener(new DeleteRowClickListener(shieldRowHolder, this, AvListBottomSheet.this));
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_shield_list_row, parent, false);
            ItemShieldListRowBinding bind = ItemShieldListRowBinding.bind(inflate);
            kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(bind, "inflate(...)");
            return new ShieldRowHolder(bind);
        }
    }

    public final class HistoryAdapter extends RecyclerView.Adapter {
        public final List lines;

        public HistoryAdapter(List<String> list) {
            kotlin.jvm.internal.Intrinsics.checkNotNullParameter(list, "lines");
            this.lines = list;
        }

        @Override
        public int getItemCount() {
            return this.lines.size();
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            ShieldRowHolderAlt rowHolder = (ShieldRowHolderAlt) holder;
            String primaryText = (String) this.lines.get(position);
            // Each line holds the primary text and an optional secondary text separated by \u0001
            List parts = kotlin.text.StringsKt.split(primaryText, new char[]{'\u0001'}, false, 2);

            ItemShieldListRowBinding itemBinding = rowHolder.binding;
            itemBinding.primaryText.setText(parts.size() > 0 ? (String) parts.get(0) : "");

            String secondaryText = (String) CollectionsKt.getOrNull(parts, 1);
            if (secondaryText == null || secondaryText.length() == 0) {
                itemBinding.secondaryText.setVisibility(8);
            } else {
                itemBinding.secondaryText.setVisibility(0);
                itemBinding.secondaryText.setText(secondaryText);
            }

            itemBinding.deleteButton.setVisibility(8);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_shield_list_row, parent, false);
            ItemShieldListRowBinding bind = ItemShieldListRowBinding.bind(inflate);
            kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(bind, "inflate(...)");
            return new ShieldRowHolderAlt(bind);
        }
    }
}
