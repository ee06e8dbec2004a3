/*
 * Turns the inflated support-conversation footer layout into an object with typed references to
 * its child views. bind walks the required ids in alphabetical order, keeps 21 of them as fields
 * and only checks that five others exist (convCsatGroup, convCsatQuestion, convReplyInputLayout,
 * convReplyModes, convReplyVoiceHint). If any lookup is null, bind throws a NullPointerException
 * naming that id and returns nothing. inflate creates the layout without a parent and delegates to
 * bind, so both entry points share the same checks.
 */
package de.blinkt.openvpn.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.progressindicator.LinearProgressIndicator;
import com.google.android.material.switchmaterial.SwitchMaterial;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import de.blinkt.openvpn.feature.support.media.attach.AttachmentTrayView;
import de.blinkt.openvpn.feature.support.ui.voice.VoicePanelView;

import io.securevpn.android.R;
import androidx.viewbinding.ViewBindings;

/**
 * All fields are final and set once in the constructor. The binding holds no state beyond these
 * view references.
 */
public final class SupportConvFooterBinding {
    /**
     * The root passed to bind, cast to LinearLayout. It is not found by id.
     */
    public final LinearLayout rootView;
    /**
     * The remaining fields are named after their layout ids and appear in the same alphabetical
     * order that bind checks them.
     */
    public final AttachmentTrayView convAttachTray;
    public final LinearLayout convClosedArea;
    public final MaterialButton convCsatNo;
    public final TextView convCsatResult;
    public final MaterialButton convCsatYes;
    public final LinearLayout convLoadError;
    public final MaterialButton convLoadRetry;
    public final MaterialButton convNewConversation;
    public final LinearLayout convReplyArea;
    public final MaterialButton convReplyAttach;
    public final TextInputEditText convReplyInput;
    public final MaterialButton convReplyVoice;
    public final SwitchMaterial convReplyWanted;
    public final TextView convReplyWantedHint;
    public final MaterialButton convSend;
    public final TextView convSendError;
    public final LinearLayout convUploadArea;
    public final MaterialButton convUploadCancel;
    public final LinearProgressIndicator convUploadProgress;
    public final TextView convUploadText;
    public final VoicePanelView convVoicePanel;

    /**
     * The arguments are positional. Eight MaterialButtons, four TextViews and four non-root
     * LinearLayouts share types, so any reordering between this list and the call in bind compiles
     * but silently swaps views.
     */
    public SupportConvFooterBinding(LinearLayout linearLayout, AttachmentTrayView attachmentTrayView, LinearLayout linearLayout2, MaterialButton materialButton, TextView textView, MaterialButton materialButton2, LinearLayout linearLayout3, MaterialButton materialButton3, MaterialButton materialButton4, LinearLayout linearLayout4, MaterialButton materialButton5, TextInputEditText textInputEditText, MaterialButton materialButton6, SwitchMaterial switchMaterial, TextView textView2, MaterialButton materialButton7, TextView textView3, LinearLayout linearLayout5, MaterialButton materialButton8, LinearProgressIndicator linearProgressIndicator, TextView textView4, VoicePanelView voicePanelView) {
        this.rootView = linearLayout;
        this.convAttachTray = attachmentTrayView;
        this.convClosedArea = linearLayout2;
        this.convCsatNo = materialButton;
        this.convCsatResult = textView;
        this.convCsatYes = materialButton2;
        this.convLoadError = linearLayout3;
        this.convLoadRetry = materialButton3;
        this.convNewConversation = materialButton4;
        this.convReplyArea = linearLayout4;
        this.convReplyAttach = materialButton5;
        this.convReplyInput = textInputEditText;
        this.convReplyVoice = materialButton6;
        this.convReplyWanted = switchMaterial;
        this.convReplyWantedHint = textView2;
        this.convSend = materialButton7;
        this.convSendError = textView3;
        this.convUploadArea = linearLayout5;
        this.convUploadCancel = materialButton8;
        this.convUploadProgress = linearProgressIndicator;
        this.convUploadText = textView4;
        this.convVoicePanel = voicePanelView;
    }

    /**
     * Succeeds only if all 26 checked ids produce non-null views of the expected types. A view of
     * the wrong type under a valid id throws ClassCastException at its cast, not the missing-view
     * error.
     */
    public static SupportConvFooterBinding bind(View view) {
        // i is updated before every lookup, so after any failed check it holds the id that came
        // back null.
        int i = R.id.convAttachTray;
        AttachmentTrayView attachmentTrayView = (AttachmentTrayView) ViewBindings.findChildViewById(view, R.id.convAttachTray);
        if (attachmentTrayView != null) {
            i = R.id.convClosedArea;
            LinearLayout linearLayout2 = (LinearLayout) ViewBindings.findChildViewById(view, R.id.convClosedArea);
            if (linearLayout2 != null) {
                // convCsatGroup is required in the layout but only null-checked. There is no field
                // for it.
                i = R.id.convCsatGroup;
                if ((LinearLayout) ViewBindings.findChildViewById(view, R.id.convCsatGroup) != null) {
                    i = R.id.convCsatNo;
                    MaterialButton materialButton = (MaterialButton) ViewBindings.findChildViewById(view, R.id.convCsatNo);
                    if (materialButton != null) {
                        // convCsatQuestion is likewise a presence-only check, sitting between
                        // convCsatNo and convCsatResult in the order.
                        i = R.id.convCsatQuestion;
                        if ((TextView) ViewBindings.findChildViewById(view, R.id.convCsatQuestion) != null) {
                            i = R.id.convCsatResult;
                            TextView textView = (TextView) ViewBindings.findChildViewById(view, R.id.convCsatResult);
                            if (textView != null) {
                                i = R.id.convCsatYes;
                                MaterialButton materialButton2 = (MaterialButton) ViewBindings.findChildViewById(view, R.id.convCsatYes);
                                if (materialButton2 != null) {
                                    i = R.id.convLoadError;
                                    LinearLayout linearLayout3 = (LinearLayout) ViewBindings.findChildViewById(view, R.id.convLoadError);
                                    if (linearLayout3 != null) {
                                        i = R.id.convLoadRetry;
                                        MaterialButton materialButton3 = (MaterialButton) ViewBindings.findChildViewById(view, R.id.convLoadRetry);
                                        if (materialButton3 != null) {
                                            i = R.id.convNewConversation;
                                            MaterialButton materialButton4 = (MaterialButton) ViewBindings.findChildViewById(view, R.id.convNewConversation);
                                            if (materialButton4 != null) {
                                                i = R.id.convReplyArea;
                                                LinearLayout linearLayout4 = (LinearLayout) ViewBindings.findChildViewById(view, R.id.convReplyArea);
                                                if (linearLayout4 != null) {
                                                    i = R.id.convReplyAttach;
                                                    MaterialButton materialButton5 = (MaterialButton) ViewBindings.findChildViewById(view, R.id.convReplyAttach);
                                                    if (materialButton5 != null) {
                                                        i = R.id.convReplyInput;
                                                        TextInputEditText textInputEditText = (TextInputEditText) ViewBindings.findChildViewById(view, R.id.convReplyInput);
                                                        if (textInputEditText != null) {
                                                            // Neither convReplyInputLayout nor the
                                                            // convReplyModes check below it is kept. Only the
                                                            // inner convReplyInput edit text is exposed.
                                                            i = R.id.convReplyInputLayout;
                                                            if ((TextInputLayout) ViewBindings.findChildViewById(view, R.id.convReplyInputLayout) != null) {
                                                                i = R.id.convReplyModes;
                                                                if ((LinearLayout) ViewBindings.findChildViewById(view, R.id.convReplyModes) != null) {
                                                                    i = R.id.convReplyVoice;
                                                                    MaterialButton materialButton6 = (MaterialButton) ViewBindings.findChildViewById(view, R.id.convReplyVoice);
                                                                    if (materialButton6 != null) {
                                                                        // convReplyVoiceHint must exist but is dropped after
                                                                        // the check, unlike convReplyWantedHint, which
                                                                        // becomes a field.
                                                                        i = R.id.convReplyVoiceHint;
                                                                        if ((TextView) ViewBindings.findChildViewById(view, R.id.convReplyVoiceHint) != null) {
                                                                            i = R.id.convReplyWanted;
                                                                            SwitchMaterial switchMaterial = (SwitchMaterial) ViewBindings.findChildViewById(view, R.id.convReplyWanted);
                                                                            if (switchMaterial != null) {
                                                                                i = R.id.convReplyWantedHint;
                                                                                TextView textView2 = (TextView) ViewBindings.findChildViewById(view, R.id.convReplyWantedHint);
                                                                                if (textView2 != null) {
                                                                                    i = R.id.convSend;
                                                                                    MaterialButton materialButton7 = (MaterialButton) ViewBindings.findChildViewById(view, R.id.convSend);
                                                                                    if (materialButton7 != null) {
                                                                                        i = R.id.convSendError;
                                                                                        TextView textView3 = (TextView) ViewBindings.findChildViewById(view, R.id.convSendError);
                                                                                        if (textView3 != null) {
                                                                                            i = R.id.convUploadArea;
                                                                                            LinearLayout linearLayout5 = (LinearLayout) ViewBindings.findChildViewById(view, R.id.convUploadArea);
                                                                                            if (linearLayout5 != null) {
                                                                                                i = R.id.convUploadCancel;
                                                                                                MaterialButton materialButton8 = (MaterialButton) ViewBindings.findChildViewById(view, R.id.convUploadCancel);
                                                                                                if (materialButton8 != null) {
                                                                                                    i = R.id.convUploadProgress;
                                                                                                    LinearProgressIndicator linearProgressIndicator = (LinearProgressIndicator) ViewBindings.findChildViewById(view, R.id.convUploadProgress);
                                                                                                    if (linearProgressIndicator != null) {
                                                                                                        i = R.id.convUploadText;
                                                                                                        TextView textView4 = (TextView) ViewBindings.findChildViewById(view, R.id.convUploadText);
                                                                                                        if (textView4 != null) {
                                                                                                            i = R.id.convVoicePanel;
                                                                                                            VoicePanelView voicePanelView = (VoicePanelView) ViewBindings.findChildViewById(view, R.id.convVoicePanel);
                                                                                                            if (voicePanelView != null) {
                                                                                                                // The root is cast only here, after every lookup has
                                                                                                                // passed. A root that is not a LinearLayout
                                                                                                                // therefore throws ClassCastException even when all
                                                                                                                // children are present.
                                                                                                                return new SupportConvFooterBinding((LinearLayout) view, attachmentTrayView, linearLayout2, materialButton, textView, materialButton2, linearLayout3, materialButton3, materialButton4, linearLayout4, materialButton5, textInputEditText, materialButton6, switchMaterial, textView2, materialButton7, textView3, linearLayout5, materialButton8, linearProgressIndicator, textView4, voicePanelView);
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
        // Reached only when a check failed. For example, if convSendError is missing, i equals
        // R.id.convSendError and the message ends with its full resource name.
        String resourceName = view.getResources().getResourceName(i);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    /**
     * Uses a null parent with attachToRoot false, so the caller gets an unattached root and must
     * place binding.rootView in a container itself.
     */
    public static SupportConvFooterBinding inflate(LayoutInflater layoutInflater) {
        return bind(layoutInflater.inflate(R.layout.support_conv_footer, null, false));
    }
}
