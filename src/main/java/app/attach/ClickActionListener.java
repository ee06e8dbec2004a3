package app.attach;

import android.app.Dialog;
import android.view.View;

import androidx.fragment.app.DialogFragment;

import de.blinkt.openvpn.databinding.FragmentReportIssueBinding;
import de.blinkt.openvpn.feature.affiliate.AffiliateClaimSheet;
import de.blinkt.openvpn.fragments.ThemeColorSliderSheet;

/**
 * Click listener merged by the shrinker; {@code kind} picks the action. Kind 12 asks before
 * clearing the notification inbox, kind 13 clears the report's website field, kind 15 resets the app's
 * colours to the first preset ("vmp"), kind 16 closes the theme preset picker ("Done") and kinds 19 and 20 the
 * shield's app audit and resolver sheets, kind 17
 * the appearance chooser ("Cancel"), kind 29 the affiliate claim sheet's manual entry.
 */
public final class ClickActionListener implements View.OnClickListener {
    public final int kind;
    public final Object target;

    public ClickActionListener(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void onClick(View view) {
        switch (kind) {
            case 12:
                ClearAllNotificationsClick.onClick(target);
                break;
            case 13:
                ((FragmentReportIssueBinding) target).etWebsiteAddress.setText("");
                break;
            case 15:
                ((ThemeColorSliderSheet) target).applyTheme("vmp");
                break;
            case 16:
            case 19:
            case 20:
                ((DialogFragment) target).dismiss();
                break;
            case 17:
                ((Dialog) target).dismiss();
                break;
            case 29:
                ((AffiliateClaimSheet) target).showManualEntry(null);
                break;
        }
    }
}
