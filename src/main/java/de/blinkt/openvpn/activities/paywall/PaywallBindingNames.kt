/*
 * Each property is a read-only getter that hands back a view the generated binding already holds,
 * so the fragment's code and the layouts' bindings share the same view objects; all of them but
 * skipButton are plain field reads.
 */
package de.blinkt.openvpn.activities.paywall

import android.view.View
import de.blinkt.openvpn.databinding.ActivityPaywallBinding
import de.blinkt.openvpn.databinding.ViewPaywallPackageBinding
import io.securevpn.android.R

// The paywall fragment names the views of activity_paywall and view_paywall_package otherwise
// than their bindings do; these are the bindings' views under the fragment's names.
val ActivityPaywallBinding.root get() = rootView
val ActivityPaywallBinding.closeButton get() = btnClose
val ActivityPaywallBinding.ctaButton get() = btnContinue
val ActivityPaywallBinding.restoreButton get() = btnRestoreTop
val ActivityPaywallBinding.footerRestoreButton get() = tvRestoreFooter
val ActivityPaywallBinding.termsLink get() = tvTerms
val ActivityPaywallBinding.privacyLink get() = tvPrivacy
val ActivityPaywallBinding.disclosureText get() = tvDisclosure
val ActivityPaywallBinding.loadingState get() = skeletonContainer
val ActivityPaywallBinding.errorState get() = errorContainer
val ActivityPaywallBinding.plansContainer get() = packagesContainer
/**
 * Unlike the others, this has no binding field, so each access searches the root's view tree for
 * R.id.skipButton; because the declared type is a non-null View, the layout must contain that id.
 */
val ActivityPaywallBinding.skipButton: View get() = rootView.findViewById(R.id.skipButton)
val ViewPaywallPackageBinding.planTitle get() = tvPlanTitle
val ViewPaywallPackageBinding.planPrice get() = tvPrice
val ViewPaywallPackageBinding.planTags get() = tvSubline
val ViewPaywallPackageBinding.introNote get() = tvTrial
val ViewPaywallPackageBinding.highlightBadge get() = badgeBestValue
