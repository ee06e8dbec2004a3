package app.feedback;

import di.b0_2;

public final class SilentFeedbackKeys {
  /**
   * Exact, case-sensitive key names.
   */
  public static final java.util.Set SILENT_KEYS = b0_2.w(new String[]{"TOAST_FOREIGN_VPN","SILENT",});
}
