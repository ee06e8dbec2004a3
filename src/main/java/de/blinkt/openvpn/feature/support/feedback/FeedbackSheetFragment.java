package de.blinkt.openvpn.feature.support.feedback;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import app.feedback.FeedbackSheetController;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import de.blinkt.openvpn.databinding.SupportFeedbackSheetBinding;
import de.blinkt.openvpn.ui.PopupGate;

import io.securevpn.android.R;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;
import androidx.fragment.app.Fragment;
import kotlin.jvm.internal.Intrinsics;

public final class FeedbackSheetFragment extends BottomSheetDialogFragment {

    /**
     * Set in G and cleared in I. Every use in R goes through requireNotNull, while startTyping
     * checks for null and skips the view work when it is gone.
     */
    public SupportFeedbackSheetBinding binding;

    /**
     * One SheetInitializer class serves three roles, selected by mode: 0 builds lazyStatus, 1
     * builds lazyArgs and 2 is the view-model factory.
     */
    public FeedbackSheetFragment() {
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        FeedbackSheetController feedbackSheetController = FeedbackSheetController.instance;
        // Held weakly so the controller can reach the open sheet without keeping it alive. H
        // clears it only while it still points at this instance.
        FeedbackSheetController.sheetRef = new WeakReference<>(this);
    }

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(layoutInflater, "inflater");
        SupportFeedbackSheetBinding binding = SupportFeedbackSheetBinding.bind(layoutInflater.inflate(R.layout.support_feedback_sheet, viewGroup, false));
        this.binding = binding;
        Intrinsics.checkNotNull(binding);
        LinearLayout rootView = binding.rootView;
        Intrinsics.checkNotNullExpressionValue(rootView, "getRoot(...)");
        return rootView;
    }

    @Override
    public final void onDestroy() {
        Activity activity = getActivity();
        // Cleanup is skipped when the activity is only being recreated for a configuration change,
        // so the attachment callbacks, the controller reference and the popup gate stay in place
        // across it. A null activity counts as a real teardown.
        if (activity == null || !activity.isChangingConfigurations()) {
            Reference sheetRef = FeedbackSheetController.sheetRef;
            // Compares by identity, so a newer sheet that already replaced the reference keeps it.
            if ((sheetRef != null ? (Fragment) sheetRef.get() : null) == this) {
                FeedbackSheetController.sheetRef = null;
            }
            PopupGate.INSTANCE.closed("feedback_sheet");
        }
        super.onDestroy();
    }

    @Override
    public final void onDestroyView() {
        this.binding = null;
        super.onDestroyView();
    }

}
