package affiliate;

import android.content.Context;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import de.blinkt.openvpn.feature.affiliate.AffiliateClaimSheet;

/**
 * An {@link TextView.OnEditorActionListener} that submits the typed code as a
 * {@code "manual_entry"} claim when the keyboard's done action is used while the claim
 * button is enabled.
 *
 * <p>The listener returns {@code false} for any other case so the IME keeps its default
 * behaviour.
 */
public final class ClaimEditorActionListener implements TextView.OnEditorActionListener {
  public final EditText input;
  public final AffiliateClaimSheet sheet;
  public final Button button;
  public final Context context;

  public ClaimEditorActionListener(Button button, AffiliateClaimSheet sheet, Context context, EditText input) {
    this.button = button;
    this.sheet = sheet;
    this.context = context;
    this.input = input;
  }

  @Override
  public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
    // A disabled button also blocks keyboard submission, so both paths follow the same enablement
    // rule.
    if (actionId == EditorInfo.IME_ACTION_DONE && button.isEnabled()) {
      // A null Editable is passed on unchanged as a null code.
      String code = input.getText() != null ? input.getText().toString() : null;
      sheet.submitReferralCode(context, code, "manual_entry");
      // Returning true consumes the action, so the IME skips its default done handling.
      return true;
    }
    return false;
  }
}
