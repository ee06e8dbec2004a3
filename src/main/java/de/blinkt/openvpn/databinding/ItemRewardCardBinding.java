/*
 * Binds the reward card layout, whose root is a MaterialCardView, to typed references for its
 * badge, action button, icon, two progress indicators, progress section and five text views.
 * inflate builds the card without a parent and passes it to bind. bind looks up each child in a
 * fixed order and returns only when all eleven are found. The id variable follows that order, so
 * the exception on failure names the first missing child. Callers then read or change the card
 * through the public final fields; nothing here sets any view state.
 */
package de.blinkt.openvpn.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.progressindicator.LinearProgressIndicator;

import io.securevpn.android.R;
import androidx.viewbinding.ViewBindings;


public final class ItemRewardCardBinding {
    public final MaterialButton actionButton;
    public final LinearLayout badgeAvailable;
    public final ProgressBar claimProgress;
    public final TextView expires;
    public final ImageView rewardIcon;
    public final TextView rewardPoints;
    public final TextView rewardTitle;
    /**
     * The inflated root card itself, taken from the view passed to bind rather than looked up as a
     * child.
     */
    public final MaterialCardView root;
    /**
     * Bound from the progressBar id as a Material LinearProgressIndicator, separate from
     * claimProgress, which is a plain ProgressBar from the progressClaim id.
     */
    public final LinearProgressIndicator progressBar;
    public final LinearLayout progressSection;
    public final TextView progressValue;
    public final TextView requirement;

    /**
     * Parameters follow bind's lookup order, not the field declaration order. Several share the
     * type TextView or LinearLayout, so swapping two of them would still compile and bind the
     * wrong view.
     */
    public ItemRewardCardBinding(final MaterialCardView root, final LinearLayout badgeAvailable, final MaterialButton actionButton, final ImageView rewardIcon, final LinearProgressIndicator progressBar, final ProgressBar claimProgress, final LinearLayout progressSection, final TextView expires, final TextView progressValue, final TextView requirement, final TextView rewardPoints, final TextView rewardTitle) {
        this.root = root;
        this.badgeAvailable = badgeAvailable;
        this.actionButton = actionButton;
        this.rewardIcon = rewardIcon;
        this.progressBar = progressBar;
        this.claimProgress = claimProgress;
        this.progressSection = progressSection;
        this.expires = expires;
        this.progressValue = progressValue;
        this.requirement = requirement;
        this.rewardPoints = rewardPoints;
        this.rewardTitle = rewardTitle;
    }

    public static ItemRewardCardBinding inflate(final LayoutInflater inflater) {
        // No parent and no attachment: the card's layout params stay unresolved until the caller
        // adds root to a container.
        View root = inflater.inflate(R.layout.item_reward_card, null, false);

        return bind(root);
    }

    public static ItemRewardCardBinding bind(final View view) {
        // Holds the id of the current lookup; for example, if badgeAvailable and btnAction are
        // found but ivRewardIcon is not, id is ivRewardIcon when the throw is reached.
        int id = R.id.badgeAvailable;
        // Each lookup is cast to its declared type, so a child with a matching id but another view
        // class throws ClassCastException instead of the missing-view exception.
        final LinearLayout badgeAvailable = (LinearLayout) ViewBindings.findChildViewById(view, R.id.badgeAvailable);
        if (badgeAvailable != null) {
            id = R.id.btnAction;
            final MaterialButton actionButton = (MaterialButton) ViewBindings.findChildViewById(view, R.id.btnAction);
            if (actionButton != null) {
                id = R.id.ivRewardIcon;
                final ImageView rewardIcon = (ImageView) ViewBindings.findChildViewById(view, R.id.ivRewardIcon);
                if (rewardIcon != null) {
                    id = R.id.progressBar;
                    final LinearProgressIndicator progressBar = (LinearProgressIndicator) ViewBindings.findChildViewById(view, R.id.progressBar);
                    if (progressBar != null) {
                        id = R.id.progressClaim;
                        final ProgressBar claimProgress = (ProgressBar) ViewBindings.findChildViewById(view, R.id.progressClaim);
                        if (claimProgress != null) {
                            id = R.id.progressSection;
                            final LinearLayout progressSection = (LinearLayout) ViewBindings.findChildViewById(view, R.id.progressSection);
                            if (progressSection != null) {
                                id = R.id.tvExpires;
                                final TextView expires = (TextView) ViewBindings.findChildViewById(view, R.id.tvExpires);
                                if (expires != null) {
                                    id = R.id.tvProgressValue;
                                    final TextView progressValue = (TextView) ViewBindings.findChildViewById(view, R.id.tvProgressValue);
                                    if (progressValue != null) {
                                        id = R.id.tvRequirement;
                                        final TextView requirement = (TextView) ViewBindings.findChildViewById(view, R.id.tvRequirement);
                                        if (requirement != null) {
                                            id = R.id.tvRewardPoints;
                                            final TextView rewardPoints = (TextView) ViewBindings.findChildViewById(view, R.id.tvRewardPoints);
                                            if (rewardPoints != null) {
                                                id = R.id.tvRewardTitle;
                                                final TextView rewardTitle = (TextView) ViewBindings.findChildViewById(view, R.id.tvRewardTitle);
                                                if (rewardTitle != null) {
                                                    // Casting view to MaterialCardView here means a root
                                                    // of any other type fails only after all eleven
                                                    // children were found.
                                                    return new ItemRewardCardBinding((MaterialCardView) view, badgeAvailable, actionButton, rewardIcon, progressBar, claimProgress, progressSection, expires, progressValue, requirement, rewardPoints, rewardTitle);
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
        // Any null lookup falls through every nested if to this single throw; getResourceName
        // turns the numeric id into its package:type/name form for the message.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }
}
