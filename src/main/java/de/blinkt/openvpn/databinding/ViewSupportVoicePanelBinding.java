/*
 * Gathers the many views of the support voice panel into one immutable object, so the idle,
 * recording, review, interrupted, failure and refusal parts of the panel can be driven through
 * typed fields. bind is the only factory. It fetches each child from the given root in
 * alphabetical order of id name and stops at the first null, throwing an exception that names that
 * id. Otherwise it passes the root and the views to the constructor by position. Three ids are
 * required by bind but have no matching field. There is no inflate here, so callers must bind a
 * root they obtained elsewhere.
 */
package de.blinkt.openvpn.databinding;

import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.progressindicator.CircularProgressIndicator;
import com.google.android.material.progressindicator.LinearProgressIndicator;

import de.blinkt.openvpn.feature.support.ui.voice.VoiceWaveformView;

import io.securevpn.android.R;
import androidx.viewbinding.ViewBindings;

/**
 * Holds 44 final references: the root plus 43 children. Nothing is looked up again after
 * construction, so a view replaced in the hierarchy later is not reflected here.
 */
public final class ViewSupportVoicePanelBinding {
   /**
    * The exact View passed to bind, never cast. The panel's top element may therefore be any view
    * or layout type, and callers needing layout methods must cast it themselves.
    */
   @NonNull
   public final View rootView;
   /**
    * The eleven MaterialButton fields from here on share one type. In the constructor and in bind,
    * any two can be swapped without a compile error, so each argument's position must match its
    * parameter.
    */
   @NonNull
   public final MaterialButton voiceBtnDelete;
   @NonNull
   public final MaterialButton voiceBtnInterruptedAgain;
   @NonNull
   public final MaterialButton voiceBtnKeepRecording;
   @NonNull
   public final MaterialButton voiceBtnOpenSettings;
   @NonNull
   public final MaterialButton voiceBtnPlay;
   @NonNull
   public final MaterialButton voiceBtnRecord;
   @NonNull
   public final MaterialButton voiceBtnRecordAgain;
   @NonNull
   public final MaterialButton voiceBtnStop;
   @NonNull
   public final MaterialButton voiceBtnTryAgain;
   @NonNull
   public final MaterialButton voiceBtnTypeInstead;
   @NonNull
   public final MaterialButton voiceBtnTypeInsteadLink;
   /**
    * Six card fields share the MaterialCardView type: failure, interrupted, prompts, recording,
    * refused and review. As with the buttons, the compiler cannot catch two of them passed in each
    * other's positions.
    */
   @NonNull
   public final MaterialCardView voiceFailureCard;
   @NonNull
   public final TextView voiceHeroDetail;
   @NonNull
   public final LinearLayout voiceHeroGroup;
   @NonNull
   public final TextView voiceHeroHeadline;
   /**
    * An ImageButton, not a MaterialButton like the other tappable controls. The cast in bind fixes
    * this type, so changing the widget in the layout means changing both this field and that cast.
    */
   @NonNull
   public final ImageButton voiceHeroMic;
   /**
    * The only circular indicator. The two progress fields for the interrupted and recording cards
    * are linear indicators, and each type is fixed by its own cast in bind.
    */
   @NonNull
   public final CircularProgressIndicator voiceHeroRing;
   @NonNull
   public final TextView voiceHeroStatus;
   @NonNull
   public final LinearLayout voiceIdleGroup;
   @NonNull
   public final TextView voiceIdleLimit;
   @NonNull
   public final MaterialCardView voiceInterruptedCard;
   @NonNull
   public final LinearProgressIndicator voiceInterruptedProgress;
   @NonNull
   public final TextView voiceInterruptedProgressText;
   /**
    * Typed with the app's own VoiceWaveformView, as is voiceReviewWaveform. Both ids must resolve
    * to that class or a subclass, or the casts in bind throw ClassCastException.
    */
   @NonNull
   public final VoiceWaveformView voiceLiveWaveform;
   /**
    * The three prompt text views have separate fields. bind also looks up voicePromptsList,
    * between voicePromptsCard and voiceRecordingCanStop, and requires it, but no field holds it.
    */
   @NonNull
   public final TextView voicePrompt1;
   @NonNull
   public final TextView voicePrompt2;
   @NonNull
   public final TextView voicePrompt3;
   @NonNull
   public final MaterialCardView voicePromptsCard;
   @NonNull
   public final TextView voiceRecordingCanStop;
   @NonNull
   public final MaterialCardView voiceRecordingCard;
   /**
    * Kept as a plain View, and bind applies no cast to it. Any widget type under this id is
    * accepted, and callers get only the View methods without casting.
    */
   @NonNull
   public final View voiceRecordingDot;
   @NonNull
   public final TextView voiceRecordingElapsed;
   @NonNull
   public final LinearProgressIndicator voiceRecordingProgress;
   @NonNull
   public final TextView voiceRecordingProgressText;
   @NonNull
   public final TextView voiceRecordingTimeLeft;
   /**
    * bind also requires voiceRefusedText, looked up between voiceRefusedCard and
    * voiceReviewActions, but no field holds it.
    */
   @NonNull
   public final LinearLayout voiceRefusedActions;
   @NonNull
   public final MaterialCardView voiceRefusedCard;
   @NonNull
   public final LinearLayout voiceReviewActions;
   @NonNull
   public final MaterialCardView voiceReviewCard;
   @NonNull
   public final TextView voiceReviewDuration;
   @NonNull
   public final VoiceWaveformView voiceReviewWaveform;
   @NonNull
   public final TextView voiceStopHint;
   /**
    * The last field and the last lookup in bind. A missing voiceTypeInsteadRow is the final way
    * bind can fail before the constructor runs.
    */
   @NonNull
   public final LinearLayout voiceTypeInsteadRow;

   /**
    * Takes the root first, then the 43 children in the same alphabetical order as the fields. It
    * stores the references without checking them, so the non-null guarantee holds only for
    * instances made by bind. A direct caller must supply all 44 views itself.
    */
   public ViewSupportVoicePanelBinding(@NonNull View rootView, @NonNull MaterialButton voiceBtnDelete, @NonNull MaterialButton voiceBtnInterruptedAgain, @NonNull MaterialButton voiceBtnKeepRecording, @NonNull MaterialButton voiceBtnOpenSettings, @NonNull MaterialButton voiceBtnPlay, @NonNull MaterialButton voiceBtnRecord, @NonNull MaterialButton voiceBtnRecordAgain, @NonNull MaterialButton voiceBtnStop, @NonNull MaterialButton voiceBtnTryAgain, @NonNull MaterialButton voiceBtnTypeInstead, @NonNull MaterialButton voiceBtnTypeInsteadLink, @NonNull MaterialCardView voiceFailureCard, @NonNull TextView voiceHeroDetail, @NonNull LinearLayout voiceHeroGroup, @NonNull TextView voiceHeroHeadline, @NonNull ImageButton voiceHeroMic, @NonNull CircularProgressIndicator voiceHeroRing, @NonNull TextView voiceHeroStatus, @NonNull LinearLayout voiceIdleGroup, @NonNull TextView voiceIdleLimit, @NonNull MaterialCardView voiceInterruptedCard, @NonNull LinearProgressIndicator voiceInterruptedProgress, @NonNull TextView voiceInterruptedProgressText, @NonNull VoiceWaveformView voiceLiveWaveform, @NonNull TextView voicePrompt1, @NonNull TextView voicePrompt2, @NonNull TextView voicePrompt3, @NonNull MaterialCardView voicePromptsCard, @NonNull TextView voiceRecordingCanStop, @NonNull MaterialCardView voiceRecordingCard, @NonNull View voiceRecordingDot, @NonNull TextView voiceRecordingElapsed, @NonNull LinearProgressIndicator voiceRecordingProgress, @NonNull TextView voiceRecordingProgressText, @NonNull TextView voiceRecordingTimeLeft, @NonNull LinearLayout voiceRefusedActions, @NonNull MaterialCardView voiceRefusedCard, @NonNull LinearLayout voiceReviewActions, @NonNull MaterialCardView voiceReviewCard, @NonNull TextView voiceReviewDuration, @NonNull VoiceWaveformView voiceReviewWaveform, @NonNull TextView voiceStopHint, @NonNull LinearLayout voiceTypeInsteadRow) {
      this.rootView = rootView;
      this.voiceBtnDelete = voiceBtnDelete;
      this.voiceBtnInterruptedAgain = voiceBtnInterruptedAgain;
      this.voiceBtnKeepRecording = voiceBtnKeepRecording;
      this.voiceBtnOpenSettings = voiceBtnOpenSettings;
      this.voiceBtnPlay = voiceBtnPlay;
      this.voiceBtnRecord = voiceBtnRecord;
      this.voiceBtnRecordAgain = voiceBtnRecordAgain;
      this.voiceBtnStop = voiceBtnStop;
      this.voiceBtnTryAgain = voiceBtnTryAgain;
      this.voiceBtnTypeInstead = voiceBtnTypeInstead;
      this.voiceBtnTypeInsteadLink = voiceBtnTypeInsteadLink;
      this.voiceFailureCard = voiceFailureCard;
      this.voiceHeroDetail = voiceHeroDetail;
      this.voiceHeroGroup = voiceHeroGroup;
      this.voiceHeroHeadline = voiceHeroHeadline;
      this.voiceHeroMic = voiceHeroMic;
      this.voiceHeroRing = voiceHeroRing;
      this.voiceHeroStatus = voiceHeroStatus;
      this.voiceIdleGroup = voiceIdleGroup;
      this.voiceIdleLimit = voiceIdleLimit;
      this.voiceInterruptedCard = voiceInterruptedCard;
      this.voiceInterruptedProgress = voiceInterruptedProgress;
      this.voiceInterruptedProgressText = voiceInterruptedProgressText;
      this.voiceLiveWaveform = voiceLiveWaveform;
      this.voicePrompt1 = voicePrompt1;
      this.voicePrompt2 = voicePrompt2;
      this.voicePrompt3 = voicePrompt3;
      this.voicePromptsCard = voicePromptsCard;
      this.voiceRecordingCanStop = voiceRecordingCanStop;
      this.voiceRecordingCard = voiceRecordingCard;
      this.voiceRecordingDot = voiceRecordingDot;
      this.voiceRecordingElapsed = voiceRecordingElapsed;
      this.voiceRecordingProgress = voiceRecordingProgress;
      this.voiceRecordingProgressText = voiceRecordingProgressText;
      this.voiceRecordingTimeLeft = voiceRecordingTimeLeft;
      this.voiceRefusedActions = voiceRefusedActions;
      this.voiceRefusedCard = voiceRefusedCard;
      this.voiceReviewActions = voiceReviewActions;
      this.voiceReviewCard = voiceReviewCard;
      this.voiceReviewDuration = voiceReviewDuration;
      this.voiceReviewWaveform = voiceReviewWaveform;
      this.voiceStopHint = voiceStopHint;
      this.voiceTypeInsteadRow = voiceTypeInsteadRow;
   }

   /**
    * Each lookup runs only if every earlier one returned non-null, so the first null ends the
    * walk. Later ids are then never looked up, and only that first one is reported. Every success
    * reaches the single return at the innermost level, and every failure falls through to the
    * throw after the nested blocks.
    */
   @NonNull
   public static ViewSupportVoicePanelBinding bind(@NonNull View view) {
      // Tracks the id being looked up so a missing view can be reported by name
      int id = R.id.voiceBtnDelete;
      // Each result is cast before its null check. A view of the wrong type under a valid id
      // therefore throws ClassCastException at its cast and never reaches the missing-view
      // message.
      MaterialButton voiceBtnDelete = (MaterialButton)ViewBindings.findChildViewById(view, R.id.voiceBtnDelete);
      if (voiceBtnDelete != null) {
         id = R.id.voiceBtnInterruptedAgain;
         MaterialButton voiceBtnInterruptedAgain = (MaterialButton)ViewBindings.findChildViewById(view, R.id.voiceBtnInterruptedAgain);
         if (voiceBtnInterruptedAgain != null) {
            id = R.id.voiceBtnKeepRecording;
            MaterialButton voiceBtnKeepRecording = (MaterialButton)ViewBindings.findChildViewById(view, R.id.voiceBtnKeepRecording);
            if (voiceBtnKeepRecording != null) {
               id = R.id.voiceBtnOpenSettings;
               MaterialButton voiceBtnOpenSettings = (MaterialButton)ViewBindings.findChildViewById(view, R.id.voiceBtnOpenSettings);
               if (voiceBtnOpenSettings != null) {
                  id = R.id.voiceBtnPlay;
                  MaterialButton voiceBtnPlay = (MaterialButton)ViewBindings.findChildViewById(view, R.id.voiceBtnPlay);
                  if (voiceBtnPlay != null) {
                     id = R.id.voiceBtnRecord;
                     MaterialButton voiceBtnRecord = (MaterialButton)ViewBindings.findChildViewById(view, R.id.voiceBtnRecord);
                     if (voiceBtnRecord != null) {
                        id = R.id.voiceBtnRecordAgain;
                        MaterialButton voiceBtnRecordAgain = (MaterialButton)ViewBindings.findChildViewById(view, R.id.voiceBtnRecordAgain);
                        if (voiceBtnRecordAgain != null) {
                           id = R.id.voiceBtnStop;
                           MaterialButton voiceBtnStop = (MaterialButton)ViewBindings.findChildViewById(view, R.id.voiceBtnStop);
                           if (voiceBtnStop != null) {
                              id = R.id.voiceBtnTryAgain;
                              MaterialButton voiceBtnTryAgain = (MaterialButton)ViewBindings.findChildViewById(view, R.id.voiceBtnTryAgain);
                              if (voiceBtnTryAgain != null) {
                                 id = R.id.voiceBtnTypeInstead;
                                 MaterialButton voiceBtnTypeInstead = (MaterialButton)ViewBindings.findChildViewById(view, R.id.voiceBtnTypeInstead);
                                 if (voiceBtnTypeInstead != null) {
                                    id = R.id.voiceBtnTypeInsteadLink;
                                    MaterialButton voiceBtnTypeInsteadLink = (MaterialButton)ViewBindings.findChildViewById(view, R.id.voiceBtnTypeInsteadLink);
                                    if (voiceBtnTypeInsteadLink != null) {
                                       id = R.id.voiceFailureCard;
                                       MaterialCardView voiceFailureCard = (MaterialCardView)ViewBindings.findChildViewById(view, R.id.voiceFailureCard);
                                       if (voiceFailureCard != null) {
                                          // From here the walk moves from the buttons to the card
                                          // and hero views. The order is alphabetical by id name,
                                          // not by position on screen, and this order decides
                                          // which absent view gets reported first.
                                          id = R.id.voiceHeroDetail;
                                          TextView voiceHeroDetail = (TextView)ViewBindings.findChildViewById(view, R.id.voiceHeroDetail);
                                          if (voiceHeroDetail != null) {
                                             id = R.id.voiceHeroGroup;
                                             LinearLayout voiceHeroGroup = (LinearLayout)ViewBindings.findChildViewById(view, R.id.voiceHeroGroup);
                                             if (voiceHeroGroup != null) {
                                                id = R.id.voiceHeroHeadline;
                                                TextView voiceHeroHeadline = (TextView)ViewBindings.findChildViewById(view, R.id.voiceHeroHeadline);
                                                if (voiceHeroHeadline != null) {
                                                   // voiceHeroHonest must be present: if it is absent,
                                                   // bind throws naming it. It is held only in this
                                                   // local, and the constructor has no parameter for
                                                   // it, so removing it from the layout still breaks
                                                   // bind.
                                                   id = R.id.voiceHeroHonest;
                                                   TextView voiceHeroHonest = (TextView)ViewBindings.findChildViewById(view, R.id.voiceHeroHonest);
                                                   if (voiceHeroHonest != null) {
                                                      id = R.id.voiceHeroMic;
                                                      ImageButton voiceHeroMic = (ImageButton)ViewBindings.findChildViewById(view, R.id.voiceHeroMic);
                                                      if (voiceHeroMic != null) {
                                                         id = R.id.voiceHeroRing;
                                                         CircularProgressIndicator voiceHeroRing = (CircularProgressIndicator)ViewBindings.findChildViewById(view, R.id.voiceHeroRing);
                                                         if (voiceHeroRing != null) {
                                                            id = R.id.voiceHeroStatus;
                                                            TextView voiceHeroStatus = (TextView)ViewBindings.findChildViewById(view, R.id.voiceHeroStatus);
                                                            if (voiceHeroStatus != null) {
                                                               id = R.id.voiceIdleGroup;
                                                               LinearLayout voiceIdleGroup = (LinearLayout)ViewBindings.findChildViewById(view, R.id.voiceIdleGroup);
                                                               if (voiceIdleGroup != null) {
                                                                  id = R.id.voiceIdleLimit;
                                                                  TextView voiceIdleLimit = (TextView)ViewBindings.findChildViewById(view, R.id.voiceIdleLimit);
                                                                  if (voiceIdleLimit != null) {
                                                                     id = R.id.voiceInterruptedCard;
                                                                     MaterialCardView voiceInterruptedCard = (MaterialCardView)ViewBindings.findChildViewById(view, R.id.voiceInterruptedCard);
                                                                     if (voiceInterruptedCard != null) {
                                                                        id = R.id.voiceInterruptedProgress;
                                                                        // Cast to the linear indicator type, matching the
                                                                        // field. The recording card's indicator further down
                                                                        // is cast the same way.
                                                                        LinearProgressIndicator voiceInterruptedProgress = (LinearProgressIndicator)ViewBindings.findChildViewById(view, R.id.voiceInterruptedProgress);
                                                                        if (voiceInterruptedProgress != null) {
                                                                           id = R.id.voiceInterruptedProgressText;
                                                                           TextView voiceInterruptedProgressText = (TextView)ViewBindings.findChildViewById(view, R.id.voiceInterruptedProgressText);
                                                                           if (voiceInterruptedProgressText != null) {
                                                                              id = R.id.voiceLiveWaveform;
                                                                              // The cast targets the app's VoiceWaveformView
                                                                              // class, so this id must be that type or a subclass
                                                                              // for the lookup to pass.
                                                                              VoiceWaveformView voiceLiveWaveform = (VoiceWaveformView)ViewBindings.findChildViewById(view, R.id.voiceLiveWaveform);
                                                                              if (voiceLiveWaveform != null) {
                                                                                 id = R.id.voicePrompt1;
                                                                                 TextView voicePrompt1 = (TextView)ViewBindings.findChildViewById(view, R.id.voicePrompt1);
                                                                                 if (voicePrompt1 != null) {
                                                                                    id = R.id.voicePrompt2;
                                                                                    TextView voicePrompt2 = (TextView)ViewBindings.findChildViewById(view, R.id.voicePrompt2);
                                                                                    if (voicePrompt2 != null) {
                                                                                       id = R.id.voicePrompt3;
                                                                                       TextView voicePrompt3 = (TextView)ViewBindings.findChildViewById(view, R.id.voicePrompt3);
                                                                                       if (voicePrompt3 != null) {
                                                                                          id = R.id.voicePromptsCard;
                                                                                          MaterialCardView voicePromptsCard = (MaterialCardView)ViewBindings.findChildViewById(view, R.id.voicePromptsCard);
                                                                                          if (voicePromptsCard != null) {
                                                                                             // voicePromptsList must be present as a LinearLayout
                                                                                             // for bind to get past this point, although it is
                                                                                             // not forwarded to the constructor.
                                                                                             id = R.id.voicePromptsList;
                                                                                             LinearLayout voicePromptsList = (LinearLayout)ViewBindings.findChildViewById(view, R.id.voicePromptsList);
                                                                                             if (voicePromptsList != null) {
                                                                                                id = R.id.voiceRecordingCanStop;
                                                                                                TextView voiceRecordingCanStop = (TextView)ViewBindings.findChildViewById(view, R.id.voiceRecordingCanStop);
                                                                                                if (voiceRecordingCanStop != null) {
                                                                                                   id = R.id.voiceRecordingCard;
                                                                                                   MaterialCardView voiceRecordingCard = (MaterialCardView)ViewBindings.findChildViewById(view, R.id.voiceRecordingCard);
                                                                                                   if (voiceRecordingCard != null) {
                                                                                                      id = R.id.voiceRecordingDot;
                                                                                                      // Assigned without a cast, so the only requirement
                                                                                                      // on this id is that the lookup returns non-null.
                                                                                                      View voiceRecordingDot = ViewBindings.findChildViewById(view, R.id.voiceRecordingDot);
                                                                                                      if (voiceRecordingDot != null) {
                                                                                                         id = R.id.voiceRecordingElapsed;
                                                                                                         TextView voiceRecordingElapsed = (TextView)ViewBindings.findChildViewById(view, R.id.voiceRecordingElapsed);
                                                                                                         if (voiceRecordingElapsed != null) {
                                                                                                            id = R.id.voiceRecordingProgress;
                                                                                                            LinearProgressIndicator voiceRecordingProgress = (LinearProgressIndicator)ViewBindings.findChildViewById(view, R.id.voiceRecordingProgress);
                                                                                                            if (voiceRecordingProgress != null) {
                                                                                                               id = R.id.voiceRecordingProgressText;
                                                                                                               TextView voiceRecordingProgressText = (TextView)ViewBindings.findChildViewById(view, R.id.voiceRecordingProgressText);
                                                                                                               if (voiceRecordingProgressText != null) {
                                                                                                                  id = R.id.voiceRecordingTimeLeft;
                                                                                                                  TextView voiceRecordingTimeLeft = (TextView)ViewBindings.findChildViewById(view, R.id.voiceRecordingTimeLeft);
                                                                                                                  if (voiceRecordingTimeLeft != null) {
                                                                                                                     id = R.id.voiceRefusedActions;
                                                                                                                     LinearLayout voiceRefusedActions = (LinearLayout)ViewBindings.findChildViewById(view, R.id.voiceRefusedActions);
                                                                                                                     if (voiceRefusedActions != null) {
                                                                                                                        id = R.id.voiceRefusedCard;
                                                                                                                        MaterialCardView voiceRefusedCard = (MaterialCardView)ViewBindings.findChildViewById(view, R.id.voiceRefusedCard);
                                                                                                                        if (voiceRefusedCard != null) {
                                                                                                                           // voiceRefusedText is required like every other id
                                                                                                                           // here. It ends in this local only, since the
                                                                                                                           // constructor takes no such argument.
                                                                                                                           id = R.id.voiceRefusedText;
                                                                                                                           TextView voiceRefusedText = (TextView)ViewBindings.findChildViewById(view, R.id.voiceRefusedText);
                                                                                                                           if (voiceRefusedText != null) {
                                                                                                                              id = R.id.voiceReviewActions;
                                                                                                                              LinearLayout voiceReviewActions = (LinearLayout)ViewBindings.findChildViewById(view, R.id.voiceReviewActions);
                                                                                                                              if (voiceReviewActions != null) {
                                                                                                                                 id = R.id.voiceReviewCard;
                                                                                                                                 MaterialCardView voiceReviewCard = (MaterialCardView)ViewBindings.findChildViewById(view, R.id.voiceReviewCard);
                                                                                                                                 if (voiceReviewCard != null) {
                                                                                                                                    id = R.id.voiceReviewDuration;
                                                                                                                                    TextView voiceReviewDuration = (TextView)ViewBindings.findChildViewById(view, R.id.voiceReviewDuration);
                                                                                                                                    if (voiceReviewDuration != null) {
                                                                                                                                       id = R.id.voiceReviewWaveform;
                                                                                                                                       // The second lookup cast to VoiceWaveformView. It is
                                                                                                                                       // kept separate from voiceLiveWaveform, so the two
                                                                                                                                       // waveforms are different view instances.
                                                                                                                                       VoiceWaveformView voiceReviewWaveform = (VoiceWaveformView)ViewBindings.findChildViewById(view, R.id.voiceReviewWaveform);
                                                                                                                                       if (voiceReviewWaveform != null) {
                                                                                                                                          id = R.id.voiceStopHint;
                                                                                                                                          TextView voiceStopHint = (TextView)ViewBindings.findChildViewById(view, R.id.voiceStopHint);
                                                                                                                                          if (voiceStopHint != null) {
                                                                                                                                             id = R.id.voiceTypeInsteadRow;
                                                                                                                                             LinearLayout voiceTypeInsteadRow = (LinearLayout)ViewBindings.findChildViewById(view, R.id.voiceTypeInsteadRow);
                                                                                                                                             if (voiceTypeInsteadRow != null) {
                                                                                                                                                // The root goes in first as the same View received,
                                                                                                                                                // uncast. The 43 children follow in field order.
                                                                                                                                                // voiceHeroHonest, voicePromptsList and
                                                                                                                                                // voiceRefusedText are not among these arguments.
                                                                                                                                                return new ViewSupportVoicePanelBinding(view, voiceBtnDelete, voiceBtnInterruptedAgain, voiceBtnKeepRecording, voiceBtnOpenSettings, voiceBtnPlay, voiceBtnRecord, voiceBtnRecordAgain, voiceBtnStop, voiceBtnTryAgain, voiceBtnTypeInstead, voiceBtnTypeInsteadLink, voiceFailureCard, voiceHeroDetail, voiceHeroGroup, voiceHeroHeadline, voiceHeroMic, voiceHeroRing, voiceHeroStatus, voiceIdleGroup, voiceIdleLimit, voiceInterruptedCard, voiceInterruptedProgress, voiceInterruptedProgressText, voiceLiveWaveform, voicePrompt1, voicePrompt2, voicePrompt3, voicePromptsCard, voiceRecordingCanStop, voiceRecordingCard, voiceRecordingDot, voiceRecordingElapsed, voiceRecordingProgress, voiceRecordingProgressText, voiceRecordingTimeLeft, voiceRefusedActions, voiceRefusedCard, voiceReviewActions, voiceReviewCard, voiceReviewDuration, voiceReviewWaveform, voiceStopHint, voiceTypeInsteadRow);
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

      // Reached only when a lookup returned null, with id left at that lookup's value. Example: if
      // voicePrompt2 and voiceStopHint are both absent, the walk stops at voicePrompt2, so id is
      // R.id.voicePrompt2. voiceStopHint surfaces only once the first is present.
      String resourceName = view.getResources().getResourceName(id);
      // getResourceName gives a package:type/entry string, so the message reads like "Missing
      // required view with ID: <package>:id/voicePrompt2". bind throws here and never returns
      // null, so callers never hold a partly bound panel.
      throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
   }
}
