/*
 * Inflates and checks the dialog_vmp layout. bind looks up a button row, a content FrameLayout, an
 * icon and its wrapper, a message, the negative, neutral and positive MaterialButtons, and finally
 * a title TextView, all in a fixed order. A missing view gives a NullPointerException naming it.
 * Unlike the other children, the title is checked only after the root has been cast to
 * LinearLayout. If everything is present, bind returns an empty instance.
 */
package de.blinkt.openvpn.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.material.button.MaterialButton;

import io.securevpn.android.R;
import androidx.viewbinding.ViewBindings;


public final class DialogVmpBinding {
    public static DialogVmpBinding bind(View view) {
        // id is updated before each of the nine lookups, so the exception below always names the
        // one that returned null.
        int id = R.id.vmpDialogButtons;
        if (((LinearLayout) ViewBindings.findChildViewById(view, R.id.vmpDialogButtons)) != null) {
            id = R.id.vmpDialogContent;
            if (((FrameLayout) ViewBindings.findChildViewById(view, R.id.vmpDialogContent)) != null) {
                id = R.id.vmpDialogIcon;
                if (((ImageView) ViewBindings.findChildViewById(view, R.id.vmpDialogIcon)) != null) {
                    id = R.id.vmpDialogIconWrap;
                    if (((FrameLayout) ViewBindings.findChildViewById(view, R.id.vmpDialogIconWrap)) != null) {
                        id = R.id.vmpDialogMessage;
                        if (((TextView) ViewBindings.findChildViewById(view, R.id.vmpDialogMessage)) != null) {
                            id = R.id.vmpDialogNegative;
                            if (((MaterialButton) ViewBindings.findChildViewById(view, R.id.vmpDialogNegative)) != null) {
                                id = R.id.vmpDialogNeutral;
                                if (((MaterialButton) ViewBindings.findChildViewById(view, R.id.vmpDialogNeutral)) != null) {
                                    id = R.id.vmpDialogPositive;
                                    if (((MaterialButton) ViewBindings.findChildViewById(view, R.id.vmpDialogPositive)) != null) {
                                        // The root cast comes before the title lookup: a root that
                                        // is not a LinearLayout throws ClassCastException even
                                        // when vmpDialogTitle exists, and a missing title is only
                                        // reported once the root type has passed.
                                        LinearLayout linearLayout = (LinearLayout) view;
                                        // Last required child. If it is absent, id is
                                        // R.id.vmpDialogTitle when the throw runs.
                                        id = R.id.vmpDialogTitle;
                                        if (((TextView) ViewBindings.findChildViewById(view, R.id.vmpDialogTitle)) != null) {
                                            return new DialogVmpBinding();
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // getResourceName expands the int id into its package:id/entry name for the message.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }
    public static DialogVmpBinding inflate(LayoutInflater inflater) {
        // A null parent with attachToRoot false returns the tree detached.
        return bind(inflater.inflate(R.layout.dialog_vmp, null, false));
    }
}
