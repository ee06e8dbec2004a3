/*
 * Wraps ProfileFragment's constructor as a Kotlin Function0, so each invoke call builds a fresh
 * ProfileFragment for whoever holds this factory.
 */
package de.blinkt.openvpn.activities;

import de.blinkt.openvpn.fragments.ProfileFragment;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.FunctionReferenceImpl;



public final class ProfileFragmentFactory extends FunctionReferenceImpl implements Function0 {
    /**
     * A single stateless instance; the arguments mark a zero-arity reference to the no-argument
     * constructor.
     */
    public static final ProfileFragmentFactory INSTANCE = new ProfileFragmentFactory(0, ProfileFragment.class, "<init>", "<init>()V", 0);

    @Override
    public final Object invoke() {
        return new ProfileFragment();
    }

    public ProfileFragmentFactory(int arity, Class owner, String name, String signature, int flags) {
        super(arity, owner, name, signature, flags);
    }
}
