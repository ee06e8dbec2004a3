/*
 * A single callback class that implements many listener and function interfaces and routes each
 * call to one of several unrelated behaviours. The behaviours cover media codec and track
 * selection, database upkeep for stored events, permission and sign-in results, crash report
 * handling, leaderboard tab switching, accessibility and window insets. Every instance holds an
 * integer kind and a target object. Methods shared by several behaviours switch on kind and cast
 * target to the type that branch expects. The other methods always cast target to a single type. A
 * kind passed to a constructor must therefore match the type of target it is paired with, or the
 * casts throw ClassCastException.
 */
package app.callbacks;
import android.os.Bundle;
import de.blinkt.openvpn.tv.TvSignInFragment;



import androidx.activity.result.ActivityResultCallback;
import androidx.fragment.app.FragmentResultListener;





































import androidx.appcompat.widget.Toolbar;

public final class DispatchCallback implements ActivityResultCallback, FragmentResultListener {
    /**
     * Picks the branch in methods that switch on it: 8 in accept, 4 in applyState, 20 in
     * onActivityResult, 13 to 15 in execute, 24 in invoke, 18 and 19 in proceed. Any other value
     * falls to each method's default branch.
     */
    public final int kind;
    /**
     * The object each branch casts and works on; its expected type depends on kind and on which
     * interface method is called.
     */
    public final Object target;


    public DispatchCallback(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }






    @Override
    public void onActivityResult(Object obj) {
        int kind = this.kind;
        Object target = this.target;
        switch (kind) {
        }
    }










    @Override
    public void onFragmentResult(String requestKey, Bundle result) {
        TvSignInFragment tvSignInFragment = (TvSignInFragment) this.target;
        String email = tvSignInFragment.lastEmail;
        String password = tvSignInFragment.lastPassword;
        // The request key and bundle are ignored. Sign-in is retried with the last stored
        // credentials and does nothing unless both email and password are present.
        if (email == null || password == null) {
            return;
        }
        tvSignInFragment.signIn(email, password);
    }
}
