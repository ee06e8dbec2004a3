// ProfileFragment's lines that wait on classes still missing or left out (the referral entry point, the security score's label,
// the auto-connect and dark-web gates). This file is on left-out.txt; each
// piece goes back at the place named when its classes come in.
import config.ReferralEntry
import features.FeatureGate
import referral.ReferralController
import scoring.SecurityScoreCalculator

// Field (referral.ReferralController, config.ReferralEntry: missing)
    private val referralController by lazy { ReferralController(requireContext().applicationContext) }


// onViewCreated, after OPEN_REFERRAL is removed from the intent
            if (referralController.settings.store.entryPoint(false) == ReferralEntry.REFERRAL_PAGE) {
                view.post { openReferral() }
            }

// updateSecurityScoreRow, after the isInitialized guard (scoring.SecurityScoreCalculator: missing)

        tvSecurityScore.text = SecurityScoreCalculator.label(requireContext())
        val securityScore = SecurityScoreCalculator.compute(requireContext())
        // Scores below 50 show red, and 50 or more show green.
        tvSecurityScore.setTextColor(
            if (securityScore < 50) Color.parseColor("#FF2C2C") else Color.parseColor("#22BB66")
        )

// openSubScreen2, its first case (features.FeatureGate.launchAutoConnect: missing)
            "Auto-connect" -> {
                FeatureGate.launchAutoConnect(this) { updateAutoConnectRow() }
            }
