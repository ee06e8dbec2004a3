/*
 * Holds a fixed set of two error-code strings as shared static data.
 */
package app.feedback;

import java.util.Set;
import kotlin.collections.SetsKt;

public final class FeedbackErrorCodes {
    public static final Set suppressedCodes = SetsKt.setOf(new String[]{"TOAST_FOREIGN_VPN", "SILENT"});
}
