// ReferFriendFragment's lines that wait on another version of the code (callback.ReferenceHolder,
// Session.repository.remoteValue: missing). This file is on left-out.txt; each piece goes back at the
// place named when its classes come in.
import callback.ReferenceHolder

// onViewCreated, the token service's fallback (after generateShareUrl):
                ?: resolveShareUrl()

// onViewCreated, the else branch for a signed-in user without a link:
                authRepository.fetchProfile(ReferenceHolder(this))

// after shareReferralLink: resolveShareUrl
    /**
     * Builds the link from remote values in this order. First, "v2_referral_link" is used as-is if
     * it starts with the share prefix. Next, its code= parameter is tried, then
     * "v2_referral_code". Those two append the code to the share prefix. Null when all are missing
     * or blank.
     */
    private fun resolveShareUrl(): String? {
        val repo = SessionManager2.current().repository
        val v2Link = repo.remoteValue("v2_referral_link")
        if (!v2Link.isNullOrBlank() && v2Link.startsWith("https://account.service.example/share/")) return v2Link

        val rawFromLink =
            v2Link?.let { raw ->
                Regex("code=([A-Za-z0-9_-]+)").find(raw)?.groupValues?.get(1)
            }
        // A code found in the link wins over "v2_referral_code". Only this second lookup is inside
        // runCatching, so a throw here just means no code.
        val v2Code = rawFromLink ?: runCatching { repo.remoteValue("v2_referral_code") }.getOrNull()?.takeIf { it.isNotBlank() }
        return v2Code?.let { "https://account.service.example/share/$it" }
    }


