/*
 * An Executor whose kind 0 hands each task to ShaderWarmup.runDirect, while any other kind accepts
 * tasks and drops them without running.
 */
package de.blinkt.openvpn.ui.splash;

import java.util.concurrent.Executor;

public final class ShaderWarmupExecutor implements Executor {
    public final int kind;

    public ShaderWarmupExecutor(int kind) {
        super();
        this.kind = kind;
    }

    private final void discard(Runnable runnable) {
    }

    @Override
    public final void execute(Runnable runnable) {
        switch (kind) {
            case 0:
                ShaderWarmup.runDirect(runnable);
                return;
            default:
                return;
        }
    }
}
