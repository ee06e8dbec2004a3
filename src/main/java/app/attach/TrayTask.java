package app.attach;

import de.blinkt.openvpn.feature.support.media.attach.AttachmentTrayView;
import java.io.File;
import kotlin.jvm.functions.Function0;

/**
 * Runs one of the tray view's decodes for [file]: mode 0 for a thumbnail, any other mode for a tile.
 */
public final class TrayTask implements Function0 {
    public final int mode;
    public final AttachmentTrayView view;
    public final File file;

    public TrayTask(AttachmentTrayView attachmentTrayView, File file, int i) {
        this.mode = i;
        this.view = attachmentTrayView;
        this.file = file;
    }

    @Override
    public final Object invoke() {
        // Only mode 0 takes the thumbnail path, so any other value, negative ones included,
        // decodes a tile.
        switch (this.mode) {
            case 0:
                return AttachmentTrayView.decodePhoto(this.view, this.file);
            default:
                return AttachmentTrayView.decodePoster(this.view, this.file);
        }
    }
}
