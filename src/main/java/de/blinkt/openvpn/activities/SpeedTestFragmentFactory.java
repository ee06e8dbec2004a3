package de.blinkt.openvpn.activities;

import de.blinkt.openvpn.fragments.SpeedTestFragment;

import functions.ResultSupplier;

import runtime.FunctionReference;

/**
 * Constructor reference for SpeedTestFragment. The shared INSTANCE holds no state, and each invoke
 * creates a new fragment.
 */
public final class SpeedTestFragmentFactory extends FunctionReference implements ResultSupplier {
    public static final SpeedTestFragmentFactory INSTANCE = new SpeedTestFragmentFactory(0, SpeedTestFragment.class, "<init>", "<init>()V", 0);

    @Override
    public final Object invoke() {
        return new SpeedTestFragment();
    }

    public SpeedTestFragmentFactory(int arity, Class owner, String name, String signature, int flags) {
        super(arity, owner, name, signature, flags);
    }
}
