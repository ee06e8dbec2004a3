package app.callbacks;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/** A callback chosen by kind; kind 24 (a suggestion handed to the mail app) has nothing more to do. */
public final class IndexedCallback implements Function0<Unit> {
    public final int kind;

    public IndexedCallback(int kind) {
        this.kind = kind;
    }

    @Override
    public Unit invoke() {
        return Unit.INSTANCE;
    }
}
