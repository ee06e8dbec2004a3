/*
 * Gates a button on the trimmed length of a text field: at three or more characters the button is
 * enabled at full opacity and the claim sheet's error view is hidden; below that it is disabled
 * and dimmed to 0.4. Only afterTextChanged acts.
 */
package app.auth.ui;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;

import de.blinkt.openvpn.feature.affiliate.AffiliateClaimSheet;
import kotlin.text.StringsKt;

public final class FieldTextWatcher implements TextWatcher {
    public final int variant;
    public final Object target;
    public final Object view;

    public FieldTextWatcher(Object target, int variant, Object view) {
        this.variant = variant;
        this.target = target;
        this.view = view;
    }

    @Override // TextWatcher
    public final void afterTextChanged(Editable editable) {
        switch (this.variant) {
            default:
                // A null Editable counts as length zero. For example "  ab " trims to "ab", length
                // 2, so the button stays disabled.
                String strD0 = editable != null ? editable.toString() : null;
                if (strD0 != null) {
                    strD0 = StringsKt.trim(strD0).toString();
                }
                int length = strD0 != null ? strD0.length() : 0;
                boolean z = length >= 3;
                Button button = (Button) this.target;
                button.setEnabled(z);
                button.setAlpha(z ? 1.0f : 0.4f);
                // The error view is only ever hidden by this watcher, never shown again when the
                // text shrinks; 8 is View.GONE.
                if (z) {
                    View view = ((AffiliateClaimSheet) this.view).errorView;
                    if (view != null) {
                        view.setVisibility(8);
                    }
                }
                break;
        }
    }

    @Override // TextWatcher
    public final void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
    }

    @Override // TextWatcher
    public final void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
    }
}
