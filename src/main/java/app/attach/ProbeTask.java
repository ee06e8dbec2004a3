package app.attach;

import de.blinkt.openvpn.feature.support.media.attach.AttachmentTrayView;
import java.net.InetSocketAddress;
import java.net.Socket;
import kotlin.jvm.functions.Function0;
import kotlin.io.CloseableKt;

/**
 * Mode 0 hands [port] as an index to the tray view in [arg]; any other mode opens a TCP
 * connection to the host in [arg] and [port] with a 1200 ms timeout and reports whether it
 * connected.
 */
public final class ProbeTask implements Function0 {
    public final int mode;
    public final Object arg;
    public final int port;

    /**
     * The argument order is port first, then mode, then arg.
     */
    public ProbeTask(int i, int i2, Object obj) {
        this.mode = i2;
        this.arg = obj;
        this.port = i;
    }

    @Override
    public final Object invoke() {
        try {
            switch (this.mode) {
                case 0:
                    return AttachmentTrayView.removePhoto((AttachmentTrayView) this.arg, this.port);
                default:
                    String str = (String) this.arg;
                    int i2 = this.port;
                    Socket socket = new Socket();
                    boolean isConnected;
                    try {
                        // The connect call waits up to 1200 ms. A timeout or a refused connection
                        // throws instead of returning false.
                        socket.connect(new InetSocketAddress(str, i2), 1200);
                        isConnected = socket.isConnected();
                    } catch (Throwable th) {
                        try {
                            // The failure is rethrown after the socket is handed to e4_2.e
                            // together with it.
                            throw th;
                        } finally {
                            CloseableKt.closeFinally(socket, th);
                        }
                    }
                    socket.close();
                    return Boolean.valueOf(isConnected);
            }
        } catch (Throwable th) {
            // Checked exceptions such as IOException leave invoke unwrapped, through sneakyThrow.
            throw sneakyThrow(th);
        }
    }

    /** Rethrows [thrown] unchanged without declaring it. */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
