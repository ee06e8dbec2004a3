/*
 * The members and kinds of app.auth.ui.FieldTextWatcher (a class the shrinker merged) that wait on classes
 * still left out of the build, moved here unchanged with the imports that only they use.
 * build/pending.py puts each back into FieldTextWatcher when what it uses comes in.
 */
package app.auth.ui;

import de.blinkt.openvpn.auth2.ui.SignupFragment;

final class FieldTextWatcherPending {

    // cases of: public final void afterTextChanged(Editable editable)
    public final void afterTextChanged(Editable editable) {
        switch (kind) {
            case 0:
                SignupFragment signupFragment = (SignupFragment) this.target;
                String strValueOf = editable != null ? editable.toString() : null;
                if (strValueOf == null) {
                    strValueOf = "";
                }
                // The rules are updated from the current text before the match feedback is
                // recomputed.
                signupFragment.updateRules(strValueOf);
                ((SignupTask) this.view).invoke();
                break;
        }
    }

}
