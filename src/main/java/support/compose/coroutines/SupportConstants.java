/*
 * Shared constant sets: the message kinds treated as media (voice, image and video) and the
 * send-result classes grouped as failures.
 */
package support.compose.coroutines;

import de.blinkt.openvpn.feature.support.api.dto.MessageKind;

import java.util.Set;

import sendresults.FileTooLarge;
import sendresults.NetworkFailure;
import sendresults.QuotaExceeded;
import sendresults.UploadRejected;
import sendresults.UploadTimeout;

import util.Sets;

public final class SupportConstants {
    public static final SupportConstants INSTANCE = new SupportConstants();
    public static final Set MEDIA_KINDS = Sets.setOf(new MessageKind[]{MessageKind.VOICE, MessageKind.IMAGE, MessageKind.VIDEO});
    /**
     * Holds Class objects, so a membership test has to use a result's getClass(), which matches
     * exact classes and not subclasses.
     */
    public static final Set FAILURE_TYPES = Sets.setOf(new Class[]{QuotaExceeded.class, FileTooLarge.class, NetworkFailure.class,
            UploadRejected.class, UploadTimeout.class});
}
