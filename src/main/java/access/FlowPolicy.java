package access;

/**
 * One user flow, fully decided per flavor: where it comes from, where a tap goes,
 * which kind of flow it is and whether it is enabled.
 */
public interface FlowPolicy {

  /** Where this flow comes from on this flavor. */
  FlowSource getPlan();

  /**
   * Where a tap on this flow's button goes, given whether a store listing exists.
   */
  Destination getDestination(boolean hasStoreListing);

  /** Which kind of share flow this is. */
  ShareKind getKind();

  /** Whether this flow is enabled on the active flavor. */
  boolean isEnabled();
}
