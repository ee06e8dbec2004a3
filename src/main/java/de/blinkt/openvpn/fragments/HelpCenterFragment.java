/*
 * Builds the help centre screen and keeps its account row in step with session state.
 * onViewCreated wires each tappable view to a HelpCenterClickListener that holds the fragment and
 * a distinct integer from 0 to 5. updateAccountRow runs on every resume and picks one of three row
 * states. It chooses from isSignedIn, which reads the SessionManager2 singleton, and from the
 * pending DeletionRecord in AccountDeletionStore. Each row state sets the icon, tint, text, days
 * badge and visibility.
 */
package de.blinkt.openvpn.fragments;

import android.content.Context;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Date;
import java.util.concurrent.TimeUnit;

import account2.AccountDeletionStore;
import account2.DeletionRecord;
import io.securevpn.android.R;
import session.SessionManager2;
import app.shared.Analytics;
import androidx.appcompat.widget.TooltipCompat;
import androidx.fragment.app.Fragment;
import androidx.core.graphics.ColorUtils;
import androidx.core.view.ViewCompat;
import de.blinkt.openvpn.feature.support.ui.conversation.ButtonAccessibilityDelegate;

/**
 * Help Center tab: "Support Center" header, "Contact Support" / "Report an
 * Issue" / "Suggest a Feature" tiles and an account row. The account row shows
 * "Delete Account" for signed-in users, an account recovery entry with a
 * days-left countdown when a signed-out user has a pending deletion, and is
 * hidden otherwise.
 */
public final class HelpCenterFragment extends Fragment {

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_help_center, container, false);
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Sign-in and pending-deletion state may have changed; refresh on every resume.
        this.updateAccountRow();
    }

    @Override
    public final void onViewCreated(View view, Bundle bundle) {
        Analytics.logScreenView("Help Center", "HelpCenterFragment");

        ImageView btnBack = view.findViewById(R.id.btnBack);
        TooltipCompat.setTooltipText(btnBack, getString(R.string.back));
        // Each clickable view gets its own listener instance, and only the integer passed with the
        // fragment tells them apart.
        btnBack.setOnClickListener(new HelpCenterClickListener(this, 0));

        view.findViewById(R.id.tvSupportCenter).setOnClickListener(new HelpCenterClickListener(this, 1));

        LinearLayout btnContactSupport = view.findViewById(R.id.btnContactSupport);
        // One shared delegate instance is set on Contact Support and, in the loop below, on the
        // other three rows.
        ViewCompat.setAccessibilityDelegate(btnContactSupport, ButtonAccessibilityDelegate.INSTANCE);
        btnContactSupport.setOnClickListener(new HelpCenterClickListener(this, 2));

        view.findViewById(R.id.btnReportIssue).setOnClickListener(new HelpCenterClickListener(this, 3));
        view.findViewById(R.id.btnSuggestFeature).setOnClickListener(new HelpCenterClickListener(this, 4));
        view.findViewById(R.id.btnDeleteAccount).setOnClickListener(new HelpCenterClickListener(this, 5));

        // The remaining rows are made focusable and get the same delegate as Contact Support.
        int[] uniformFontIds = {R.id.btnReportIssue, R.id.btnSuggestFeature, R.id.btnDeleteAccount};
        // The loop covers only Report Issue, Suggest Feature and the account row; Contact Support
        // is set up above.
        for (int id2 : uniformFontIds) {
            View row = view.findViewById(id2);
            row.setFocusable(true);
            ViewCompat.setAccessibilityDelegate(row, ButtonAccessibilityDelegate.INSTANCE);
        }
    }

    /**
     * The singleton is initialised with the application context before current() is read, so this
     * can be called before anything else has set up the session. Each call repeats that init, and
     * updateAccountRow calls this up to three times per refresh.
     */
    public final boolean isSignedIn() {
        Context appContext = this.requireContext().getApplicationContext();
        SessionManager2 manager = SessionManager2.instance;
        manager.init(appContext);
        return SessionManager2.current().getUser() != null;
    }

    /**
     * Returns without doing anything if the view does not exist yet or has been destroyed.
     * requireContext is safe after that check, because a view only exists while the fragment is
     * attached.
     */
    public final void updateAccountRow() {
        View view = this.getView();
        if (view == null) {
            return;
        }
        Context context = this.requireContext();

        View row = view.findViewById(R.id.btnDeleteAccount);
        View divider = view.findViewById(R.id.dividerAccountRow);
        ImageView iconView = view.findViewById(R.id.ivAccountRowIcon);
        TextView titleView = view.findViewById(R.id.tvAccountRowTitle);
        TextView subtitleView = view.findViewById(R.id.tvAccountRowSubtitle);
        TextView daysView = view.findViewById(R.id.tvAccountRowDays);

        // The pending deletion is only looked up for signed-out users; when signed in, deletion
        // stays null and the recovery branch cannot run.
        DeletionRecord deletion = this.isSignedIn() ? null : AccountDeletionStore.getPendingDeletion(context);

        if (this.isSignedIn()) {
            iconView.setImageResource(R.drawable.ic_delete);
            iconView.setImageTintList(null);
            titleView.setText(R.string.account_delete_title);
            // 8 is View.GONE, so a signed-in user sees only the icon and the delete title.
            subtitleView.setVisibility(8);
            daysView.setVisibility(8);
        } else if (deletion != null) {
            // msLeft is negative once the purge time has passed, and the branch below clamps that
            // case to zero days.
            long msLeft = deletion.purgeAtMs - System.currentTimeMillis();
            int daysLeft;
            if (msLeft <= 0L) {
                daysLeft = 0;
            } else {
                // Round up to whole days.
                long dayMs = TimeUnit.DAYS.toMillis(1L);
                // This is ceiling division, so a partial day counts as a full one. For example, 36
                // hours left gives (36h + 24h - 1ms) / 24h = 2 days, exactly 72 hours gives 3, and
                // 1 ms gives 1.
                daysLeft = (int) ((msLeft + dayMs - 1) / dayMs);
            }
            // Seven or fewer days left, including the clamped 0, switches to the gold accent and
            // the final-warning subtitle.
            boolean isFinal = daysLeft <= 7;
            int accentColor;
            if (isFinal) {
                accentColor = context.getColor(R.color.brand_gold);
            } else {
                TypedValue value = new TypedValue();
                // A theme attribute may point to a colour resource (resourceId is non-zero) or
                // hold an inline colour in data. If the attribute is not defined, accent_blue is
                // used.
                if (context.getTheme().resolveAttribute(R.attr.themeSecondaryBrand, value, true)) {
                    int resourceId = value.resourceId;
                    accentColor = resourceId != 0 ? context.getColor(resourceId) : value.data;
                } else {
                    accentColor = context.getColor(R.color.accent_blue);
                }
            }
            // The purge date is formatted with the device locale's medium date style.
            String purgeDateFormatted = DateFormat.getMediumDateFormat(context).format(new Date(deletion.purgeAtMs));

            iconView.setImageResource(R.drawable.ic_refresh);
            iconView.setImageTintList(ColorStateList.valueOf(accentColor));

            titleView.setText(R.string.account_recover_row);
            subtitleView.setText(this.getString(isFinal ? R.string.account_recover_row_final : R.string.account_recover_row_until, purgeDateFormatted));
            subtitleView.setVisibility(View.VISIBLE);

            // daysLeft picks the plural form and is also the format argument, so 1 and 5 get
            // different wording.
            daysView.setText(this.getResources().getQuantityString(R.plurals.account_recover_days_left, daysLeft, new Object[]{daysLeft}));
            daysView.setTextColor(accentColor);
            // An alpha of 51 out of 255 is about 20% opacity, so the badge background is a faint
            // version of the text colour.
            daysView.setBackgroundTintList(ColorStateList.valueOf(ColorUtils.setAlphaComponent(accentColor, 51)));
            daysView.setVisibility(View.VISIBLE);
        }

        // 0 is View.VISIBLE and 8 is View.GONE. Signed-out users with no pending deletion lose the
        // whole row, because neither branch above touched it.
        int showAll = (this.isSignedIn() || deletion != null) ? 0 : 8;
        row.setVisibility(showAll);
        // The divider copies the row's visibility, so it never shows above a hidden row.
        divider.setVisibility(row.getVisibility());
    }
}
