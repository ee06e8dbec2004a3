/*
 * Binds one reward card. bindClaimState sets the action button to one of four states: claiming,
 * claimable, claimed or locked. bindProgress fills the progress label and bar, either as elapsed
 * time for daily usage or as a count fraction. onRedeem forwards a reward type to the onClaim
 * callback given at construction. In the claimable state, the button's listener is a
 * ClickDispatcher built with the reward and this holder.
 */
package achievements;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;


import app.attach.ClickDispatcher;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.progressindicator.LinearProgressIndicator;

import de.blinkt.openvpn.databinding.ItemRewardCardBinding;
import de.blinkt.openvpn.loyaltyservice.v2.model.LoyaltyReward;
import de.blinkt.openvpn.loyaltyservice.v2.model.RewardProgress;

import io.securevpn.android.R;

import java.util.Locale;
import androidx.recyclerview.widget.RecyclerView;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.ranges.RangesKt;

public final class RewardViewHolder extends RecyclerView.ViewHolder {
    public final ItemRewardCardBinding binding;
    public final Function1 onClaim;

    public RewardViewHolder(ItemRewardCardBinding itemRewardCardBinding, Function1 function1) {
        super(itemRewardCardBinding.root);
        Intrinsics.checkNotNullParameter(function1, "onClaim");
        this.binding = itemRewardCardBinding;
        this.onClaim = function1;
    }

    /** Brand color from the theme, falling back to midnight blue. */
    public static int resolveBrandColor(Context context) {
        TypedValue typedValue = new TypedValue();
        // When the theme attribute points to a color resource, that resource is read; otherwise
        // the attribute holds a literal color in data.
        if (context.getTheme().resolveAttribute(R.attr.themePrimaryBrand, typedValue, true)) {
            int resourceId = typedValue.resourceId;
            if (resourceId != 0) {
                return context.getColor(resourceId);
            }
            return typedValue.data;
        }
        return context.getColor(R.color.brand_midnight_blue);
    }

    public final void applyButtonColors(int backgroundColor, int textColor) {
        ItemRewardCardBinding binding = this.binding;
        binding.actionButton.setBackgroundTintList(ColorStateList.valueOf(backgroundColor));
        binding.actionButton.setTextColor(textColor);
    }

    /**
     * The checks run in a fixed order: claiming beats claimable, claimable beats claimed, and
     * anything else is locked. Every branch resets text, icon, enabled state, colors and listener,
     * so a recycled holder keeps nothing from its previous reward.
     */
    public final void bindClaimState(RewardItem item, LoyaltyReward reward, boolean claimable) {
        ItemRewardCardBinding binding = this.binding;
        View view = binding.root;
        View claimProgress = binding.claimProgress;
        Context context = view.getContext();
        MaterialButton claimButton = binding.actionButton;
        if (item.claiming) {
            // 0 is View.VISIBLE and 8 is View.GONE; the spinner shows only while a claim runs.
            claimProgress.setVisibility(0);
            // Clearing the text and disabling the button leaves room for the spinner and stops a
            // second claim tap.
            claimButton.setText("");
            claimButton.setIcon(null);
            claimButton.setEnabled(false);
            applyButtonColors(resolveBrandColor(context), context.getColor(R.color.white));
            claimButton.setOnClickListener(null);
            return;
        }
        claimProgress.setVisibility(8);
        if (claimable) {
            claimButton.setText(context.getString(R.string.ach_claim_reward));
            claimButton.setIcon(null);
            claimButton.setEnabled(true);
            applyButtonColors(resolveBrandColor(context), context.getColor(R.color.white));
            claimButton.setOnClickListener(new ClickDispatcher(reward, 22, this));
            return;
        }
        // getClaimed can be null; comparing with TRUE sends null down the locked path.
        if (Intrinsics.areEqual(reward.getClaimed(), Boolean.TRUE)) {
            claimButton.setText(context.getString(R.string.ach_claimed));
            claimButton.setIcon(null);
            claimButton.setEnabled(false);
            applyButtonColors(context.getColor(R.color.ach_locked_bg), context.getColor(R.color.ach_locked_text));
            claimButton.setOnClickListener(null);
            return;
        }
        claimButton.setText(context.getString(R.string.ach_complete_requirements));
        // The locked state is the only one that sets an icon and an icon tint; the other branches
        // clear the icon.
        claimButton.setIconResource(R.drawable.ic_lock);
        int lockedColor = context.getColor(R.color.ach_locked_text);
        claimButton.setIconTint(ColorStateList.valueOf(lockedColor));
        claimButton.setEnabled(false);
        applyButtonColors(context.getColor(R.color.ach_locked_bg), lockedColor);
        claimButton.setOnClickListener(null);
    }

    /** A tap on the claim button: the reward's type goes to the screen's claim callback. */
    public final void onRedeem(String rewardType) {
        onClaim.invoke(rewardType);
    }

    /**
     * The daily_usage requirement is shown as m:ss time against a target. Any other requirement is
     * shown as current/required and is hidden when there is no usable requirement.
     */
    public final void bindProgress(String requirementType, LoyaltyReward reward, Long usageSeconds) {
        ItemRewardCardBinding binding = this.binding;
        View view = binding.root;
        LinearProgressIndicator progressBar = binding.progressBar;
        TextView progressValue = binding.progressValue;
        View progressSection = binding.progressSection;
        Context context = view.getContext();
        RewardProgress progress = reward.getProgress();
        if (requirementType.equals("daily_usage")) {
            Integer required = progress != null ? progress.getRequired() : null;
            int requiredValue = required != null ? required : 0;
            // Requirements up to 90 are minutes, larger ones seconds; default is 30 minutes.
            long targetSeconds = requiredValue <= 0 ? 1800L : requiredValue <= 90 ? requiredValue * 60L : requiredValue;
            long storedSeconds = 0L;
            if (progress != null) {
                Integer current = progress.getCurrent();
                if (current != null) {
                    // Current is scaled by 60 only when required is 1 to 90, the same range the
                    // target treats as minutes.
                    storedSeconds = 1 <= requiredValue && requiredValue < 91 ? current * 60L : current;
                }
            }
            // Live usage is preferred but never allowed below the stored value: stored 600 with
            // live 300 shows 600.
            long elapsed = usageSeconds != null ? usageSeconds : storedSeconds;
            if (elapsed < storedSeconds) {
                elapsed = storedSeconds;
            }
            // An elapsed time past the target stops at it, so 2000 s against 1800 s shows as
            // "30:00" and a full bar.
            long clamped = RangesKt.coerceIn(elapsed, 0L, targetSeconds);
            progressSection.setVisibility(0);
            // Locale.US keeps ASCII digits; for example, 125 s is formatted as "2:05".
            progressValue.setText(context.getString(R.string.ach_progress_time, String.format(Locale.US, "%d:%02d", clamped / 60, clamped % 60), String.format(Locale.US, "%d:%02d", targetSeconds / 60, targetSeconds % 60)));
            // For example, 900 of 1800 s fills the bar to 50%, and the clamp keeps the value
            // within 0 to 100.
            progressBar.setProgressCompat(targetSeconds > 0L ? RangesKt.coerceIn((int) ((float) clamped / targetSeconds * 100.0f), 0, 100) : 0, false);
            return;
        }
        Integer required = progress != null ? progress.getRequired() : null;
        int requiredValue = required != null ? required : 0;
        // Hiding the section when required is not positive also keeps the division below from
        // using zero.
        if (progress == null || requiredValue <= 0) {
            progressSection.setVisibility(8);
            return;
        }
        Integer current = progress.getCurrent();
        int currentValue = current != null ? current.intValue() : 0;
        progressSection.setVisibility(0);
        progressValue.setText(context.getString(R.string.ach_progress_fraction, Integer.valueOf(currentValue), Integer.valueOf(requiredValue)));
        // For example, current 3 of 4 gives 75%; a current above required is capped at 100, and a
        // negative current is raised to 0.
        progressBar.setProgressCompat(RangesKt.coerceIn((int) ((float) currentValue / requiredValue * 100.0f), 0, 100), false);
    }
}
