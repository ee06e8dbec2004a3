/*
 * Holds typed references to the views of the support feedback sheet layout, so callers reach them
 * without repeated lookups. inflate builds the view tree from R.layout.support_feedback_sheet and
 * passes its root to bind. bind looks up each required id under that root in a fixed order, casts
 * each result to its declared type and hands the results to the constructor. The first id whose
 * lookup returns null ends the search, and bind throws an exception naming that id. Otherwise the
 * binding exposes the root and twenty-four child views as final fields.
 */
package de.blinkt.openvpn.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.widget.NestedScrollView;

import com.google.android.material.bottomsheet.BottomSheetDragHandleView;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.switchmaterial.SwitchMaterial;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import de.blinkt.openvpn.feature.support.ui.voice.VoicePanelView;


import io.securevpn.android.R;
import androidx.viewbinding.ViewBindings;

/** ViewBinding fuer `support_feedback_sheet.xml`. */
public final class SupportFeedbackSheetBinding {
    /**
     * Root of the sheet. bind casts the view it was given to LinearLayout, so the layout's root
     * element must be a LinearLayout or a subclass.
     */
    @NonNull public final LinearLayout rootView;
    @NonNull public final LinearLayout feedbackAttachGroup;
    @NonNull public final TextView feedbackAttachSummary;
    @NonNull public final LinearLayout feedbackAttachSummaryRow;
    /**
     * Typed as LinearLayout, not as a button. bind casts the view with this id to LinearLayout, so
     * the layout must declare that class or a subclass, and any other class throws
     * ClassCastException.
     */
    @NonNull public final LinearLayout feedbackBtnAttach;
    @NonNull public final MaterialButton feedbackBtnAttachRemove;
    @NonNull public final MaterialButton feedbackBtnClose;
    @NonNull public final MaterialButton feedbackBtnDontAsk;
    @NonNull public final MaterialButton feedbackBtnSend;
    @NonNull public final LinearLayout feedbackConfirmGroup;
    @NonNull public final TextView feedbackConfirmHeadline;
    @NonNull public final ImageView feedbackConfirmIcon;
    @NonNull public final TextView feedbackConfirmLine2;
    @NonNull public final TextView feedbackConfirmLine3;
    @NonNull public final TextInputEditText feedbackEtMessage;
    @NonNull public final SwitchMaterial feedbackReplyWanted;
    @NonNull public final TextView feedbackReplyWantedHint;
    @NonNull public final FrameLayout feedbackSendArea;
    @NonNull public final TextView feedbackSendFailed;
    @NonNull public final ProgressBar feedbackSendProgress;
    @NonNull public final LinearLayout feedbackTalkingGroup;
    @NonNull public final TextView feedbackTextCount;
    @NonNull public final LinearLayout feedbackTextGroup;
    @NonNull public final TextView feedbackTextLimit;
    /**
     * This is a view class from this app. bind casts whatever sits under R.id.feedbackVoicePanel
     * to VoicePanelView, so the layout must declare that class or a subclass.
     */
    @NonNull public final VoicePanelView feedbackVoicePanel;

    public SupportFeedbackSheetBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout feedbackAttachGroup,
            @NonNull TextView feedbackAttachSummary, @NonNull LinearLayout feedbackAttachSummaryRow,
            @NonNull LinearLayout feedbackBtnAttach, @NonNull MaterialButton feedbackBtnAttachRemove,
            @NonNull MaterialButton feedbackBtnClose, @NonNull MaterialButton feedbackBtnDontAsk,
            @NonNull MaterialButton feedbackBtnSend, @NonNull LinearLayout feedbackConfirmGroup,
            @NonNull TextView feedbackConfirmHeadline, @NonNull ImageView feedbackConfirmIcon,
            @NonNull TextView feedbackConfirmLine2, @NonNull TextView feedbackConfirmLine3,
            @NonNull TextInputEditText feedbackEtMessage, @NonNull SwitchMaterial feedbackReplyWanted,
            @NonNull TextView feedbackReplyWantedHint, @NonNull FrameLayout feedbackSendArea,
            @NonNull TextView feedbackSendFailed, @NonNull ProgressBar feedbackSendProgress,
            @NonNull LinearLayout feedbackTalkingGroup, @NonNull TextView feedbackTextCount,
            @NonNull LinearLayout feedbackTextGroup, @NonNull TextView feedbackTextLimit,
            @NonNull VoicePanelView feedbackVoicePanel) {
        this.rootView = rootView;
        this.feedbackAttachGroup = feedbackAttachGroup;
        this.feedbackAttachSummary = feedbackAttachSummary;
        this.feedbackAttachSummaryRow = feedbackAttachSummaryRow;
        this.feedbackBtnAttach = feedbackBtnAttach;
        this.feedbackBtnAttachRemove = feedbackBtnAttachRemove;
        this.feedbackBtnClose = feedbackBtnClose;
        this.feedbackBtnDontAsk = feedbackBtnDontAsk;
        this.feedbackBtnSend = feedbackBtnSend;
        this.feedbackConfirmGroup = feedbackConfirmGroup;
        this.feedbackConfirmHeadline = feedbackConfirmHeadline;
        this.feedbackConfirmIcon = feedbackConfirmIcon;
        this.feedbackConfirmLine2 = feedbackConfirmLine2;
        this.feedbackConfirmLine3 = feedbackConfirmLine3;
        this.feedbackEtMessage = feedbackEtMessage;
        this.feedbackReplyWanted = feedbackReplyWanted;
        this.feedbackReplyWantedHint = feedbackReplyWantedHint;
        this.feedbackSendArea = feedbackSendArea;
        this.feedbackSendFailed = feedbackSendFailed;
        this.feedbackSendProgress = feedbackSendProgress;
        this.feedbackTalkingGroup = feedbackTalkingGroup;
        this.feedbackTextCount = feedbackTextCount;
        this.feedbackTextGroup = feedbackTextGroup;
        this.feedbackTextLimit = feedbackTextLimit;
        this.feedbackVoicePanel = feedbackVoicePanel;
    }

    /**
     * Inflates with no parent and attachToRoot false, so the returned root is detached. The layout
     * parameters on the XML root element are not applied. The caller must add binding.rootView to
     * a container itself.
     */
    @NonNull
    public static SupportFeedbackSheetBinding inflate(@NonNull LayoutInflater inflater) {
        return bind(inflater.inflate(R.layout.support_feedback_sheet, null, false));
    }

    @NonNull
    public static SupportFeedbackSheetBinding bind(@NonNull View rootView) {
        // Holds the id being tried. It is set before each lookup, so when a break leaves the block
        // it still names the view that was missing.
        int id;
        // In this labelled block, any break jumps past the return to the error path below. Falling
        // through to the return is the only way bind succeeds.
        missingId: {
            id = R.id.feedbackAttachGroup;
            // The result is cast before the null check. A null passes the cast, but a view of
            // another class under this id throws ClassCastException here rather than the
            // missing-view exception.
            LinearLayout feedbackAttachGroup = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
            if (feedbackAttachGroup == null) break missingId;
            id = R.id.feedbackAttachSummary;
            TextView feedbackAttachSummary = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (feedbackAttachSummary == null) break missingId;
            id = R.id.feedbackAttachSummaryRow;
            LinearLayout feedbackAttachSummaryRow = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
            if (feedbackAttachSummaryRow == null) break missingId;
            id = R.id.feedbackBtnAttach;
            LinearLayout feedbackBtnAttach = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
            if (feedbackBtnAttach == null) break missingId;
            // feedbackBtnAttachLabel must be present for bind to succeed, even though the binding
            // keeps no field for it. The same holds later for feedbackContent, feedbackDragHandle,
            // feedbackPrivacy, feedbackScroll and feedbackTilMessage.
            id = R.id.feedbackBtnAttachLabel;
            TextView feedbackBtnAttachLabel = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (feedbackBtnAttachLabel == null) break missingId;
            id = R.id.feedbackBtnAttachRemove;
            MaterialButton feedbackBtnAttachRemove = (MaterialButton) ViewBindings.findChildViewById(rootView, id);
            if (feedbackBtnAttachRemove == null) break missingId;
            id = R.id.feedbackBtnClose;
            MaterialButton feedbackBtnClose = (MaterialButton) ViewBindings.findChildViewById(rootView, id);
            if (feedbackBtnClose == null) break missingId;
            id = R.id.feedbackBtnDontAsk;
            MaterialButton feedbackBtnDontAsk = (MaterialButton) ViewBindings.findChildViewById(rootView, id);
            if (feedbackBtnDontAsk == null) break missingId;
            id = R.id.feedbackBtnSend;
            MaterialButton feedbackBtnSend = (MaterialButton) ViewBindings.findChildViewById(rootView, id);
            if (feedbackBtnSend == null) break missingId;
            id = R.id.feedbackConfirmGroup;
            LinearLayout feedbackConfirmGroup = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
            if (feedbackConfirmGroup == null) break missingId;
            id = R.id.feedbackConfirmHeadline;
            TextView feedbackConfirmHeadline = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (feedbackConfirmHeadline == null) break missingId;
            id = R.id.feedbackConfirmIcon;
            ImageView feedbackConfirmIcon = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (feedbackConfirmIcon == null) break missingId;
            id = R.id.feedbackConfirmLine2;
            TextView feedbackConfirmLine2 = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (feedbackConfirmLine2 == null) break missingId;
            id = R.id.feedbackConfirmLine3;
            TextView feedbackConfirmLine3 = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (feedbackConfirmLine3 == null) break missingId;
            id = R.id.feedbackContent;
            LinearLayout feedbackContent = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
            if (feedbackContent == null) break missingId;
            id = R.id.feedbackDragHandle;
            BottomSheetDragHandleView feedbackDragHandle = (BottomSheetDragHandleView) ViewBindings.findChildViewById(rootView, id);
            if (feedbackDragHandle == null) break missingId;
            id = R.id.feedbackEtMessage;
            TextInputEditText feedbackEtMessage = (TextInputEditText) ViewBindings.findChildViewById(rootView, id);
            if (feedbackEtMessage == null) break missingId;
            id = R.id.feedbackPrivacy;
            TextView feedbackPrivacy = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (feedbackPrivacy == null) break missingId;
            id = R.id.feedbackReplyWanted;
            SwitchMaterial feedbackReplyWanted = (SwitchMaterial) ViewBindings.findChildViewById(rootView, id);
            if (feedbackReplyWanted == null) break missingId;
            id = R.id.feedbackReplyWantedHint;
            TextView feedbackReplyWantedHint = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (feedbackReplyWantedHint == null) break missingId;
            // The root cast sits between lookups, so a root that is not a LinearLayout fails here
            // only once all earlier ids were found. If feedbackAttachGroup is missing, for
            // example, the missing-view exception is thrown first.
            LinearLayout rootLayout = (LinearLayout) rootView;
            id = R.id.feedbackScroll;
            NestedScrollView feedbackScroll = (NestedScrollView) ViewBindings.findChildViewById(rootView, id);
            if (feedbackScroll == null) break missingId;
            id = R.id.feedbackSendArea;
            FrameLayout feedbackSendArea = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
            if (feedbackSendArea == null) break missingId;
            id = R.id.feedbackSendFailed;
            TextView feedbackSendFailed = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (feedbackSendFailed == null) break missingId;
            id = R.id.feedbackSendProgress;
            ProgressBar feedbackSendProgress = (ProgressBar) ViewBindings.findChildViewById(rootView, id);
            if (feedbackSendProgress == null) break missingId;
            id = R.id.feedbackTalkingGroup;
            LinearLayout feedbackTalkingGroup = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
            if (feedbackTalkingGroup == null) break missingId;
            id = R.id.feedbackTextCount;
            TextView feedbackTextCount = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (feedbackTextCount == null) break missingId;
            id = R.id.feedbackTextGroup;
            LinearLayout feedbackTextGroup = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
            if (feedbackTextGroup == null) break missingId;
            id = R.id.feedbackTextLimit;
            TextView feedbackTextLimit = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (feedbackTextLimit == null) break missingId;
            id = R.id.feedbackTilMessage;
            TextInputLayout feedbackTilMessage = (TextInputLayout) ViewBindings.findChildViewById(rootView, id);
            if (feedbackTilMessage == null) break missingId;
            id = R.id.feedbackVoicePanel;
            VoicePanelView feedbackVoicePanel = (VoicePanelView) ViewBindings.findChildViewById(rootView, id);
            if (feedbackVoicePanel == null) break missingId;
            // Argument order must match the constructor parameters exactly. Several neighbours
            // share a type (TextView, LinearLayout, MaterialButton), so a swap would still compile
            // and quietly bind the wrong views.
            return new SupportFeedbackSheetBinding(rootLayout,
                    feedbackAttachGroup,
                    feedbackAttachSummary,
                    feedbackAttachSummaryRow,
                    feedbackBtnAttach,
                    feedbackBtnAttachRemove,
                    feedbackBtnClose,
                    feedbackBtnDontAsk,
                    feedbackBtnSend,
                    feedbackConfirmGroup,
                    feedbackConfirmHeadline,
                    feedbackConfirmIcon,
                    feedbackConfirmLine2,
                    feedbackConfirmLine3,
                    feedbackEtMessage,
                    feedbackReplyWanted,
                    feedbackReplyWantedHint,
                    feedbackSendArea,
                    feedbackSendFailed,
                    feedbackSendProgress,
                    feedbackTalkingGroup,
                    feedbackTextCount,
                    feedbackTextGroup,
                    feedbackTextLimit,
                    feedbackVoicePanel);
        }
        // Reached only by a break, with id still holding the failed id. getResourceName turns that
        // id into the package:type/entry form, so a missing progress view yields a name ending in
        // id/feedbackSendProgress.
        String missingId = rootView.getResources().getResourceName(id);
        // Only the first missing id is reported. A layout that lacks several views has to be
        // corrected one exception at a time, because later ids are never tried.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
