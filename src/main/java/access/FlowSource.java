package access;

/** Where a share flow comes from ({@link FlowPolicy#getPlan}). */
public enum FlowSource {
  BUNDLED_PLAY_LINK,
  BACKEND_HOME
}
