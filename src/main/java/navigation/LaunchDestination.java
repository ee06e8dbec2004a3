package navigation;

/** Where a cold start goes; LaunchRouterCoroutine switches on the ordinal, in this order. */
public enum LaunchDestination {
    HOME,
    TERMS,
    PAYWALL,
    LOGIN_ATTACH
}
