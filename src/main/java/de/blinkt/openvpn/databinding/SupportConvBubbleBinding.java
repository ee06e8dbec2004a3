/*
 * Wraps the views of one support conversation bubble layout in a holder with a final field per
 * view, so callers can reach child views without repeated ID lookups. inflate builds the layout
 * from resources and passes it to bind, or a caller can pass an already inflated view to bind
 * directly. bind looks up nineteen required children in a fixed order and builds the holder only
 * when every one is found and the root is a LinearLayout. If a child is absent, it throws an
 * exception naming the first missing ID.
 */
package de.blinkt.openvpn.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.progressindicator.CircularProgressIndicator;
import com.google.android.material.progressindicator.LinearProgressIndicator;

import io.securevpn.android.R;
import androidx.viewbinding.ViewBindings;


/**
 * Each field is public, final and set once, so a holder stays tied to the single view tree it was
 * built from.
 */
public final class SupportConvBubbleBinding {
  /**
   * The view that bind received, which is the root of the support_conv_bubble layout when created
   * through inflate; it is cast rather than looked up by ID.
   */
  public final LinearLayout rootView;

  public final TextView convAuthor;

  public final LinearLayout convBubble;

  public final TextView convDelivery;

  public final MaterialButton convDeliveryRemove;

  public final LinearLayout convDeliveryRow;

  public final TextView convMediaError;

  public final TextView convMediaLine;

  public final LinearLayout convPhotos;

  public final TextView convQuestion;

  public final TextView convText;

  public final FrameLayout convVideo;

  public final TextView convVideoDuration;

  public final ImageView convVideoPoster;

  public final TextView convVideoStatus;

  public final LinearLayout convVoice;

  public final TextView convVoiceDuration;

  public final CircularProgressIndicator convVoiceLoading;

  public final MaterialButton convVoicePlay;

  public final LinearProgressIndicator convVoiceProgress;

  /**
   * Stores each argument as given, with no null checks; bind is the path that guarantees every
   * reference is non-null. Nine parameters are TextViews, so swapping two of them still compiles
   * but attaches the wrong view to a field; the argument order here and in bind's call must stay
   * in step.
   */
  public SupportConvBubbleBinding(LinearLayout rootView, TextView convAuthor,
      LinearLayout convBubble, TextView convDelivery, MaterialButton convDeliveryRemove,
      LinearLayout convDeliveryRow, TextView convMediaError, TextView convMediaLine,
      LinearLayout convPhotos, TextView convQuestion, TextView convText,
      FrameLayout convVideo, TextView convVideoDuration, ImageView convVideoPoster,
      TextView convVideoStatus, LinearLayout convVoice, TextView convVoiceDuration,
      CircularProgressIndicator convVoiceLoading,
      MaterialButton convVoicePlay, LinearProgressIndicator convVoiceProgress) {
    this.rootView = rootView;
    this.convAuthor = convAuthor;
    this.convBubble = convBubble;
    this.convDelivery = convDelivery;
    this.convDeliveryRemove = convDeliveryRemove;
    this.convDeliveryRow = convDeliveryRow;
    this.convMediaError = convMediaError;
    this.convMediaLine = convMediaLine;
    this.convPhotos = convPhotos;
    this.convQuestion = convQuestion;
    this.convText = convText;
    this.convVideo = convVideo;
    this.convVideoDuration = convVideoDuration;
    this.convVideoPoster = convVideoPoster;
    this.convVideoStatus = convVideoStatus;
    this.convVoice = convVoice;
    this.convVoiceDuration = convVoiceDuration;
    this.convVoiceLoading = convVoiceLoading;
    this.convVoicePlay = convVoicePlay;
    this.convVoiceProgress = convVoiceProgress;
  }

  /**
   * Each child is found with ViewBindings.findChildViewById, which searches the descendants of
   * view rather than view itself, and is then cast to the field's type. A child of a different
   * type throws ClassCastException at its cast, and the lookups stop at the first null.
   */
  public static SupportConvBubbleBinding bind(View view) {
    // i holds the ID currently being looked up, so the fall-through below can name exactly the
    // failing one. For example, if convBubble and convDelivery are both absent, i is convBubble
    // when that lookup fails, convDelivery is never tried, and the message names only convBubble.
    int i = R.id.convAuthor;
    TextView textView = (TextView)ViewBindings.findChildViewById(view, R.id.convAuthor);
    if (textView != null) {
      i = R.id.convBubble;
      LinearLayout linearLayout1 = (LinearLayout)ViewBindings.findChildViewById(view, R.id.convBubble);
      if (linearLayout1 != null) {
        i = R.id.convDelivery;
        TextView textView3 = (TextView)ViewBindings.findChildViewById(view, R.id.convDelivery);
        if (textView3 != null) {
          i = R.id.convDeliveryRemove;
          MaterialButton materialButton2 = (MaterialButton)ViewBindings.findChildViewById(view, R.id.convDeliveryRemove);
          if (materialButton2 != null) {
            i = R.id.convDeliveryRow;
            LinearLayout linearLayout4 = (LinearLayout)ViewBindings.findChildViewById(view, R.id.convDeliveryRow);
            if (linearLayout4 != null) {
              i = R.id.convMediaError;
              TextView textView6 = (TextView)ViewBindings.findChildViewById(view, R.id.convMediaError);
              if (textView6 != null) {
                i = R.id.convMediaLine;
                TextView textView7 = (TextView)ViewBindings.findChildViewById(view, R.id.convMediaLine);
                if (textView7 != null) {
                  i = R.id.convPhotos;
                  LinearLayout linearLayout5 = (LinearLayout)ViewBindings.findChildViewById(view, R.id.convPhotos);
                  if (linearLayout5 != null) {
                    i = R.id.convQuestion;
                    TextView textView8 = (TextView)ViewBindings.findChildViewById(view, R.id.convQuestion);
                    if (textView8 != null) {
                      // The root is cast only after the first nine children are found. A root that
                      // is not a LinearLayout throws ClassCastException here rather than the
                      // missing-view exception, and this cast does not update i.
                      LinearLayout linearLayout2 = (LinearLayout)view;
                      i = R.id.convText;
                      TextView textView9 = (TextView)ViewBindings.findChildViewById(view, R.id.convText);
                      if (textView9 != null) {
                        i = R.id.convVideo;
                        FrameLayout frameLayout = (FrameLayout)ViewBindings.findChildViewById(view, R.id.convVideo);
                        if (frameLayout != null) {
                          i = R.id.convVideoDuration;
                          TextView textView10 = (TextView)ViewBindings.findChildViewById(view, R.id.convVideoDuration);
                          if (textView10 != null) {
                            i = R.id.convVideoPoster;
                            ImageView imageView = (ImageView)ViewBindings.findChildViewById(view, R.id.convVideoPoster);
                            if (imageView != null) {
                              i = R.id.convVideoStatus;
                              TextView textView11 = (TextView)ViewBindings.findChildViewById(view, R.id.convVideoStatus);
                              if (textView11 != null) {
                                i = R.id.convVoice;
                                LinearLayout linearLayout6 = (LinearLayout)ViewBindings.findChildViewById(view, R.id.convVoice);
                                if (linearLayout6 != null) {
                                  i = R.id.convVoiceDuration;
                                  TextView textView12 = (TextView)ViewBindings.findChildViewById(view, R.id.convVoiceDuration);
                                  if (textView12 != null) {
                                    i = R.id.convVoiceLoading;
                                    CircularProgressIndicator circularProgressIndicator = (CircularProgressIndicator)ViewBindings.findChildViewById(view, R.id.convVoiceLoading);
                                    if (circularProgressIndicator != null) {
                                      i = R.id.convVoicePlay;
                                      MaterialButton materialButton3 = (MaterialButton)ViewBindings.findChildViewById(view, R.id.convVoicePlay);
                                      if (materialButton3 != null) {
                                        i = R.id.convVoiceProgress;
                                        LinearProgressIndicator linearProgressIndicator = (LinearProgressIndicator)ViewBindings.findChildViewById(view, R.id.convVoiceProgress);
                                        // Only this branch returns. A null at any level skips
                                        // every inner check and falls out of the nesting to the
                                        // throw below.
                                        if (linearProgressIndicator != null)
                                          return new SupportConvBubbleBinding(linearLayout2, textView, linearLayout1, textView3, materialButton2, linearLayout4, textView6, textView7, linearLayout5, textView8, textView9, frameLayout, textView10, imageView, textView11, linearLayout6, textView12, circularProgressIndicator, materialButton3, linearProgressIndicator);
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
    // Turns the numeric ID into its resource name, a string ending in a part such as
    // id/convVoicePlay, so the message identifies the view; getResourceName itself throws
    // Resources.NotFoundException if the ID is unknown to the view's resources.
    String resourceName = view.getResources().getResourceName(i);
    // A missing view surfaces as this exception instead of a null or partially filled holder,
    // since the constructor is reached only when all nineteen lookups succeeded.
    throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
  }

  /**
   * Inflates with a null parent and attachToRoot false, so the root comes back detached, and its
   * layout_ attributes produce no LayoutParams until it is added to a container.
   */
  public static SupportConvBubbleBinding inflate(LayoutInflater inflater) {
    return bind(inflater.inflate(R.layout.support_conv_bubble, null, false));
  }
}
