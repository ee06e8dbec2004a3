// ProfileFragment's lines that wait on classes still missing or left out (the referral entry point,
// the dark-web gate). This file is on left-out.txt; each
// piece goes back at the place named when its classes come in.
import config.ReferralEntry
import referral.ReferralController

// Field (referral.ReferralController, config.ReferralEntry: missing)
    private val referralController by lazy { ReferralController(requireContext().applicationContext) }


// onViewCreated, after OPEN_REFERRAL is removed from the intent
            if (referralController.settings.store.entryPoint(false) == ReferralEntry.REFERRAL_PAGE) {
                view.post { openReferral() }
            }


