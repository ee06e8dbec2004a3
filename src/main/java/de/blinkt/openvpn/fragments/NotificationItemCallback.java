package de.blinkt.openvpn.fragments;

import de.blinkt.openvpn.models.NotificationItem;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * The notification rows' callbacks, chosen by kind: 0 a tap on the card marks it read, 1 a tap
 * on its action runs the action.
 */
public final class NotificationItemCallback implements Function1<Object, Unit> {
    public final int kind;
    public final NotificationFragment fragment;

    public NotificationItemCallback(NotificationFragment fragment, int kind) {
        this.fragment = fragment;
        this.kind = kind;
    }

    @Override
    public final Unit invoke(Object o) {
        final NotificationItem item = (NotificationItem) o;
        if (this.fragment.notificationManager == null) {
            return Unit.INSTANCE;
        }
        this.fragment.notificationManager.markRead(item.getId());
        if (this.kind == 1) {
            this.fragment.handleAction(item.getActionType());
        }
        this.fragment.submitCurrentList();
        return Unit.INSTANCE;
    }
}
