package access;

/**
 * The share-with-friends flow: bundled, hosted on the Play store and shown as the
 * bonus countdown, so none of this varies and a button reads it instead of branching.
 * Enablement is the one flag here.
 */
public final class ShareFlow implements FlowPolicy {

  /**
   * One shared instance is enough because every answer here is a constant.
   */
  public static final ShareFlow INSTANCE = new ShareFlow();
  public static final FlowSource plan = FlowSource.BUNDLED_PLAY_LINK;
  public static final ShareKind kind = ShareKind.BONUS_COUNTDOWN;
  /**
   * A compile-time constant, so this flow's enablement cannot change at runtime.
   */
  public static final boolean enabled = true;

  @Override
  public FlowSource getPlan() {
    return plan;
  }

  /** Opens straight away when a store listing exists; otherwise goes to the referral page. */
  @Override
  public Destination getDestination(boolean hasStoreListing) {
    return hasStoreListing ? Destination.DIRECT : Destination.REFERRAL_PAGE;
  }

  @Override
  public ShareKind getKind() {
    return kind;
  }

  @Override
  public boolean isEnabled() {
    return enabled;
  }
}
