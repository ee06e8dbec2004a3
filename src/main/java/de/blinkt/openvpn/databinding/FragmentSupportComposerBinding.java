/*
 * Wraps the inflated support-composer layout in an object with one typed field per child view the
 * screen uses. Callers get an instance through inflate, which inflates the layout with no parent
 * and hands the root to bind, or through bind directly when they already hold an inflated root.
 * bind looks up each required id in a fixed order and null-checks every result. Four ids
 * (composerContent, composerSendBar, composerTilMessage, composerTitle) are only checked for
 * presence and are not kept. The first id that yields null ends the chain and raises a
 * NullPointerException that names that id, so a half-built binding is never returned.
 */
package de.blinkt.openvpn.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.progressindicator.CircularProgressIndicator;
import com.google.android.material.progressindicator.LinearProgressIndicator;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import de.blinkt.openvpn.feature.support.media.attach.AttachmentTrayView;
import de.blinkt.openvpn.feature.support.ui.voice.VoicePanelView;

import io.securevpn.android.R;
import androidx.viewbinding.ViewBindings;

/**
 * Holds final references only and has no mutable state. Every field except rootView comes from one
 * bind lookup, and the fields are listed in alphabetical order of their layout ids, the same order
 * bind uses.
 */
public final class FragmentSupportComposerBinding {
    /**
     * The view passed to bind, cast to LinearLayout. It is not looked up by id, so it carries no
     * entry in the missing-view message.
     */
    public final LinearLayout rootView;
    /**
     * From here on, each field has the same name as the layout id whose lookup produced it in
     * bind.
     */
    public final LinearLayout composerAttachGroup;
    public final AttachmentTrayView composerAttachTray;
    public final MaterialButton composerBtnAttach;
    public final MaterialButton composerBtnCancelSending;
    public final ImageButton composerBtnClose;
    public final MaterialButton composerBtnSend;
    public final TextInputEditText composerEtEmail;
    public final TextInputEditText composerEtMessage;
    public final TextView composerFacts;
    public final MaterialCardView composerFactsCard;
    public final MaterialCardView composerNoticeCard;
    public final TextView composerNoticeText;
    public final NestedScrollView composerScroll;
    public final TextView composerSendNeedsVoice;
    public final CircularProgressIndicator composerSendProgress;
    public final TextView composerTextCount;
    public final LinearLayout composerTextGroup;
    public final TextView composerTextLimit;
    public final TextInputLayout composerTilEmail;
    public final LinearProgressIndicator composerUploadProgress;
    public final LinearLayout composerUploadRow;
    public final TextView composerUploadText;
    public final VoicePanelView composerVoicePanel;

    /**
     * The arguments are positional and several share a type (six TextViews, four LinearLayouts,
     * three MaterialButtons). Swapping two arguments of the same type still compiles but wires the
     * wrong view to a field, so the order must match the call in bind exactly.
     */
    public FragmentSupportComposerBinding(LinearLayout linearLayout, LinearLayout linearLayout2, AttachmentTrayView attachmentTrayView, MaterialButton materialButton, MaterialButton materialButton2, ImageButton imageButton, MaterialButton materialButton3, TextInputEditText textInputEditText, TextInputEditText textInputEditText2, TextView textView, MaterialCardView materialCardView, MaterialCardView materialCardView2, TextView textView2, NestedScrollView nestedScrollView, TextView textView3, CircularProgressIndicator circularProgressIndicator, TextView textView4, LinearLayout linearLayout3, TextView textView5, TextInputLayout textInputLayout, LinearProgressIndicator linearProgressIndicator, LinearLayout linearLayout4, TextView textView6, VoicePanelView voicePanelView) {
        // The first argument is always the root. It is assigned here separately from the looked-up
        // children.
        this.rootView = linearLayout;
        this.composerAttachGroup = linearLayout2;
        this.composerAttachTray = attachmentTrayView;
        this.composerBtnAttach = materialButton;
        this.composerBtnCancelSending = materialButton2;
        this.composerBtnClose = imageButton;
        this.composerBtnSend = materialButton3;
        this.composerEtEmail = textInputEditText;
        this.composerEtMessage = textInputEditText2;
        this.composerFacts = textView;
        this.composerFactsCard = materialCardView;
        this.composerNoticeCard = materialCardView2;
        this.composerNoticeText = textView2;
        this.composerScroll = nestedScrollView;
        this.composerSendNeedsVoice = textView3;
        this.composerSendProgress = circularProgressIndicator;
        this.composerTextCount = textView4;
        this.composerTextGroup = linearLayout3;
        this.composerTextLimit = textView5;
        this.composerTilEmail = textInputLayout;
        this.composerUploadProgress = linearProgressIndicator;
        this.composerUploadRow = linearLayout4;
        this.composerUploadText = textView6;
        this.composerVoicePanel = voicePanelView;
    }

    /** The root view, as every view binding hands it out. */
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * Builds the binding from an already inflated root. Each lookup is cast to its expected widget
     * type, so a view of another type under the right id throws ClassCastException rather than
     * returning null. Success requires all 27 checked ids to produce non-null values. The return
     * sits at the innermost level of the nesting, so it is reached only when every check above it
     * has passed.
     */
    public static FragmentSupportComposerBinding bind(View view) {
        // i always holds the id of the lookup in progress. It is reassigned before each lookup so
        // that, after a failed check, the code below the nesting can report which id was missing.
        int i = R.id.composerAttachGroup;
        // The first required id. A null here skips all later lookups and goes straight to the
        // exception with i still set to composerAttachGroup.
        LinearLayout linearLayout = (LinearLayout) ViewBindings.findChildViewById(view, R.id.composerAttachGroup);
        if (linearLayout != null) {
            i = R.id.composerAttachTray;
            AttachmentTrayView attachmentTrayView = (AttachmentTrayView) ViewBindings.findChildViewById(view, R.id.composerAttachTray);
            if (attachmentTrayView != null) {
                i = R.id.composerBtnAttach;
                MaterialButton materialButton = (MaterialButton) ViewBindings.findChildViewById(view, R.id.composerBtnAttach);
                if (materialButton != null) {
                    i = R.id.composerBtnCancelSending;
                    MaterialButton materialButton2 = (MaterialButton) ViewBindings.findChildViewById(view, R.id.composerBtnCancelSending);
                    if (materialButton2 != null) {
                        i = R.id.composerBtnClose;
                        ImageButton imageButton = (ImageButton) ViewBindings.findChildViewById(view, R.id.composerBtnClose);
                        if (imageButton != null) {
                            i = R.id.composerBtnSend;
                            MaterialButton materialButton3 = (MaterialButton) ViewBindings.findChildViewById(view, R.id.composerBtnSend);
                            if (materialButton3 != null) {
                                // The composerContent value is only null-checked and then dropped.
                                // The layout must still contain it, but the binding exposes no
                                // field for it.
                                i = R.id.composerContent;
                                if ((LinearLayout) ViewBindings.findChildViewById(view, R.id.composerContent) != null) {
                                    i = R.id.composerEtEmail;
                                    TextInputEditText textInputEditText = (TextInputEditText) ViewBindings.findChildViewById(view, R.id.composerEtEmail);
                                    if (textInputEditText != null) {
                                        i = R.id.composerEtMessage;
                                        TextInputEditText textInputEditText2 = (TextInputEditText) ViewBindings.findChildViewById(view, R.id.composerEtMessage);
                                        if (textInputEditText2 != null) {
                                            i = R.id.composerFacts;
                                            TextView textView = (TextView) ViewBindings.findChildViewById(view, R.id.composerFacts);
                                            if (textView != null) {
                                                i = R.id.composerFactsCard;
                                                MaterialCardView materialCardView = (MaterialCardView) ViewBindings.findChildViewById(view, R.id.composerFactsCard);
                                                if (materialCardView != null) {
                                                    i = R.id.composerNoticeCard;
                                                    MaterialCardView materialCardView2 = (MaterialCardView) ViewBindings.findChildViewById(view, R.id.composerNoticeCard);
                                                    if (materialCardView2 != null) {
                                                        i = R.id.composerNoticeText;
                                                        TextView textView2 = (TextView) ViewBindings.findChildViewById(view, R.id.composerNoticeText);
                                                        if (textView2 != null) {
                                                            // The root cast needs no id lookup, so its place
                                                            // inside the chain does not affect which id gets
                                                            // reported. If the layout's root is not a
                                                            // LinearLayout, this line throws ClassCastException
                                                            // instead of the missing-view error.
                                                            LinearLayout linearLayout3 = (LinearLayout) view;
                                                            i = R.id.composerScroll;
                                                            NestedScrollView nestedScrollView = (NestedScrollView) ViewBindings.findChildViewById(view, R.id.composerScroll);
                                                            if (nestedScrollView != null) {
                                                                // composerSendBar is another presence-only check.
                                                                // Removing that id from the layout makes bind fail
                                                                // even though no field refers to it.
                                                                i = R.id.composerSendBar;
                                                                if ((LinearLayout) ViewBindings.findChildViewById(view, R.id.composerSendBar) != null) {
                                                                    i = R.id.composerSendNeedsVoice;
                                                                    TextView textView3 = (TextView) ViewBindings.findChildViewById(view, R.id.composerSendNeedsVoice);
                                                                    if (textView3 != null) {
                                                                        i = R.id.composerSendProgress;
                                                                        CircularProgressIndicator circularProgressIndicator = (CircularProgressIndicator) ViewBindings.findChildViewById(view, R.id.composerSendProgress);
                                                                        if (circularProgressIndicator != null) {
                                                                            i = R.id.composerTextCount;
                                                                            TextView textView4 = (TextView) ViewBindings.findChildViewById(view, R.id.composerTextCount);
                                                                            if (textView4 != null) {
                                                                                i = R.id.composerTextGroup;
                                                                                LinearLayout linearLayout5 = (LinearLayout) ViewBindings.findChildViewById(view, R.id.composerTextGroup);
                                                                                if (linearLayout5 != null) {
                                                                                    i = R.id.composerTextLimit;
                                                                                    TextView textView5 = (TextView) ViewBindings.findChildViewById(view, R.id.composerTextLimit);
                                                                                    if (textView5 != null) {
                                                                                        i = R.id.composerTilEmail;
                                                                                        TextInputLayout textInputLayout = (TextInputLayout) ViewBindings.findChildViewById(view, R.id.composerTilEmail);
                                                                                        if (textInputLayout != null) {
                                                                                            // composerTilMessage and the composerTitle check
                                                                                            // after it are presence-only. composerEtMessage is
                                                                                            // kept as a field, but its surrounding input layout
                                                                                            // is not.
                                                                                            i = R.id.composerTilMessage;
                                                                                            if ((TextInputLayout) ViewBindings.findChildViewById(view, R.id.composerTilMessage) != null) {
                                                                                                i = R.id.composerTitle;
                                                                                                if ((TextView) ViewBindings.findChildViewById(view, R.id.composerTitle) != null) {
                                                                                                    i = R.id.composerUploadProgress;
                                                                                                    LinearProgressIndicator linearProgressIndicator = (LinearProgressIndicator) ViewBindings.findChildViewById(view, R.id.composerUploadProgress);
                                                                                                    if (linearProgressIndicator != null) {
                                                                                                        i = R.id.composerUploadRow;
                                                                                                        LinearLayout linearLayout6 = (LinearLayout) ViewBindings.findChildViewById(view, R.id.composerUploadRow);
                                                                                                        if (linearLayout6 != null) {
                                                                                                            i = R.id.composerUploadText;
                                                                                                            TextView textView7 = (TextView) ViewBindings.findChildViewById(view, R.id.composerUploadText);
                                                                                                            if (textView7 != null) {
                                                                                                                i = R.id.composerVoicePanel;
                                                                                                                VoicePanelView voicePanelView = (VoicePanelView) ViewBindings.findChildViewById(view, R.id.composerVoicePanel);
                                                                                                                if (voicePanelView != null) {
                                                                                                                    // The local names do not match the field numbering.
                                                                                                                    // For example, linearLayout3 (the root) fills
                                                                                                                    // rootView, linearLayout fills composerAttachGroup,
                                                                                                                    // linearLayout5 fills composerTextGroup and
                                                                                                                    // linearLayout6 fills composerUploadRow.
                                                                                                                    return new FragmentSupportComposerBinding(linearLayout3, linearLayout, attachmentTrayView, materialButton, materialButton2, imageButton, materialButton3, textInputEditText, textInputEditText2, textView, materialCardView, materialCardView2, textView2, nestedScrollView, textView3, circularProgressIndicator, textView4, linearLayout5, textView5, textInputLayout, linearProgressIndicator, linearLayout6, textView7, voicePanelView);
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
        // Reached only when one null check failed. For example, if composerEtMessage is absent, i
        // equals R.id.composerEtMessage and getResourceName returns its full "package:type/entry"
        // name for the message.
        String resourceName = view.getResources().getResourceName(i);
        // A failure always surfaces as an unchecked NullPointerException, never as a null return,
        // so callers that use the result without checking it cannot get a partial binding.
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    /**
     * Inflates with a null parent and attachToRoot false. The returned root is therefore not
     * attached to anything, and the caller must add it to a container. With no parent, the root's
     * own layout_ attributes produce no layout params at inflation time.
     */
    public static FragmentSupportComposerBinding inflate(LayoutInflater layoutInflater) {
        return bind(layoutInflater.inflate(R.layout.fragment_support_composer, null, false));
    }
}
