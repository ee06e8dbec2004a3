/*
 * Broadcast receiver with two modes picked by the constructor. Kind 0 keeps a context and a bj.k_2
 * target and unregisters itself on its first broadcast. Kind 1 holds an i5.s_2 target and checks
 * which package a broadcast names.
 */
package de.blinkt.openvpn.fragments.antivirus;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public final class PackageChangeReceiver extends BroadcastReceiver {
    public final int kind;
    public final Object target;
    /**
     * Only the kind 0 constructor sets this, and unregister clears it.
     */
    public Context context;

    public PackageChangeReceiver(i5.s_2 target) {
        super();
        this.kind = 1;
        this.target = target;
    }

    public PackageChangeReceiver(bj.k_2 continuation, Context context) {
        super();
        this.kind = 0;
        this.target = continuation;
        this.context = context;
    }

    /**
     * Synchronized, and it clears the context after unregistering, so a second call does nothing.
     */
    public synchronized void unregister() {
        Context context = this.context;
        if (context != null) {
            context.unregisterReceiver(this);
        }
        this.context = null;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        switch (this.kind) {
            case 0:
                bj.k_2 continuation = (bj.k_2) this.target;
                Context context2 = this.context;
                try {
                    // Unregisters before touching the target, so later broadcasts do not arrive.
                    // Any throwable is handed to ri.w_2.g instead of escaping onReceive.
                    context2.unregisterReceiver(this);
                } catch (Throwable th) {
                    ri.w_2.g(th);
                }
                // resumeWith is called only when target.w() returns true.
                if (continuation.w()) {
                    continuation.resumeWith(ci.n_2.a);
                    return;
                }
                return;
            default:
                // The scheme-specific part of a "package:" data URI is the package name, which is
                // compared with a fixed name.
                Uri data = intent.getData();
                if ("com.google.android.gms".equals(data != null ? data.getSchemeSpecificPart() : null)) {
                    ((i5.s_2) this.target).getClass();
                    throw null;
                }
                return;
        }
    }
}
