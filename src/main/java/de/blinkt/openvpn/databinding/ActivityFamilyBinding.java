/*
 * Verifies that a view tree contains thirty-nine required child views and has a LinearLayout root,
 * then returns a binding that stores none of them. bind checks the ids one at a time in
 * alphabetical order of their names and stops at the first that cannot be found, turning it into a
 * NullPointerException that names the resource; inflate builds the tree from its layout resource
 * and passes it to bind. Every step has the same shape: set id, look the view up, break on null.
 */
package de.blinkt.openvpn.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.progressindicator.LinearProgressIndicator;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import io.securevpn.android.R;
import androidx.viewbinding.ViewBindings;


public final class ActivityFamilyBinding {
    public static ActivityFamilyBinding bind(View rootView) {
        // Shared across all thirty-nine steps: each step overwrites it before its lookup, so after
        // a break it holds exactly the id that was missing.
        int id;
        // Leaving this block by break is the only route to the exception below; falling through to
        // the return means every view was found.
        missingId: {
            id = R.id.btnClose;
            // Casts run on the lookup result before the null test; casting null is legal, so
            // absence goes to the break, but a present view of another class throws
            // ClassCastException at once.
            ImageButton btnClose = (ImageButton) ViewBindings.findChildViewById(rootView, id);
            if (btnClose == null) {
                break missingId;
            }
            id = R.id.btnGetPremium;
            MaterialButton btnGetPremium = (MaterialButton) ViewBindings.findChildViewById(rootView, id);
            if (btnGetPremium == null) {
                break missingId;
            }
            id = R.id.btnInvite;
            MaterialButton btnInvite = (MaterialButton) ViewBindings.findChildViewById(rootView, id);
            if (btnInvite == null) {
                break missingId;
            }
            id = R.id.btnLeave;
            MaterialButton btnLeave = (MaterialButton) ViewBindings.findChildViewById(rootView, id);
            if (btnLeave == null) {
                break missingId;
            }
            id = R.id.btnReceivedCta;
            MaterialButton btnReceivedCta = (MaterialButton) ViewBindings.findChildViewById(rootView, id);
            if (btnReceivedCta == null) {
                break missingId;
            }
            id = R.id.btnScan;
            // Unlike the MaterialButton ids around it, this one must be an ImageButton; a
            // MaterialButton here would fail the cast.
            ImageButton btnScan = (ImageButton) ViewBindings.findChildViewById(rootView, id);
            if (btnScan == null) {
                break missingId;
            }
            id = R.id.btnShareLink;
            MaterialButton btnShareLink = (MaterialButton) ViewBindings.findChildViewById(rootView, id);
            if (btnShareLink == null) {
                break missingId;
            }
            id = R.id.cardQr;
            // Only needs to be a FrameLayout or a subclass of it, since the cast accepts
            // subclasses.
            FrameLayout cardQr = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
            if (cardQr == null) {
                break missingId;
            }
            id = R.id.containerMembers;
            // containerMembers, containerReceived and containerSent are checked in that order;
            // with more than one absent, the first of them in this sequence is the one reported.
            LinearLayout containerMembers = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
            if (containerMembers == null) {
                break missingId;
            }
            id = R.id.containerReceived;
            LinearLayout containerReceived = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
            if (containerReceived == null) {
                break missingId;
            }
            id = R.id.containerSent;
            LinearLayout containerSent = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
            if (containerSent == null) {
                break missingId;
            }
            id = R.id.emptyMembers;
            LinearLayout emptyMembers = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
            if (emptyMembers == null) {
                break missingId;
            }
            id = R.id.etInviteEmail;
            // Must be a TextInputEditText; a plain EditText under this id would fail the cast.
            TextInputEditText etInviteEmail = (TextInputEditText) ViewBindings.findChildViewById(rootView, id);
            if (etInviteEmail == null) {
                break missingId;
            }
            id = R.id.imgFamilyQr;
            ImageView imgFamilyQr = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (imgFamilyQr == null) {
                break missingId;
            }
            id = R.id.inviteBlock;
            LinearLayout inviteBlock = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
            if (inviteBlock == null) {
                break missingId;
            }
            id = R.id.ivRoleIcon;
            // ivRoleIcon and ivStatusIcon need only be ImageViews, so an ImageButton, which
            // extends ImageView, would also pass.
            ImageView ivRoleIcon = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (ivRoleIcon == null) {
                break missingId;
            }
            id = R.id.ivStatusIcon;
            ImageView ivStatusIcon = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (ivStatusIcon == null) {
                break missingId;
            }
            id = R.id.membersBlock;
            LinearLayout membersBlock = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
            if (membersBlock == null) {
                break missingId;
            }
            id = R.id.premiumRow;
            LinearLayout premiumRow = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
            if (premiumRow == null) {
                break missingId;
            }
            id = R.id.progress;
            // Must be the Material LinearProgressIndicator class; a framework ProgressBar with
            // this id fails the cast.
            LinearProgressIndicator progress = (LinearProgressIndicator) ViewBindings.findChildViewById(rootView, id);
            if (progress == null) {
                break missingId;
            }
            id = R.id.receivedBlock;
            LinearLayout receivedBlock = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
            if (receivedBlock == null) {
                break missingId;
            }
            id = R.id.rowCurrentUser;
            LinearLayout rowCurrentUser = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
            if (rowCurrentUser == null) {
                break missingId;
            }
            id = R.id.sentBlock;
            LinearLayout sentBlock = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
            if (sentBlock == null) {
                break missingId;
            }
            id = R.id.statsRow;
            LinearLayout statsRow = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
            if (statsRow == null) {
                break missingId;
            }
            id = R.id.statusBlock;
            LinearLayout statusBlock = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
            if (statusBlock == null) {
                break missingId;
            }
            id = R.id.tilInviteEmail;
            // The layout holding etInviteEmail is looked up separately, after it; both ids must
            // exist.
            TextInputLayout tilInviteEmail = (TextInputLayout) ViewBindings.findChildViewById(rootView, id);
            if (tilInviteEmail == null) {
                break missingId;
            }
            id = R.id.tvEmptyState;
            TextView tvEmptyState = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (tvEmptyState == null) {
                break missingId;
            }
            id = R.id.tvMembersHeader;
            TextView tvMembersHeader = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (tvMembersHeader == null) {
                break missingId;
            }
            id = R.id.tvPremiumStatus;
            TextView tvPremiumStatus = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (tvPremiumStatus == null) {
                break missingId;
            }
            id = R.id.tvPremiumStatusLabel;
            TextView tvPremiumStatusLabel = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (tvPremiumStatusLabel == null) {
                break missingId;
            }
            id = R.id.tvReceivedHeader;
            TextView tvReceivedHeader = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (tvReceivedHeader == null) {
                break missingId;
            }
            id = R.id.tvRoleLabel;
            TextView tvRoleLabel = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (tvRoleLabel == null) {
                break missingId;
            }
            id = R.id.tvSentHeader;
            TextView tvSentHeader = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (tvSentHeader == null) {
                break missingId;
            }
            // The four tvSlots ids are checked in the order Available, Pending, Total, Used, so of
            // several missing the earliest in that list is named.
            id = R.id.tvSlotsAvailable;
            TextView tvSlotsAvailable = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (tvSlotsAvailable == null) {
                break missingId;
            }
            id = R.id.tvSlotsPending;
            TextView tvSlotsPending = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (tvSlotsPending == null) {
                break missingId;
            }
            id = R.id.tvSlotsTotal;
            TextView tvSlotsTotal = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (tvSlotsTotal == null) {
                break missingId;
            }
            id = R.id.tvSlotsUsed;
            TextView tvSlotsUsed = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (tvSlotsUsed == null) {
                break missingId;
            }
            id = R.id.tvStatusPrimary;
            TextView tvStatusPrimary = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (tvStatusPrimary == null) {
                break missingId;
            }
            // Last lookup: passing it means all thirty-nine children exist.
            id = R.id.tvStatusSecondary;
            TextView tvStatusSecondary = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (tvStatusSecondary == null) {
                break missingId;
            }
            // The root cast happens only after every child is found, so any missing view is
            // reported ahead of a root of the wrong type.
            LinearLayout root = (LinearLayout) rootView;
            // The returned object has no fields; the views found above go out of scope here, so
            // callers keep their own reference to the tree.
            return new ActivityFamilyBinding();
        }
        // getResourceName turns the numeric id into its package:type/entry name; e.g. a missing
        // tvRoleLabel yields a message ending in id/tvRoleLabel.
        String missingId = rootView.getResources().getResourceName(id);
        // The exception is thrown rather than null returned, so callers of bind or inflate never
        // receive a binding for an incomplete tree.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    public static ActivityFamilyBinding inflate(LayoutInflater inflater) {
        // With no parent view, the inflated tree is returned detached for the caller to attach.
        View root = inflater.inflate(R.layout.activity_family, null, false);
        // Any failure in bind propagates from here, so inflate throws the same exceptions.
        return bind(root);
    }
}
