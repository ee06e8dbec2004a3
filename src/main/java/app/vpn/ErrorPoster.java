package app.vpn;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/** On failure, posts a ConnectFinishedNotifier for the captured stage to the main handler. */
public final class ErrorPoster implements Function1 {
    public final int $stage;

    public ErrorPoster(int stage) {
        this.$stage = stage;
    }

    @Override
    public final Object invoke(Object obj) {
        // The throwable is ignored; every failure posts the same notification for the captured
        // stage.
        Throwable it = (Throwable) obj;
        KeepAliveManager.mainHandler.post(new ConnectFinishedNotifier(this.$stage));
        return Unit.INSTANCE;
    }
}
