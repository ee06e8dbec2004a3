/*
 * Contract: restricted flag, per-name allow check, and tier filtering.
 */
package policy;

public interface Policy {
    boolean isRestricted();

    boolean isAllowed(String name, boolean allowFree);

    boolean filtersByTier();
}
