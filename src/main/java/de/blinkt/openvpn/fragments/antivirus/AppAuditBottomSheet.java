/*
 * Shows a bottom sheet that lists app audit results, where each row has an app label, a formatted
 * risk score and the app's risky permissions. The view binding is held only between onCreateView
 * and onDestroyView. onViewCreated wires the close button and the list layout. It then starts
 * LoadAuditResultsCoroutine in the view's lifecycle scope, so that work is cancelled when the view
 * is destroyed. The inner Adapter reads the enclosing fragment's resources to format each score.
 */
package de.blinkt.openvpn.fragments.antivirus;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.media.ResultMapper;
import app.attach.ClickActionListener;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import de.blinkt.openvpn.databinding.BottomsheetAppAuditBinding;
import de.blinkt.openvpn.databinding.ItemShieldAppBinding;
import kotlin.collections.CollectionsKt;
import io.securevpn.android.R;

import java.util.List;
import androidx.lifecycle.LifecycleOwnerKt;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

public final class AppAuditBottomSheet extends BottomSheetDialogFragment {

    public BottomsheetAppAuditBinding binding;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(inflater, "inflater");
        BottomsheetAppAuditBinding inflate = BottomsheetAppAuditBinding.bind(inflater.inflate(R.layout.bottomsheet_app_audit, container, false));
        this.binding = inflate;
        kotlin.jvm.internal.Intrinsics.checkNotNull(inflate);
        LinearLayout root = inflate.root;
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(root, "getRoot(...)");
        return root;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The fragment can outlive its view, so the binding is cleared to avoid keeping destroyed
        // views alive. Any code that runs after this must not dereference it.
        this.binding = null;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(view, "view");

        BottomsheetAppAuditBinding binding = this.binding;
        kotlin.jvm.internal.Intrinsics.checkNotNull(binding);
        binding.closeButton.setOnClickListener(new ClickActionListener(19, this));

        BottomsheetAppAuditBinding binding2 = this.binding;
        kotlin.jvm.internal.Intrinsics.checkNotNull(binding2);
        binding2.recyclerView.setLayoutManager(new LinearLayoutManager(requireContext()));

        // The coroutine receives this fragment and runs on the view lifecycle owner's scope rather
        // than the fragment's own scope.
        BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(getViewLifecycleOwner()), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new LoadAuditResultsCoroutine(this, null));
    }

    public final class Adapter extends RecyclerView.Adapter {
        /**
         * Keeps the caller's list by reference and does not copy it. getItemCount and
         * onBindViewHolder both read it directly.
         */
        public final List items;

        public Adapter(List<AppAuditEntry> list) {
            kotlin.jvm.internal.Intrinsics.checkNotNullParameter(list, "items");
            this.items = list;
        }

        @Override
        public int getItemCount() {
            return this.items.size();
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            ShieldAppViewHolder shieldAppViewHolder = (ShieldAppViewHolder) holder;
            AppAuditEntry entry = (AppAuditEntry) this.items.get(position);

            ItemShieldAppBinding itemBinding = shieldAppViewHolder.binding;
            itemBinding.appLabel.setText(entry.label);
            itemBinding.score.setText(AppAuditBottomSheet.this.getString(R.string.shield_app_score, new Object[]{entry.riskScore}));
            // Joins the permissions with " · " and no prefix or suffix, mapping each one through
            // ResultMapper(14) first. The limit of -1 means no limit, so the "..." truncation
            // marker never appears. For example, two permissions give "p1 · p2", and an empty list
            // gives "".
            itemBinding.perms.setText(CollectionsKt.joinToString(entry.riskyPermissions, " · ", "", "", -1, "...", new ResultMapper(14)));
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_shield_app, parent, false);
            ItemShieldAppBinding binding = ItemShieldAppBinding.bind(inflate);
            kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(binding, "inflate(...)");
            return new ShieldAppViewHolder(binding);
        }
    }
}
