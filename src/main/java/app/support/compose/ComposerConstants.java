/*
 * Holds two shared constant sets, five error classes and three media message kinds, plus a
 * singleton instance that ComposerNotice exposes as companion.
 */
package app.support.compose;

import de.blinkt.openvpn.feature.support.api.dto.MessageKind;

import app.support4.PayloadTooLarge;
import app.support4.StorageFull;
import app.support4.TooManyRequestsUser;
import app.support4.UnprocessableEntity;
import app.support4.UnsupportedMediaType;

import java.util.Set;
import kotlin.collections.SetsKt;

public final class ComposerConstants {
    public static final ComposerConstants instance = new ComposerConstants();
    public static final Set mediaClasses = SetsKt.setOf(new Class[]{TooManyRequestsUser.class, PayloadTooLarge.class, UnsupportedMediaType.class, UnprocessableEntity.class, StorageFull.class});
    /**
     * Only VOICE, IMAGE and VIDEO are in this set; any other MessageKind is outside it.
     */
    public static final Set mediaKinds = SetsKt.setOf(new MessageKind[]{MessageKind.VOICE, MessageKind.IMAGE, MessageKind.VIDEO});
}
