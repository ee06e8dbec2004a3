/*
 * The members and kinds of app.attach.ClickDispatcher2 (a class the shrinker merged) that wait on classes
 * still left out of the build, moved here unchanged with the imports that only they use.
 * build/pending.py puts each back into ClickDispatcher2 when what it uses comes in.
 */
package app.attach;

import de.blinkt.openvpn.family.FamilyActivity;

final class ClickDispatcher2Pending {

    // cases of: public final void onClick(View view)
    public final void onClick(View view) {
        switch (kind) {
            case 1:
                FamilyActivity.actionRowClick(this.action, view);
                break;
        }
    }

}
