/*
 * Turns each SurfaceTexture frame-available callback into a kind 4 FrameEvent for the resolver and
 * submits it to the queue; the texture is not passed on.
 */
package app.render;

import android.graphics.SurfaceTexture;

public final class FrameAvailableListener implements SurfaceTexture.OnFrameAvailableListener {
    public final DnsResolver resolver;
    public final FrameQueue queue;

    public FrameAvailableListener(DnsResolver resolver, FrameQueue queue) {
        this.resolver = resolver;
        this.queue = queue;
    }

    @Override
    public final void onFrameAvailable(SurfaceTexture texture) {
        queue.submit(new FrameEvent(resolver, 4));
    }
}
