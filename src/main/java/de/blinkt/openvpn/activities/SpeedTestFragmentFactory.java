/*
 * Exposes SpeedTestFragment's constructor as a Kotlin Function0, so each invoke creates a separate
 * SpeedTestFragment on demand.
 */
package de.blinkt.openvpn.activities;

import de.blinkt.openvpn.fragments.SpeedTestFragment;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.FunctionReferenceImpl;



public final class SpeedTestFragmentFactory extends FunctionReferenceImpl implements Function0 {
    /**
     * One stateless shared instance; arity 0 and "<init>()V" identify the no-argument constructor
     * being referenced.
     */
    public static final SpeedTestFragmentFactory INSTANCE = new SpeedTestFragmentFactory(0, SpeedTestFragment.class, "<init>", "<init>()V", 0);

    @Override
    public final Object invoke() {
        return new SpeedTestFragment();
    }

    public SpeedTestFragmentFactory(int arity, Class owner, String name, String signature, int flags) {
        super(arity, owner, name, signature, flags);
    }
}
