/*
 * The home's connect task names the plan tier SubscriptionTier; it is the entitlement's PlanTier.
 */
package app.subscription

typealias SubscriptionTier = app.entitlement.PlanTier
