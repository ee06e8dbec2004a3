/*
 * Checks that a view tree holds ten required child views and a ScrollView root, then returns a
 * binding with no fields. bind looks the ids up in a fixed order and stops at the first one
 * missing; inflate creates the tree from its layout resource and passes it to bind.
 */
package de.blinkt.openvpn.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.android.material.button.MaterialButton;

import io.securevpn.android.R;
import androidx.viewbinding.ViewBindings;


public final class ActivityAppUpdateBinding {
    public static ActivityAppUpdateBinding bind(View rootView) {
        int id;
        // Reaching the return proves all ten views exist; any null lookup jumps past it with id
        // left at the view that failed.
        missingId: {
            id = R.id.updateBody;
            // Every cast here accepts null, so the null test after it catches a missing view,
            // while a present view of another class throws ClassCastException.
            TextView updateBody = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (updateBody == null) {
                break missingId;
            }
            id = R.id.updateNotes;
            TextView updateNotes = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (updateNotes == null) {
                break missingId;
            }
            id = R.id.updateNotesBox;
            LinearLayout updateNotesBox = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
            if (updateNotesBox == null) {
                break missingId;
            }
            id = R.id.updatePrimary;
            MaterialButton updatePrimary = (MaterialButton) ViewBindings.findChildViewById(rootView, id);
            if (updatePrimary == null) {
                break missingId;
            }
            id = R.id.updateProgress;
            ProgressBar updateProgress = (ProgressBar) ViewBindings.findChildViewById(rootView, id);
            if (updateProgress == null) {
                break missingId;
            }
            // Runs after the first five lookups, so a root that is not a ScrollView can only
            // surface once updateBody through updateProgress are found.
            ScrollView scrollView = (ScrollView) rootView;
            id = R.id.updateSecondary;
            MaterialButton updateSecondary = (MaterialButton) ViewBindings.findChildViewById(rootView, id);
            if (updateSecondary == null) {
                break missingId;
            }
            id = R.id.updateStatus;
            TextView updateStatus = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (updateStatus == null) {
                break missingId;
            }
            id = R.id.updateSubtitle;
            TextView updateSubtitle = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (updateSubtitle == null) {
                break missingId;
            }
            id = R.id.updateTitle;
            TextView updateTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (updateTitle == null) {
                break missingId;
            }
            id = R.id.updateWebsite;
            TextView updateWebsite = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (updateWebsite == null) {
                break missingId;
            }
            return new ActivityAppUpdateBinding();
        }
        // Worked case: with updateBody present but updateNotes absent, id is R.id.updateNotes and
        // the message names that resource, not any later missing one.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    public static ActivityAppUpdateBinding inflate(LayoutInflater inflater) {
        // No parent is given and attachToRoot is false, so the returned tree is detached.
        View root = inflater.inflate(R.layout.activity_app_update, null, false);
        return bind(root);
    }
}
