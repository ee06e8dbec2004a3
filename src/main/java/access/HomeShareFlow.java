package access;

/**
 * The share flow hosted by the backend, of the general share kind, so none of this
 * varies and a button reads it instead of branching. Disabled.
 */
public final class HomeShareFlow implements FlowPolicy {

  public static final HomeShareFlow INSTANCE = new HomeShareFlow();
  public static final FlowSource plan = FlowSource.BACKEND_HOME;
  public static final ShareKind kind = ShareKind.SHARE_WITH_FRIENDS;

  @Override
  public FlowSource getPlan() {
    return plan;
  }

  /** Always opens straight away, whether or not a store listing exists. */
  @Override
  public Destination getDestination(boolean hasStoreListing) {
    return Destination.DIRECT;
  }

  @Override
  public ShareKind getKind() {
    return kind;
  }

  /**
   * Hard-coded false, so callers checking isEnabled never show this flow, whatever getPlan or
   * getKind report.
   */
  @Override
  public boolean isEnabled() {
    return false;
  }
}
