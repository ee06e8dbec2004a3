/*
 * Verifies that the dialog_breach_details layout has a MaterialCardView root holding a close
 * ImageView, the containerBreaches LinearLayout and four TextViews. bind looks them up in a fixed
 * order, throws NullPointerException naming the first absent one, and then casts the root. The
 * returned binding exposes no fields or methods. inflate builds the layout without a parent and
 * passes it to bind.
 */
package de.blinkt.openvpn.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.google.android.material.card.MaterialCardView;

import io.securevpn.android.R;
import androidx.viewbinding.ViewBindings;


public final class DialogBreachDetailsBinding {
    @NonNull
    public static DialogBreachDetailsBinding bind(@NonNull View view) {
        // Here btnCloseDialog must be an ImageView. A view with that ID but another class fails
        // with ClassCastException rather than the missing-view message.
        int id = R.id.btnCloseDialog;
        ImageView imageView = (ImageView) ViewBindings.findChildViewById(view, id);
        if (imageView != null) {
            id = R.id.containerBreaches;
            LinearLayout linearLayout = (LinearLayout) ViewBindings.findChildViewById(view, id);
            if (linearLayout != null) {
                id = R.id.tvBreachSummary;
                TextView textView = (TextView) ViewBindings.findChildViewById(view, id);
                if (textView != null) {
                    id = R.id.tvDialogTitle;
                    TextView textView2 = (TextView) ViewBindings.findChildViewById(view, id);
                    if (textView2 != null) {
                        id = R.id.tvEmailSummary;
                        TextView textView3 = (TextView) ViewBindings.findChildViewById(view, id);
                        if (textView3 != null) {
                            id = R.id.tvNoBreaches;
                            TextView textView4 = (TextView) ViewBindings.findChildViewById(view, id);
                            if (textView4 != null) {
                                MaterialCardView materialCardView = (MaterialCardView) view;
                                return new DialogBreachDetailsBinding();
                            }
                        }
                    }
                }
            }
        }

        // Example: if tvNoBreaches is absent, id equals R.id.tvNoBreaches after five successful
        // lookups and the message ends with its resource name.
        String str = "Missing required view with ID: ";
        throw new NullPointerException(str.concat(view.getResources().getResourceName(id)));
    }

    @NonNull
    public static DialogBreachDetailsBinding inflate(@NonNull LayoutInflater layoutInflater) {
        return bind(layoutInflater.inflate(R.layout.dialog_breach_details, null, false));
    }
}
