/*
 * Inflates and checks the fragment_autoconnect layout. bind walks thirteen required children in a
 * fixed order: back and chevron icons, the fastest-server card, the content container, the
 * quick-connect image, three network RadioButtons around their RadioGroup, the auto-connect
 * Switch, the top bar and three TextViews. It then requires the root to be a LinearLayout. The
 * first lookup that returns null stops the walk and is named in a NullPointerException. On
 * success, bind returns an instance with no fields.
 */
package de.blinkt.openvpn.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Switch;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import io.securevpn.android.R;
import androidx.viewbinding.ViewBindings;


public final class FragmentAutoconnectBinding {
    public static FragmentAutoconnectBinding bind(View view) {
        // id always equals the lookup in progress. If switchAutoConnect is missing, id is
        // R.id.switchAutoConnect, and topBar, tvFastestServer, tvQuickConnect and tvTitle are
        // never searched.
        int id = R.id.btnBack;
        if (((ImageView) ViewBindings.findChildViewById(view, R.id.btnBack)) != null) {
            id = R.id.btnChevron;
            if (((ImageView) ViewBindings.findChildViewById(view, R.id.btnChevron)) != null) {
                id = R.id.cardFastestServer;
                if (((CardView) ViewBindings.findChildViewById(view, R.id.cardFastestServer)) != null) {
                    id = R.id.contentContainer;
                    if (((LinearLayout) ViewBindings.findChildViewById(view, R.id.contentContainer)) != null) {
                        id = R.id.imgQuickConnect;
                        if (((ImageView) ViewBindings.findChildViewById(view, R.id.imgQuickConnect)) != null) {
                            // The radio buttons are checked in the order all, group, mobile, wifi,
                            // so radioAllNetworks is checked before radioGroupNetworks even though
                            // it comes first in the chain.
                            id = R.id.radioAllNetworks;
                            if (((RadioButton) ViewBindings.findChildViewById(view, R.id.radioAllNetworks)) != null) {
                                id = R.id.radioGroupNetworks;
                                if (((RadioGroup) ViewBindings.findChildViewById(view, R.id.radioGroupNetworks)) != null) {
                                    id = R.id.radioMobileNetworks;
                                    if (((RadioButton) ViewBindings.findChildViewById(view, R.id.radioMobileNetworks)) != null) {
                                        id = R.id.radioWifiNetworks;
                                        if (((RadioButton) ViewBindings.findChildViewById(view, R.id.radioWifiNetworks)) != null) {
                                            id = R.id.switchAutoConnect;
                                            // Looked up as android.widget.Switch; a view with this
                                            // id that is not a Switch fails the cast with
                                            // ClassCastException rather than NullPointerException.
                                            if (((Switch) ViewBindings.findChildViewById(view, R.id.switchAutoConnect)) != null) {
                                                id = R.id.topBar;
                                                if (((LinearLayout) ViewBindings.findChildViewById(view, R.id.topBar)) != null) {
                                                    id = R.id.tvFastestServer;
                                                    if (((TextView) ViewBindings.findChildViewById(view, R.id.tvFastestServer)) != null) {
                                                        id = R.id.tvQuickConnect;
                                                        if (((TextView) ViewBindings.findChildViewById(view, R.id.tvQuickConnect)) != null) {
                                                            id = R.id.tvTitle;
                                                            // tvTitle is the last of the thirteen lookups; only
                                                            // when it is present does the code go on to the
                                                            // root.
                                                            if (((TextView) ViewBindings.findChildViewById(view, R.id.tvTitle)) != null) {
                                                                // The root cast runs only after every child has been
                                                                // found, and it throws ClassCastException if the
                                                                // root is not a LinearLayout.
                                                                LinearLayout linearLayout = (LinearLayout) view;
                                                                return new FragmentAutoconnectBinding();
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // getResourceName gives the package:id/entry name of whichever id was being searched when
        // the chain broke.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }
    public static FragmentAutoconnectBinding inflate(LayoutInflater inflater) {
        // Inflated with a null parent and attachToRoot false, so the returned tree is detached.
        return bind(inflater.inflate(R.layout.fragment_autoconnect, null, false));
    }
}
