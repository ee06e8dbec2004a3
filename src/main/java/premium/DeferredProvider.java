/*
 * A Function0 that builds a Context-bound object on each call, picking the builder by the kind
 * fixed at construction.
 */
package premium;

import android.content.Context;

import factory.ContextFactory;

import functions.Function0;

import jvm.Intrinsics;

import login.EmailLoginClient;

/**
 * Lazily creates a context-bound object: kind 0 builds the email login client, any other kind
 * comes from the context factory.
 */
public final class DeferredProvider implements Function0 {
    public final int kind;
    public final Context context;

    public DeferredProvider(Context context, int kind) {
        this.kind = kind;
        this.context = context;
    }

    @Override
    public final Object invoke() {
        // Kind 0 constructs a new EmailLoginClient on every call, and only that branch null-checks
        // the context.
        switch (this.kind) {
            case 0:
                Context context = this.context;
                Intrinsics.checkNotNull(context);
                return new EmailLoginClient(context);
            default:
                return ContextFactory.create(this.context);
        }
    }
}
