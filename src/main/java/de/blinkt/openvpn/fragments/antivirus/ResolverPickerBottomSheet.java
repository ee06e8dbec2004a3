/*
 * Shows a bottom sheet of radio buttons, one for each DohProvider constant, built in declaration
 * order. The button whose constant name matches the "current" argument starts checked. Each click
 * is handed to a ClickDispatcher together with this fragment and that button's provider. Views are
 * styled through a brand theme overlay, and the binding lives only between onCreateView and
 * onDestroyView.
 */
package de.blinkt.openvpn.fragments.antivirus;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import app.attach.ClickActionListener;
import app.attach.ClickDispatcher;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import de.blinkt.openvpn.databinding.BottomsheetResolverPickerBinding;
import io.securevpn.android.R;
import androidx.appcompat.view.ContextThemeWrapper;

public final class ResolverPickerBottomSheet extends BottomSheetDialogFragment {

    public BottomsheetResolverPickerBinding binding;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(inflater, "inflater");
        BottomsheetResolverPickerBinding inflate = BottomsheetResolverPickerBinding.bind(inflater.inflate(R.layout.bottomsheet_resolver_picker, container, false));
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

        BottomsheetResolverPickerBinding binding = this.binding;
        kotlin.jvm.internal.Intrinsics.checkNotNull(binding);
        binding.btnClose.setOnClickListener(new ClickActionListener(20, this));

        String string = requireArguments().getString("current");
        if (string == null) {
            string = "";
        }

        DohProvider[] providers = DohProvider.values();
        // Converts 12 dp of vertical padding to pixels and truncates the result. For example, a
        // density of 2.0 gives 24 px, and a density of 2.625 gives 31 px.
        int dpToPx = (int) (12 * getResources().getDisplayMetrics().density);
        ContextThemeWrapper themedContext = new ContextThemeWrapper(requireContext(), R.style.ThemeOverlay_Shield_Brand);

        // Each button gets a freshly generated view id.
        for (DohProvider dohProvider : providers) {
            RadioButton radioButton = new RadioButton(themedContext);
            radioButton.setId(View.generateViewId());
            radioButton.setText(dohProvider.label);
            radioButton.setTextSize(16.0f);
            radioButton.setTextColor(requireContext().getColor(R.color.textPrimary));

            radioButton.setPadding(radioButton.getPaddingLeft(), dpToPx, radioButton.getPaddingRight(), dpToPx);
            radioButton.setGravity(16);

            float f = radioButton.getResources().getDisplayMetrics().density;
            // The minimum touch height is 48 dp. At a density of 3.0 that is 144 px.
            radioButton.setMinHeight((int) (48 * f));
            // Compares against the enum constant's name(), not its display label. When "current"
            // is missing it becomes "", which matches no constant, so every button starts
            // unchecked.
            radioButton.setChecked(kotlin.jvm.internal.Intrinsics.areEqual(dohProvider.name(), string));
            radioButton.setOnClickListener(new ClickDispatcher(this, 6, dohProvider));

            BottomsheetResolverPickerBinding binding2 = this.binding;
            kotlin.jvm.internal.Intrinsics.checkNotNull(binding2);
            binding2.radioGroup.addView(radioButton);
        }
    }
}
