/*
 * Runnable that passes a stored payload, together with the call and callback it was built with, to
 * one of two static methods of DefaultCallAdapterFactory$ExecutorCallbackCall$1. The handoff can
 * therefore run on whatever thread executes this Runnable.
 */
package retrofit2;

public final class a_2 implements Runnable {
    // 0 delivers a response, any other value delivers a failure.
    public final int z;
    public final DefaultCallAdapterFactory$ExecutorCallbackCall$1 A;
    public final Callback B;
    public final Object C;

    public a_2(DefaultCallAdapterFactory$ExecutorCallbackCall$1 call, Callback callback, Object payload, int kind) {
        this.z = kind;
        this.A = call;
        this.B = callback;
        this.C = payload;
    }

    @Override
    public final void run() {
        switch (this.z) {
            case 0:
                // This cast throws ClassCastException if the payload does not match kind, so
                // callers must pair kind 0 with a Response and other kinds with a Throwable.
                Response response = (Response) this.C;
                DefaultCallAdapterFactory$ExecutorCallbackCall$1.b(this.A, this.B, response);
                break;
            default:
                Throwable throwable = (Throwable) this.C;
                DefaultCallAdapterFactory$ExecutorCallbackCall$1.a(this.A, this.B, throwable);
                break;
        }
    }
}
