/*
 * Single callback type whose behaviour is fixed by caseIndex at construction, with every case
 * acting on the same fragment. Cases 0 and 1 return strings and case 2 returns a factory object.
 * Case 3 and the default change fragment state and return ci.n_2.a, so a caller gets a useful
 * value only from the first three cases.
 */
package de.blinkt.openvpn.feature.support.ui.conversation;

import android.content.Context;

import app.shared.SwitchCallback;
import app.attach.AttachmentPicker;
import app.attach.AttachmentTrayState;
import app.attach.FileCleanup;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Fragment-bound actions: reads the ticket ids from the arguments, builds the view model factory,
 * clears the attachment tray, or cancels the attachment picker.
 */
public final class FragmentArgumentProvider implements qi.a_2 {
    public final int caseIndex;
    public final SupportConversationFragment fragment;

    public FragmentArgumentProvider(SupportConversationFragment supportConversationFragment, int i) {
        this.caseIndex = i;
        this.fragment = supportConversationFragment;
    }

    @Override
    public final Object invoke() {
        switch (this.caseIndex) {
            case 0:
                // A missing ticket_id, or one for which zi.k_2.i0 returns true, yields null
                // instead of the string.
                String string = this.fragment.X().getString("ticket_id");
                if (string == null || zi.k_2.i0(string)) {
                    return null;
                }
                return string;
            case 1:
                // Unlike case 0, the value is returned as read with no further test, so it may be
                // null.
                return this.fragment.X().getString("client_ticket_id");
            case 2:
                SupportConversationFragment supportConversationFragment = this.fragment;
                Context applicationContext = supportConversationFragment.Y().getApplicationContext();
                ArrayList arrayList = new ArrayList();
                // Only one initializer, tied to SupportConversationViewModel's class reference,
                // goes into the list before it is turned into the array handed to s1.d_2.
                SwitchCallback switchCallback = new SwitchCallback(supportConversationFragment, 1, applicationContext);
                ri.e_2 classReference = ri.u_2.a(SupportConversationViewModel.class);
                arrayList.add(new s1.g_2(o7.f_2.u(classReference), switchCallback));
                s1.g_2[] initializers = (s1.g_2[]) arrayList.toArray(new s1.g_2[0]);
                return new s1.d_2((s1.g_2[]) Arrays.copyOf(initializers, initializers.length));
            case 3:
                SupportConversationFragment supportConversationFragment2 = this.fragment;
                // The files are read from replyState before the copy below replaces it; after that
                // line this reference is no longer reachable from the fragment.
                FileCleanup.scheduleCleanup(null, supportConversationFragment2.replyState.files, 1);
                AttachmentTrayState attachmentTrayState = supportConversationFragment2.replyState;
                attachmentTrayState.getClass();
                supportConversationFragment2.replyState = AttachmentTrayState.copy$default(attachmentTrayState, null, null, null, null, 5);
                supportConversationFragment2.getViewModel().resetState();
                // The footer refresh runs last, after both the tray and the view model state have
                // been reset.
                supportConversationFragment2.refreshFooter();
                return ci.n_2.a;
            default:
                AttachmentPicker attachmentPicker = this.fragment.attachmentPicker;
                // The picker field may be null, in which case nothing is cancelled; indexes 4 and
                // up, and negative ones, land in this branch.
                if (attachmentPicker != null) {
                    attachmentPicker.cancel();
                }
                return ci.n_2.a;
        }
    }
}
