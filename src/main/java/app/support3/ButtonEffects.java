package app.support3;

import android.content.Context;

import app.auth.ui.LabelIcon;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.progressindicator.CircularProgressIndicatorSpec;
import com.google.android.material.progressindicator.IndeterminateDrawable;

import io.securevpn.android.R;

/**
 * The Google button's loading state: its label and icon are kept under google_button_loading_tag,
 * and the sign-in job puts them back when it ends.
 */
public final class ButtonEffects {
    private ButtonEffects() {
    }

    public static void showLoading(MaterialButton button) {
        Context context = button.getContext();
        if (button.getTag(R.id.google_button_loading_tag) == null) {
            button.setTag(R.id.google_button_loading_tag, new LabelIcon(button.getText(), button.getIcon()));
        }
        CircularProgressIndicatorSpec spec = new CircularProgressIndicatorSpec(context, null);
        spec.indicatorSize = context.getResources().getDimensionPixelSize(R.dimen.google_button_spinner_size);
        button.setIcon(IndeterminateDrawable.createCircularDrawable(context, spec));
        button.setText(R.string.google_connecting);
        button.setClickable(false);
    }
}
