/*
 * A dialog whose cancel asks premiumCheck first: on true the normal super.cancel runs, and on
 * false it calls g().M(3) instead and skips super.cancel.
 */
package app.feedback;

import android.content.Context;

import de.blinkt.openvpn.feature.support.ui.conversation.ConversationAction2;

public final class GatedDialog extends i8.e_2 {
    public final ConversationAction2 premiumCheck;

    public GatedDialog(Context context, int i, ConversationAction2 conversationAction2) {
        super(context, i);
        this.premiumCheck = conversationAction2;
    }

    @Override
    public final void cancel() {
        if (((Boolean) this.premiumCheck.invoke()).booleanValue()) {
            super.cancel();
        } else {
            g().M(3);
        }
    }
}
