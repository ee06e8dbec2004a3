/*
 * Wraps ShieldFragment's no-argument constructor as a Kotlin Function0; every invoke returns a new
 * ShieldFragment.
 */
package de.blinkt.openvpn.activities;

import de.blinkt.openvpn.fragments.ShieldFragment;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.FunctionReferenceImpl;



public final class ShieldFragmentFactory extends FunctionReferenceImpl implements Function0 {
    /**
     * The shared INSTANCE keeps no state, and its arguments mark a zero-arity constructor
     * reference.
     */
    public static final ShieldFragmentFactory INSTANCE = new ShieldFragmentFactory(0, ShieldFragment.class, "<init>", "<init>()V", 0);

    @Override
    public final Object invoke() {
        return new ShieldFragment();
    }

    public ShieldFragmentFactory(int arity, Class owner, String name, String signature, int flags) {
        super(arity, owner, name, signature, flags);
    }
}
