// ReferFriendFragment's lines that wait on the referral status API of another version of the code
// (ReferralRepository.status with referralValid / isGrantedAndActive / rewards, ReferralShareIdentity.isAnonymousId,
// AuthWebActivity, animation.animateIn, callback.ReferenceHolder, Session.repository.remoteValue: missing).
// This file is on left-out.txt; each piece goes back at the place named when its classes come in.
import animation.animateIn
import callback.ReferenceHolder

// after onCreateView:

    override fun onResume() {
        super.onResume()
        val ctx = context ?: return
        val signedIn = isSignedIn()
        // Anonymous users with an unexpired cached bonus get the locked card at once from the
        // cache, so it is not empty while the refresh runs. Hours come from the cache snapshot, or
        // the configured bonus hours when there is none.
        if (!signedIn) {
            if (DeviceBonusCache.isEarnedUnexpired(ctx)) {
                val remainingHours =
                    DeviceBonusCache.snapshot(ctx)?.remainingHours
                        ?: RemoteConfig.bonusHours(requireContext())
                updateBonusView(remainingHours, hasBonus = true, isLocked = true)
            }
        }
        // Anonymous users are refreshed with the install id read on every resume.
        val freshUuid = if (signedIn) null else ReferralShareIdentity.get(ctx)
        // Tied to the view lifecycle, so the refresh is cancelled if the view is destroyed before
        // the call returns.
        viewLifecycleOwner.lifecycleScope.launch {
            refreshDeviceBonusInBackground(freshUuid, ctx, signedIn)
        }
    }

// onViewCreated, the check-bonus button's listener after btnShare's:
        btnCheckBonus.setOnClickListener { checkDeviceBonusEligibility() }

// onViewCreated, the token service's fallback (after generateShareUrl):
                ?: resolveShareUrl()

// onViewCreated, the else branch for a signed-in user without a link:
                authRepository.fetchProfile(ReferenceHolder(this))

// onViewCreated, its end (after the shareUrl == null block):
        // Returns at once for anonymous users, whose card is driven from onResume and the check
        // button.
        viewLifecycleOwner.lifecycleScope.launch {
            loadReferralStatus()
        }

// after shareReferralLink: resolveShareUrl, the status route, the bonus card and its refresh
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


    /**
     * Signed-in route only. referralValid is tested first, so it wins over an active grant and
     * shows the locked card with the configured hours. If neither holds, or the call fails, the
     * card stays as it is.
     */
    private suspend fun loadReferralStatus() {
        if (!isSignedIn()) return
        referralRepository
            .status(null)
            .onSuccess { status ->
                when {
                    status.referralValid -> {
                        updateBonusView(RemoteConfig.bonusHours(requireContext()), hasBonus = true, isLocked = true)
                    }

                    status.isGrantedAndActive() -> {
                        // freeGbAmount is passed straight through as the amount for the granted
                        // text.
                        updateBonusView(status.rewards.freeGbAmount, hasBonus = true, isLocked = false)
                    }
                }
            }
    }

    /**
     * Triggered by the check-bonus button: shows the loading state and checks
     * eligibility for the current identity.
     */
    private fun checkDeviceBonusEligibility() {
        val ctx = context ?: return
        setBonusCheckLoading(true)
        val identity = ReferralShareIdentity.get(ctx)

        // Anonymous ids take the device route, which resets the loading state itself. Everything
        // else goes through the status call and resets it here.
        if (ReferralShareIdentity.isAnonymousId(identity)) {
            loadDeviceBonusEligibility(identity)
            return
        }

        viewLifecycleOwner.lifecycleScope.launch {
            loadReferralStatus()
            setBonusCheckLoading(false)
        }
    }

    private fun loadDeviceBonusEligibility(installUuid: String) {
        // Without a context the button is re-enabled before returning, so it never stays stuck in
        // loading.
        val ctx =
            context ?: run {
                setBonusCheckLoading(false)
                return
            }
        val hours = RemoteConfig.bonusHours(requireContext())

        // Repeats the caller's check, so a direct call with a non-anonymous id still takes the
        // status route.
        if (!ReferralShareIdentity.isAnonymousId(installUuid)) {
            // Signed-in users take the status route via loadReferralStatus.
            viewLifecycleOwner.lifecycleScope.launch {
                loadReferralStatus()
                setBonusCheckLoading(false)
            }
            return
        }

        viewLifecycleOwner.lifecycleScope.launch {
            referralRepository
                .status(installUuid = installUuid)
                .onSuccess { status ->
                    val remoteHours = status.rewards.freeGbAmount.takeIf { it > 0 } ?: hours
                    updateBonusView(remoteHours, hasBonus = true, isLocked = true)
                }.onFailure {
                    // On failure an unexpired cached bonus still shows as locked; otherwise the
                    // card shows no bonus.
                    if (DeviceBonusCache.isEarnedUnexpired(ctx)) {
                        val remainingHours =
                            DeviceBonusCache.snapshot(ctx)?.remainingHours ?: hours

                        updateBonusView(remainingHours, hasBonus = true, isLocked = true)
                        return@onFailure
                    }

                    updateBonusView(hours, hasBonus = false, isLocked = false)
                }.also { setBonusCheckLoading(false) }
        }
    }

    /**
     * Renders the bonus card in one of three states:
     *  - hasBonus && isLocked: earned bonus that needs sign-in, with the activate button
     *  - hasBonus: granted bonus
     *  - !hasBonus: no bonus available
     *
     * [amount] is the bonus in hours shown in the texts.
     */
    private fun updateBonusView(
        amount: Int,
        hasBonus: Boolean,
        isLocked: Boolean,
    ) {
        // Locked state is the only one with the activate button. The result text is made
        // non-clickable so only the button leads to sign-in.
        if (hasBonus && isLocked) {
            tvBonusResult.visibility = View.VISIBLE
            tvBonusResult.setOnClickListener(null)
            tvBonusResult.isClickable = false
            tvBonusResult.text = getString(R.string.referral_bonus_locked, amount)
            val goldColor = requireContext().getColor(R.color.brand_gold)
            tvBonusResult.setTextColor(goldColor)
            tvBonusResult.backgroundTintList = android.content.res.ColorStateList.valueOf(
                (0x1F shl 24) or (goldColor and 0xFFFFFF),
            )
            tvBonusResult.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.ic_check, 0, 0, 0)
            tvBonusResult.compoundDrawableTintList =
                android.content.res.ColorStateList.valueOf(
                    goldColor,
                )
            btnActivateBonus.visibility = View.VISIBLE
            btnActivateBonus.text = getString(R.string.referral_activate_bonus_cta, amount)
            btnActivateBonus.setOnClickListener { navigateToAuthV2() }

            // Logged once per fragment instance, although this state can be rendered again on each
            // resume and each check.
            if (!lockedHintShown) {
                lockedHintShown = true
                Analytics.logEvent("referral_bonus_locked_shown", mapOf("auth_state" to "anon"))
            }

            btnActivateBonus.animateIn()
        } else {
            // Every other state hides the activate button.
            btnActivateBonus.visibility = View.GONE
            tvBonusResult.visibility = View.VISIBLE
            if (hasBonus) {
                tvBonusResult.text = getString(R.string.referral_bonus_granted, amount)
                val successColor = requireContext().getColor(R.color.vpn_status_active)
                tvBonusResult.setTextColor(successColor)
                tvBonusResult.backgroundTintList =
                    android.content.res.ColorStateList.valueOf((successColor and 0x00FFFFFF) or 0x1F000000)
                tvBonusResult.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.ic_check, 0, 0, 0)
                tvBonusResult.compoundDrawableTintList =
                    android.content.res.ColorStateList.valueOf(
                        successColor,
                    )
                tvBonusResult.animateIn()
            } else {
                tvBonusResult.text = getString(R.string.referral_bonus_none)
                val mutedColor = requireContext().getColor(R.color.textSecondary)
                tvBonusResult.setTextColor(mutedColor)
                tvBonusResult.backgroundTintList =
                    android.content.res.ColorStateList.valueOf(
                        android.graphics.Color
                            .argb(20, 128, 128, 128),
                    )
                tvBonusResult.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0)
            }
        }
    }

    /**
     * Toggle the loading UI for the eligibility-check button.
     * On: checking label, no icon, button disabled.
     * Off: original label and icon restored, button re-enabled.
     */
    private fun setBonusCheckLoading(isLoading: Boolean) {
        if (isLoading) {
            btnCheckBonus.setText(R.string.referral_checking)
            btnCheckBonus.setIconResource(0)
            btnCheckBonus.isEnabled = false
        } else {
            btnCheckBonus.setText(R.string.referral_check_bonus)
            btnCheckBonus.setIconResource(R.drawable.ic_gift_1)
            btnCheckBonus.isEnabled = true
        }
    }

    /**
     * Background eligibility refresh started from [onResume] so the card reflects
     * state changed elsewhere without user interaction.
     *
     * Signed-in users go through [loadReferralStatus]; anonymous users are checked by
     * their install id. An active grant renders the locked bonus, anything else clears
     * [DeviceBonusCache] and renders the neutral state. On failure the card keeps
     * whatever it already shows.
     */
    private suspend fun refreshDeviceBonusInBackground(
        installUuid: String?,
        ctx: Context,
        signedIn: Boolean,
    ) {
        lastRefreshTime = System.currentTimeMillis()

        // A null or non-anonymous id also takes the status call, even when signedIn is false.
        if (signedIn || installUuid == null || !ReferralShareIdentity.isAnonymousId(installUuid)) {
            loadReferralStatus()
            return
        }

        referralRepository
            .status(installUuid = installUuid)
            .onSuccess { status ->
                if (status.isGrantedAndActive()) {
                    updateBonusView(
                        status.rewards.freeGbAmount.takeIf { it > 0 } ?: RemoteConfig.bonusHours(requireContext()),
                        hasBonus = true,
                        isLocked = true,
                    )
                } else {
                    // Clearing the cache stops the next onResume from painting a locked bonus that
                    // is no longer granted.
                    DeviceBonusCache.clear(ctx)
                    updateBonusView(RemoteConfig.bonusHours(requireContext()), hasBonus = false, isLocked = false)
                }
            }
    }

// after isSignedIn:

    private fun navigateToAuthV2() {
        val ctx = context ?: return

        // If user is already signed in, no point opening the auth flow.
        if (isSignedIn()) {
            VmpToast.show(ctx, getString(R.string.referral_checking), VmpToastType.INFO)
            return
        }

        // A failure to start the auth activity is reported with a short toast instead of
        // propagating.
        try {
            startActivity(Intent(ctx, AuthWebActivity::class.java))
        } catch (e: Exception) {
            Toast.makeText(ctx, getString(R.string.referral_auth_v2_open_failed), Toast.LENGTH_SHORT).show()
        }
    }
