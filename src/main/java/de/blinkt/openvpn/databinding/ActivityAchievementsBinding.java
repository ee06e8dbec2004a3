/*
 * Binds a view tree to six typed child references plus its FrameLayout root, kept in public final
 * fields for callers to use directly. bind looks up each child under the root in a fixed order and
 * builds the object only when all are present; inflate creates the tree from its layout resource
 * and delegates to bind. The fields are set once in the constructor and never change.
 */
package de.blinkt.openvpn.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.button.MaterialButton;

import io.securevpn.android.R;
import androidx.viewbinding.ViewBindings;


public final class ActivityAchievementsBinding {
    public final FrameLayout rootView;

    public final ImageButton btnClose;

    public final MaterialButton btnRetry;

    public final LinearLayout layoutError;

    public final ProgressBar progressLoading;

    public final RecyclerView rvAchievements;

    public final TextView tvError;

    /**
     * Stores the views as given without checking them; only instances from bind are sure to hold
     * non-null children.
     */
    public ActivityAchievementsBinding(FrameLayout rootView, ImageButton btnClose,
            MaterialButton btnRetry, LinearLayout layoutError,
            ProgressBar progressLoading, RecyclerView rvAchievements,
            TextView tvError) {
        this.rootView = rootView;
        this.btnClose = btnClose;
        this.btnRetry = btnRetry;
        this.layoutError = layoutError;
        this.progressLoading = progressLoading;
        this.rvAchievements = rvAchievements;
        this.tvError = tvError;
    }

    public static ActivityAchievementsBinding bind(View rootView) {
        int id;
        // Each cast is applied to the lookup result before the null test; casting null succeeds in
        // Java, so a missing view reaches the break, while a view of the wrong class throws
        // ClassCastException instead.
        missingId: {
            id = R.id.btnClose;
            ImageButton btnClose = (ImageButton) ViewBindings.findChildViewById(rootView, id);
            if (btnClose == null) {
                break missingId;
            }
            id = R.id.btnRetry;
            MaterialButton btnRetry = (MaterialButton) ViewBindings.findChildViewById(rootView, id);
            if (btnRetry == null) {
                break missingId;
            }
            id = R.id.layoutError;
            LinearLayout layoutError = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
            if (layoutError == null) {
                break missingId;
            }
            id = R.id.progressLoading;
            ProgressBar progressLoading = (ProgressBar) ViewBindings.findChildViewById(rootView, id);
            if (progressLoading == null) {
                break missingId;
            }
            id = R.id.rvAchievements;
            RecyclerView rvAchievements = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
            if (rvAchievements == null) {
                break missingId;
            }
            id = R.id.tvError;
            TextView tvError = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (tvError == null) {
                break missingId;
            }
            // The root is cast only now, after all six lookups, so a missing child is reported
            // before a non-FrameLayout root.
            return new ActivityAchievementsBinding((FrameLayout) rootView, btnClose, btnRetry, layoutError, progressLoading, rvAchievements, tvError);
        }
        // For example, if btnRetry is missing, id still holds R.id.btnRetry and the message ends
        // with its resource name.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    public static ActivityAchievementsBinding inflate(LayoutInflater inflater) {
        View root = inflater.inflate(R.layout.activity_achievements, null, false);
        return bind(root);
    }
}
