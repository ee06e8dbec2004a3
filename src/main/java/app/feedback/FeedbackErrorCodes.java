/*
 * Holds a fixed set of two error-code strings as shared static data.
 */
package app.feedback;

import java.util.Set;

public final class FeedbackErrorCodes {
    public static final Set suppressedCodes = ci.b0_2.W(new String[]{"TOAST_FOREIGN_VPN", "SILENT"});
}
