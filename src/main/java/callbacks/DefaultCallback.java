package callbacks;

import de.blinkt.openvpn.feature.support.media.attach.AttachmentTrayView;
import kotlin.jvm.functions.Function0;

/**
 * The attachment tray's default callbacks, chosen by kind: 3 removes no video, 4 cancels no
 * preparation.
 */
public final class DefaultCallback implements Function0 {
    public final int kind;

    public DefaultCallback(int kind) {
        this.kind = kind;
    }

    @Override
    public final Object invoke() {
        if (this.kind == 3) {
            return AttachmentTrayView.defaultRemoveVideo();
        }
        return AttachmentTrayView.defaultCancelPreparing();
    }
}
