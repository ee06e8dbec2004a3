/*
 * Binds the item_ach_header layout, whose LinearLayout root holds four text views for current
 * streak, longest streak, rewards available and total points. bind looks each one up, keeps the
 * found references and passes them with the cast root to the constructor, so holders of the
 * binding can write to the fields without searching the tree again.
 */
package de.blinkt.openvpn.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import io.securevpn.android.R;
import androidx.viewbinding.ViewBindings;


public final class ItemAchHeaderBinding {
  /**
   * The trailing underscore keeps this distinct from the rootView parameter of bind; it is the
   * same View that was passed in, cast to LinearLayout.
   */
  public final LinearLayout rootView_;

  public final TextView currentStreak;

  public final TextView longestStreak;

  public final TextView rewardsAvailable;

  public final TextView totalPoints;

  /**
   * Stores the references as given, with no null checks; bind ensures they are non-null, but any
   * direct caller must do the same.
   */
  public ItemAchHeaderBinding(LinearLayout rootView, TextView currentStreak,
      TextView longestStreak, TextView rewardsAvailable,
      TextView totalPoints) {
    this.rootView_ = rootView;
    this.currentStreak = currentStreak;
    this.longestStreak = longestStreak;
    this.rewardsAvailable = rewardsAvailable;
    this.totalPoints = totalPoints;
  }

  public static ItemAchHeaderBinding bind(View rootView) {
    int id = R.id.tvCurrentStreak;
    // Each found view is kept in a local so it can be handed to the constructor; a null result
    // stops the chain, and id then names the failed lookup.
    TextView currentStreak = ((TextView) ViewBindings.findChildViewById(rootView, R.id.tvCurrentStreak));
    if (currentStreak != null) {
      id = R.id.tvLongestStreak;
      TextView longestStreak = ((TextView) ViewBindings.findChildViewById(rootView, R.id.tvLongestStreak));
      if (longestStreak != null) {
        id = R.id.tvRewardsAvailable;
        TextView rewardsAvailable = ((TextView) ViewBindings.findChildViewById(rootView, R.id.tvRewardsAvailable));
        if (rewardsAvailable != null) {
          id = R.id.tvTotalPoints;
          TextView totalPoints = ((TextView) ViewBindings.findChildViewById(rootView, R.id.tvTotalPoints));
          if (totalPoints != null) {
            // The root is cast only after all four views are found, so a wrong root type is
            // reported only once the child checks pass.
            return new ItemAchHeaderBinding((LinearLayout) rootView, currentStreak, longestStreak,
                rewardsAvailable, totalPoints);
          }
        }
      }
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  public static ItemAchHeaderBinding inflate(LayoutInflater inflater) {
    return bind(inflater.inflate(R.layout.item_ach_header, null, false));
  }
}
