/*
 * The kind of app.render.DelayedAction (a class the shrinker merged) that waits on classes still
 * left out of the build, moved here unchanged. It goes back into DelayedAction when they come in.
 */
package app.render;

final class DelayedActionPending {

    // kind 0 of: public final void run()
    public final void run() {
        ((ConnectStatus) ((OpenVpnEngine) this.payload).upstream).listener.f(this.value);
    }
}
