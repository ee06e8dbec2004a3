package app.premium;

import account.AccountService;
import android.content.Context;
import runtime.ResultHelpers;
import kotlin.jvm.functions.Function0;

public final class PremiumProviderFactory implements Function0 {
    public final int kind;
    public final Context context;

    public PremiumProviderFactory(Context context, int kind) {
        this.kind = kind;
        this.context = context;
    }

    /**
     * kind 0 builds a new AccountService on every call and needs a non-null context. Any other
     * kind delegates to createForContext.
     */
    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                Context context = this.context;
                kotlin.jvm.internal.Intrinsics.checkNotNull(context);
                return new AccountService(context);
            default:
                return ResultHelpers.createForContext(this.context);
        }
    }
}
