/*
 * Hosts the VPN app's settings screen: it inflates the layout, binds each row and switch, seeds
 * every switch from its stored preference or from system state, and then attaches listeners that
 * write changes back or open other screens. onViewCreated runs initViews and then setupListeners,
 * and that order matters because seeding has to happen while no listener can react to it. onResume
 * re-reads the summaries that other screens can change: appearance, notification grant, DNS,
 * faith, split tunneling and always-on state. The notification switch mirrors system state, and
 * two flags keep programmatic syncing from triggering permission prompts. The scroll offset lives
 * in a field so that it survives the view being torn down.
 */
package de.blinkt.openvpn.fragments

import android.Manifest
import android.content.ActivityNotFoundException
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ScrollView
import android.widget.TextView
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.widget.SwitchCompat
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.ContextCompat
import androidx.core.content.edit
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import app.affiliate.AffiliatePromoStore
import app.alwayson.AlwaysOnStateStore
import app.dispatch2.JsonListCodec
import app.dns.DnsMode
import app.dns.DnsPrefs
import app.dns.DnsPresets
import de.blinkt.openvpn.activities.DnsSettingsActivity
import de.blinkt.openvpn.activities.SplitTunnelSettingsActivity
import app.engagement.EngagementNotifier
import app.shared.Analytics
import app.vpn.util.AppUtils
import app.vpn2.BlockMode
import app.vpn2.SplitTunnelConfig
import syvetia.AutoFaith
import syvetia.SyveTiaPrefs
import syvetia.FaithOption
import syvetia.SpecificFaith
import syvetia.SyveTiaFaithActivity
import syvetia.SyveTiaStore
import syvetia.Faith as VerseFaith
import de.blinkt.openvpn.ui.VmpToast
import de.blinkt.openvpn.ui.VmpToastType
import io.securevpn.android.R
import killswitch.KillSwitchConfig
import kotlinx.coroutines.launch
import notifications.EngagementNotifications

/**
 * The view fields are bound in initViews and stay valid only between onViewCreated and
 * onDestroyView.
 */
class SettingsFragment : Fragment() {
    /**
     * The lateinit views have to be assigned by initViews before setupListeners or
     * refreshAppearanceLabel touch them; reading one earlier throws.
     */
    private lateinit var btnBack: ImageView
    private lateinit var btnVpnProtocol: View
    private lateinit var switchUnsafeWifi: SwitchCompat
    private lateinit var switchHelpImprove: SwitchCompat
    /**
     * The nullable views are always used through ?., so a layout that lacks one of these ids
     * simply leaves that feature without a binding or a listener.
     */
    private var switchKillSwitch: SwitchCompat? = null
    private var btnAlwaysOnVpn: View? = null
    private var btnSplitTunneling: View? = null
    private var btnDns: View? = null
    private var tvSplitTunnelingValue: TextView? = null
    private var tvDnsValue: TextView? = null
    private lateinit var btnKillSwitch: View
    private lateinit var btnAppearance: View
    private lateinit var tvAppearanceValue: TextView
    private lateinit var btnMfa: View
    private lateinit var btnLearnMore: View
    private lateinit var btnTerms: View

    // Notifications toggle + system-settings deep link. Null-safe so a missing
    // view never crashes.
    private var switchNotifications: SwitchCompat? = null
    private var switchStreakReminder: SwitchCompat? = null
    private var switchWeeklyRecap: SwitchCompat? = null
    private var switchAffiliatePromo: SwitchCompat? = null
    private var tvSyveTiaFaithValue: TextView? = null
    // Row hidden (state preserved) when the user turns Daily verse off.
    private var btnSyveTiaFaith: View? = null
    private var dividerSyveTiaFaith: View? = null
    private var switchSyveTia: SwitchCompat? = null

    /**
     * Launcher for the Android 13+ POST_NOTIFICATIONS grant. The toggle is
     * re-synced with the system state once the result lands.
     */
    private val notificationPermissionLauncher = registerForActivityResult(
        ActivityResultContracts.RequestPermission(),
    ) { _ ->
        refreshNotificationToggle()
    }
    /**
     * Starts false, and the notification listener ignores every change until setupListeners has
     * finished. It is never reset, so on a recreated view only notificationToggleSuppressed keeps
     * syncing from acting.
     */
    private var listenersReady = false

    // Scroll position is saved before the view tree is torn down so Settings
    // reopens where the user left it.
    private var settingsScrollView: ScrollView? = null
    /**
     * Kept on the fragment rather than the view, so it outlives onDestroyView while the fragment
     * instance stays alive; 0 means there is nothing to restore.
     */
    private var scrollPosition = 0

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.activity_settings, container, false)

    /**
     * Reads scrollY before super tears the view down, then drops the reference so the fragment
     * does not hold a destroyed ScrollView.
     */
    override fun onDestroyView() {
        settingsScrollView?.let { scrollPosition = it.scrollY }
        settingsScrollView = null
        super.onDestroyView()
    }

    /**
     * Runs after onViewCreated and again every time the user returns from a sub-screen, which is
     * why values edited elsewhere are re-read here rather than in initViews.
     */
    override fun onResume() {
        super.onResume()
        refreshAppearanceLabel()
        refreshNotificationToggle()
        // Reflect the routing preset/custom ("Default" when Automatic) now.
        refreshDnsSummary()
        // The faith chosen on its own screen, shown again on return from it.
        tvSyveTiaFaithValue?.text = getSyveTiaFaithLabel(SyveTiaPrefs.faith(requireContext()))

        // Split-tunneling value (Off / Excluded / Inverted + entry count),
        // read from the scoped prefs and the three JSON lists.
        val appCtx = requireContext().applicationContext
        val splitPrefs = AppUtils.getScopedPrefs(appCtx)
        val modeName = splitPrefs.getString("mode", "OFF") ?: "OFF"
        // Builds the split-tunnel config from the stored mode name (default "OFF") and three JSON
        // lists. The app list goes through toSet, so duplicate entries count only once.
        val stConfig = SplitTunnelConfig(
            try {
                // valueOf throws for an unknown or renamed name, and such a mode falls back to OFF
                // instead of crashing the resume.
                BlockMode.valueOf(modeName)
            } catch (e: Throwable) {
                BlockMode.OFF
            },
            JsonListCodec.parse(splitPrefs.getString("apps", null)).toSet(),
            JsonListCodec.parse(splitPrefs.getString("ips", null)),
            JsonListCodec.parse(splitPrefs.getString("domains", null)),
        )
        tvSplitTunnelingValue?.text = when (stConfig.mode) {
            BlockMode.OFF -> "Off"
            else -> {
                // Sums all three collections, for example 2 apps, 1 IP and 0 domains give 3.
                val total = stConfig.apps.size + stConfig.appList.size + stConfig.domains.size
                // INCLUDE reads "Inverted" and every other non-OFF mode reads "Excluded", so the
                // example above shows "Excluded · 3".
                val modeLabel = if (stConfig.mode == BlockMode.INCLUDE) "Inverted" else "Excluded"
                // With an active mode but no entries, the row shows just "On" rather than a count
                // of 0.
                if (total == 0) "On" else "$modeLabel · $total"
            }
        }
        // Both subtitle lookups are null-tolerant, so a layout without either TextView skips that
        // line.
        context?.let { activityCtx ->
            val state = AlwaysOnStateStore.current(activityCtx)
            requireView().findViewById<TextView>(R.id.tvAlwaysOnSubtitle)?.let { tv ->
                tv.text = getString(when {
                    // Lockdown is only reported when always-on is also set; lockdown alone falls
                    // through to the generic subtitle.
                    state.alwaysOn && state.lockdown -> R.string.always_on_status_on_lockdown
                    state.alwaysOn -> R.string.always_on_status_on
                    else -> R.string.killswitch_alwayson_subtitle
                })
            }
            requireView().findViewById<TextView>(R.id.tvKillSwitchSubtitle)?.let { tv ->
                tv.text = getString(when {
                    // The kill-switch subtitle changes only for the always-on plus lockdown case;
                    // any other state keeps the default text.
                    state.alwaysOn && state.lockdown -> R.string.killswitch_system_lockdown
                    else -> R.string.killswitch_subtitle
                })
            }
        }
    }

    /**
     * If initViews throws, the rest of the try block (listeners and appearance label) is skipped
     * and only logged, but the scroll restore below still runs.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        Analytics.logScreenView("Settings", "SettingsFragment")
        try {
            initViews()
            setupListeners()
            refreshAppearanceLabel()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // Restore the saved scroll offset after the first full layout pass.
        view.findViewById<ScrollView>(R.id.settingsScrollView).also {
            settingsScrollView = it
            // Deferred with post until after layout; before that the child has no height, and
            // ScrollView would clamp the offset to 0.
            if (scrollPosition != 0) it?.post { it.scrollTo(0, scrollPosition) }
        }
    }

    /**
     * Saved Daily-verse faith summary: "Auto" or a specific faith label.
     */
    fun getSyveTiaFaithLabel(f: FaithOption): String = when (f) {
        is AutoFaith -> getString(R.string.daily_verse_faith_auto)
        is SpecificFaith -> getString(
            when (f.faith) {
                // Each Faith value maps to its own label; because this when is an expression,
                // adding a new Faith constant requires a branch here. FaithOption values that are
                // neither Auto nor Specific fall to the else branch and show "Auto".
                VerseFaith.QURAN -> R.string.daily_verse_faith_quran
                VerseFaith.BIBLE -> R.string.daily_verse_faith_bible
                VerseFaith.GITA -> R.string.daily_verse_faith_gita
                VerseFaith.BUDDHIST -> R.string.daily_verse_faith_buddhist
            },
        )
        else -> getString(R.string.daily_verse_faith_auto)
    }

    /**
     * Every lookup goes through requireView, so this must run after onCreateView has returned; the
     * first exception aborts every binding after it and shows an error toast.
     */
    fun initViews() {
        try {
            btnBack = requireView().findViewById(R.id.btnBack)
            btnVpnProtocol = requireView().findViewById(R.id.btnVpnProtocol)
            btnKillSwitch = requireView().findViewById(R.id.btnKillSwitch)
            btnMfa = requireView().findViewById(R.id.btnMfa)
            btnAppearance = requireView().findViewById(R.id.btnAppearance)
            tvAppearanceValue = requireView().findViewById(R.id.tvAppearanceValue)
            btnTerms = requireView().findViewById(R.id.btnTerms)
            btnLearnMore = requireView().findViewById(R.id.btnLearnMore)
            switchUnsafeWifi = requireView().findViewById(R.id.switchUnsafeWifi)
            switchHelpImprove = requireView().findViewById(R.id.switchHelpImprove)
            switchKillSwitch = requireView().findViewById(R.id.switchKillSwitch)
            btnAlwaysOnVpn = requireView().findViewById(R.id.btnAlwaysOnVpn)
            btnSplitTunneling = requireView().findViewById(R.id.btnSplitTunneling)
            btnDns = requireView().findViewById(R.id.btnDns)
            tvSplitTunnelingValue = requireView().findViewById(R.id.tvSplitTunnelingValue)
            tvDnsValue = requireView().findViewById<TextView>(R.id.tvDnsValue)
            // Notifications: toggle + deep link into system settings. The grant
            // state lives in the system (POST_NOTIFICATIONS).
            switchNotifications = requireView().findViewById(R.id.switchNotifications)

            // Seed from the persisted pref (default on).
            switchUnsafeWifi.setChecked(EngagementNotifier.getEngagementPrefs(requireContext()).getBoolean("unsafe_wifi_user_enabled", true))

            // Streak-risk reminder toggle.
            switchStreakReminder = requireView().findViewById(R.id.switchStreakReminder)

            // Weekly recap toggle.
            switchWeeklyRecap = requireView().findViewById(R.id.switchWeeklyRecap)
            // Seeded before setupListeners attaches listeners, so this setChecked does not write
            // the value back.
            switchStreakReminder?.setChecked(EngagementNotifications.isEnabled(requireContext(), "streak_risk"))
            switchWeeklyRecap?.setChecked(EngagementNotifications.isEnabled(requireContext(), "weekly_recap"))

            // Our-app promo toggle. The real channel state is reconciled off-main.
            switchAffiliatePromo = requireView().findViewById(R.id.switchAffiliatePromo)
            // The switch shows the inverse of the opt-out flag, so an absent flag (false) means
            // the switch is on.
            switchAffiliatePromo?.setChecked(!AffiliatePromoStore.getPrefs(requireContext()).getBoolean("affiliate_promo_opt_out", false))
            val appCtx = requireContext().applicationContext
            // The application context is captured on the main thread, so the background thread
            // keeps no reference to the fragment or its activity.
            Thread({ EngagementNotifications.ensureChannelsAndReflectState(appCtx) }, "affiliate-promo-toggle-init").start()

            switchSyveTia = requireView().findViewById(R.id.switchSyveTia)
            // Seeded from the stored switch (default off) before its listener exists; the faith row
            // and its divider follow it, as the listener makes them.
            val verseOn = SyveTiaStore.getPrefs(requireContext().applicationContext).getBoolean("enabled", false)
            btnSyveTiaFaith = requireView().findViewById(R.id.btnSyveTiaFaith)
            tvSyveTiaFaithValue = requireView().findViewById(R.id.tvSyveTiaFaithValue)
            dividerSyveTiaFaith = requireView().findViewById(R.id.dividerSyveTiaFaith)
            switchSyveTia?.setChecked(verseOn)
            // The faith row and its divider start in the same visibility the toggle listener would
            // give them, so the first render matches the switch.
            btnSyveTiaFaith?.visibility = if (verseOn) View.VISIBLE else View.GONE
            dividerSyveTiaFaith?.visibility = if (verseOn) View.VISIBLE else View.GONE
        } catch (e: Exception) {
            e.printStackTrace()
            VmpToast.show(requireContext(), "Error initializing views: ${e.message}", VmpToastType.ERROR)
        }
    }

    /**
     * Open THIS app's notification settings. If the OS refuses it, fall back
     * to the app details page instead of crashing.
     */
    fun openAppNotificationSettings() {
        // Opens the per-app notification screen for this package.
        val byApp = Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS)
            .putExtra(Settings.EXTRA_APP_PACKAGE, requireContext().packageName)
        try {
            // Any failure, not only a missing activity, drops through to the app-details screen,
            // which is addressed as a package URI.
            startActivity(byApp)
        } catch (_: Throwable) {
            try {
                startActivity(
                    Intent(
                        Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                        Uri.fromParts("package", requireContext().packageName, null),
                    ),
                )
            } catch (_: Throwable) { /* nowhere left to send the user */ }
        }
    }

    /**
     * Must run after initViews. It ends by marking listeners ready and syncing the notification
     * switch, so that sync cannot trigger the listener's actions.
     */
    fun setupListeners() {
        try {
            btnBack.setOnClickListener {
                requireActivity().finish()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        btnVpnProtocol.setOnClickListener { }

        switchKillSwitch?.let { kswitch ->
            val prefs = JsonListCodec(requireContext(), 1)
            // The listener is cleared before seeding so that setChecked does not rewrite "enabled"
            // with the value just read.
            kswitch.setOnCheckedChangeListener(null)
            // A read that throws, such as a key stored under another type, falls back to the
            // DEFAULT config instead of failing the whole setup.
            val config = try {
                KillSwitchConfig(
                    prefs.prefs.getBoolean("enabled", KillSwitchConfig.DEFAULT.enabled),
                    prefs.prefs.getBoolean("unexpected_only", KillSwitchConfig.DEFAULT.blockOnUnexpectedDropOnly),
                )
            } catch (e: Throwable) {
                KillSwitchConfig.DEFAULT
            }
            kswitch.setChecked(config.enabled)
            // Only "enabled" is written; "unexpected_only" is read for the config but never
            // changed from this screen.
            kswitch.setOnCheckedChangeListener { _, checked ->
                prefs.prefs.edit { putBoolean("enabled", checked) }
            }
            // Tapping the row calls performClick, which flips the switch and so runs the listener
            // above.
            btnKillSwitch.setOnClickListener { kswitch.performClick() }
        }

        // Always-on VPN row opens the system VPN settings screen.
        btnAlwaysOnVpn?.setOnClickListener {
            try {
                // Only ActivityNotFoundException is caught, so a device without a VPN settings
                // screen leaves the tap doing nothing.
                startActivity(Intent(Settings.ACTION_VPN_SETTINGS))
            } catch (_: ActivityNotFoundException) {
            }
        }

        // Split tunneling → the Exclude/Include configurator (Apps/IPs/Domains).
        btnSplitTunneling?.setOnClickListener {
            try {
                startActivity(Intent(requireContext(), SplitTunnelSettingsActivity::class.java))
            } catch (_: ActivityNotFoundException) {
            }
        }

        // DNS → the routing picker.
        btnDns?.setOnClickListener {
            try {
                startActivity(Intent(requireContext(), DnsSettingsActivity::class.java))
            } catch (_: ActivityNotFoundException) {
            }
        }

        btnLearnMore.setOnClickListener { }

        btnMfa.setOnClickListener { }

        btnAppearance.setOnClickListener {
            try {
                startActivity(Intent(requireContext(), ThemeActivity::class.java))
            } catch (e: ActivityNotFoundException) {
            }
        }

        btnTerms.setOnClickListener {
            startActivity(Intent(requireContext(), TermsActivity::class.java))
        }

        try {
            // Writes the same key that initViews seeds from, so the next visit shows the stored
            // choice, and a toast confirms every change.
            switchUnsafeWifi.setOnCheckedChangeListener { _, isChecked ->
                try {
                    EngagementNotifier.getEngagementPrefs(requireContext()).edit { putBoolean("unsafe_wifi_user_enabled", isChecked) }
                    VmpToast.show(requireContext(), getString(if (isChecked) R.string.status_unsafe_wifi_on else R.string.status_unsafe_wifi_off), VmpToastType.INFO)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        try {
            // Streak-risk reminder toggle → flips the same pref the seed reads.
            switchStreakReminder?.setOnCheckedChangeListener { _, isChecked ->
                EngagementNotifications.setEnabled(requireContext(), "streak_risk", isChecked)
            }

            // Weekly recap toggle → same mechanism.
            switchWeeklyRecap?.setOnCheckedChangeListener { _, isChecked ->
                EngagementNotifications.setEnabled(requireContext(), "weekly_recap", isChecked)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        try {
            // Our-app promo toggle, applied off the main thread.
            switchAffiliatePromo?.setOnCheckedChangeListener { _, isChecked ->
                val appCtx = requireContext().applicationContext
                // Each flip starts its own thread and captures the application context first,
                // because requireContext would throw if the fragment detached before the thread
                // ran.
                Thread({
                    EngagementNotifications.setAffiliatePromoEnabled(appCtx, isChecked)
                }, "affiliate-promo-toggle").start()
            }

            // Daily verse toggle. The faith row and its divider follow the toggle;
            // the chosen faith stays in prefs while hidden.
            switchSyveTia?.setOnCheckedChangeListener { _, isChecked ->
                viewLifecycleOwner.lifecycleScope.launch { SyveTiaPrefs.setEnabled(isChecked) }
                // Visibility updates at once, while the pref write is launched in the view's
                // lifecycle scope and is cancelled if the view is destroyed first.
                val visibility = if (isChecked) View.VISIBLE else View.GONE
                btnSyveTiaFaith?.visibility = visibility
                dividerSyveTiaFaith?.visibility = visibility
            }

            // Daily-verse faith sub-screen → faith selection.
            btnSyveTiaFaith?.setOnClickListener {
                try {
                    startActivity(Intent(requireContext(), SyveTiaFaithActivity::class.java))
                } catch (_: ActivityNotFoundException) {
                }
            }

        } catch (e: Exception) {
            e.printStackTrace()
        }

        try {
            switchHelpImprove.setOnCheckedChangeListener { _, isChecked ->
                try {
                    // Mode 0 is private; the choice is stored under "help_improve_app" in
                    // "settings_preferences".
                    requireActivity().getSharedPreferences("settings_preferences", 0)
                        .edit { putBoolean("help_improve_app", isChecked) }
                    VmpToast.show(requireContext(), getString(if (isChecked) R.string.status_help_improve_on else R.string.status_help_improve_off), VmpToastType.INFO)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        try {
            // Notifications toggle. Turning ON requests POST_NOTIFICATIONS on
            // Android 13+ when it is missing; otherwise the app's notification
            // settings are opened, since the system owns the actual state.
            switchNotifications?.setOnCheckedChangeListener { _, isChecked ->
                if (!listenersReady || notificationToggleSuppressed) return@setOnCheckedChangeListener

                // POST_NOTIFICATIONS exists only from API 33, so older devices, or a grant that is
                // already present, go to the settings branch.
                if (isChecked && Build.VERSION.SDK_INT >= 33 &&
                    ContextCompat.checkSelfPermission(requireContext(), Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED
                ) {
                    // The launcher's callback re-syncs the switch, so a denied request flips it
                    // back off.
                    notificationPermissionLauncher.launch(Manifest.permission.POST_NOTIFICATIONS)
                } else {
                    // Also handles turning the switch off. The system owns the real state, and
                    // onResume re-syncs the switch on return from settings.
                    openAppNotificationSettings()
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        // Set only after every listener exists; the refresh right after it still cannot trigger
        // prompts because it suppresses the listener while it sets the switch.
        listenersReady = true
        refreshNotificationToggle()
    }

    private fun refreshDnsSummary() {
        // Automatic mode shows "Default". A known preset shows its name. The "custom" id or an
        // unknown id shows "Custom", followed by " · " and the primary server when one is set.
        val config = DnsPrefs(requireContext(), 0).loadConfig()
        val summary = if (config.mode == DnsMode.AUTOMATIC) {
            "Default"
        } else {
            val id = config.presetId
            val preset = DnsPresets.findPreset(id)?.takeUnless { it.id == "custom" }
            if (preset != null) preset.name
            else "Custom" + (config.primary?.let { " · $it" } ?: "")
        }
        tvDnsValue?.text = summary
    }

    fun refreshNotificationToggle() {
        // Does nothing when the layout has no notifications switch.
        val sw = switchNotifications ?: return
        // Suppress the listener while syncing with the system state.
        notificationToggleSuppressed = true
        val granted = NotificationManagerCompat.from(requireContext()).areNotificationsEnabled()
        sw.setChecked(granted)
        notificationToggleSuppressed = false
    }

    /**
     * Read by the notification listener and raised only inside refreshNotificationToggle.
     */
    private var notificationToggleSuppressed = false

    fun refreshAppearanceLabel() {
        try {
            // Mode 0 is private, and a missing "theme_mode" defaults to 2.
            val themePrefs = requireContext().getSharedPreferences("theme_preferences", 0)
            tvAppearanceValue.setText(
                when (themePrefs.getInt("theme_mode", 2)) {
                    0 -> "Light"
                    1 -> "Dark"
                    else -> "System Default"
                },
            )
        } catch (e: Exception) {
            e.printStackTrace()
            // Any failure while reading falls back to the "System Default" label.
            tvAppearanceValue.setText("System Default")
        }
    }
}
