/*
 * Holds a read-only set of two string keys, TOAST_FOREIGN_VPN and SILENT.
 */
package app.feedback;

import kotlin.collections.SetsKt;


public final class SilentFeedbackKeys {
  public static final java.util.Set SILENT_KEYS = SetsKt.setOf(new String[]{"TOAST_FOREIGN_VPN","SILENT",});
}
