package access;

/** Where a tap on a share flow's button goes ({@link FlowPolicy#getDestination}). */
public enum Destination {
  DIRECT,
  REFERRAL_PAGE
}
