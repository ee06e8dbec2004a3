/*
 * Editor-action listener for the claim sheet's input field that sends the typed text to
 * AffiliateClaimSheet.submitCode with the source label manual_entry.
 */
package affiliate;

import android.content.Context;
import android.text.Editable;
import android.view.KeyEvent;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import de.blinkt.openvpn.feature.affiliate.AffiliateClaimSheet;

public final class ClaimEditorListener implements TextView.OnEditorActionListener {

    public final Button button;
    public final AffiliateClaimSheet sheet;
    public final Context context;
    public final EditText input;

    public ClaimEditorListener(Button button, AffiliateClaimSheet sheet, Context context, EditText input) {
        this.button = button;
        this.sheet = sheet;
        this.context = context;
        this.input = input;
    }

    // Submits on the IME "done" action while the button is enabled.
    @Override
    public final boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
        // Returning false leaves the event unconsumed, so other actions, and the done action on a
        // disabled button, fall back to the field's default handling.
        if (actionId != 6 || !button.isEnabled()) {
            return false;
        }
        Editable text = input.getText();
        // A null Editable passes a null code on to submitCode.
        String code = text != null ? text.toString() : null;
        sheet.submitCode(context, code, "manual_entry");
        return true;
    }
}
