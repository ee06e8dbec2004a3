/*
 * Supplies a new NotificationFragment each time its Kotlin Function0 is invoked, so code taking a
 * no-argument factory can create the fragment only when needed.
 */
package de.blinkt.openvpn.activities;

import de.blinkt.openvpn.fragments.NotificationFragment;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.FunctionReferenceImpl;



public final class NotificationFragmentFactory extends FunctionReferenceImpl implements Function0 {
    /**
     * Arity 0 and the "<init>()V" signature describe a reference to the no-argument constructor;
     * the shared instance holds no state.
     */
    public static final NotificationFragmentFactory INSTANCE = new NotificationFragmentFactory(0, NotificationFragment.class, "<init>", "<init>()V", 0);

    @Override
    public final Object invoke() {
        return new NotificationFragment();
    }

    public NotificationFragmentFactory(int arity, Class owner, String name, String signature, int flags) {
        super(arity, owner, name, signature, flags);
    }
}
