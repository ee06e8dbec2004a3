/*
 * Carries a width and height from OpenVpnEngine.d onto the executor, then passes them to the
 * listener of the engine's upstream ConnectStatus.
 */
package app.render;

public final class SurfaceSizeTask implements Runnable {
    public final OpenVpnEngine engine;
    public final int width;
    public final int height;

    public SurfaceSizeTask(OpenVpnEngine engine, int width, int height) {
        this.engine = engine;
        this.width = width;
        this.height = height;
    }

    @Override
    public final void run() {
        ((ConnectStatus) this.engine.upstream).listener.d(this.width, this.height);
    }
}
