/*
 * Shows and edits split-tunnel settings: a master switch, a choice between EXCLUDE and INCLUDE,
 * and three rule lists (apps, IPs, domains) that are edited in SplitTunnelRuleEditorActivity.
 * loadConfig reads stored values into initialConfig and into the working collections excludedApps,
 * includedIps and domainRules, and each editor result replaces one working list. The switch and
 * the mode are written at once through persistCurrentState, which keeps initialConfig's lists. The
 * lists wait for saveConfig, so unsaved state means working lists that differ from initialConfig.
 * Leaving the page by either back path goes through handleBackPress, which offers save or discard
 * when lists differ.
 */
package de.blinkt.openvpn.fragments

import app.shared.Analytics
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.provider.Settings
import android.view.HapticFeedbackConstants
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.activity.OnBackPressedCallback
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.widget.SwitchCompat
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.updatePadding
import androidx.fragment.app.Fragment
import com.google.firebase.crashlytics.FirebaseCrashlytics
import de.blinkt.openvpn.activities.MainActivity
import de.blinkt.openvpn.activities.SplitTunnelRuleEditorActivity
import de.blinkt.openvpn.ui.VmpDialog
import de.blinkt.openvpn.ui.VmpToast
import io.securevpn.android.R
import app.dispatch2.JsonListCodec
import app.vpn2.BlockMode
import app.vpn2.SplitTunnelConfig
import vpn.state.VpnConnectionState
import java.util.ArrayList

/**
 * Every view field and repo is lateinit and assigned in onViewCreated, so each update method
 * assumes onViewCreated has already run.
 */
class SplitTunnelFragment : Fragment() {

    private lateinit var masterSwitch: SwitchCompat
    private lateinit var splitBody: View
    private lateinit var emptyState: View
    private lateinit var cardModeExclude: LinearLayout
    private lateinit var cardModeInclude: LinearLayout
    private lateinit var checkModeExclude: View
    private lateinit var checkModeInclude: View
    private lateinit var tvAppsCount: TextView
    private lateinit var tvIpsCount: TextView
    private lateinit var tvDomainsCount: TextView
    private lateinit var tvSummary: TextView
    private lateinit var reconnectHint: View
    private lateinit var stContent: View
    private lateinit var saveBar: View
    private lateinit var tvUnsavedCount: TextView
    private lateinit var saveBtn: Button

    /** Dismissed when the view is destroyed. */
    private var pendingTask: com.google.android.material.snackbar.Snackbar? = null

    private lateinit var cardHowItWorks: View
    private lateinit var tvHowItWorksBody: View
    private lateinit var howItWorksChevron: View

    /**
     * Set around programmatic writes to masterSwitch in loadConfig, so the checked-change listener
     * ignores them instead of persisting or prompting.
     */
    private var suppressSwitchListener = false
    /**
     * Kept so goBack can disable it before leaving; after that, system back is no longer
     * intercepted by this fragment.
     */
    private var backCallback: OnBackPressedCallback? = null

    /**
     * Set whenever a change is stored while isVpnConnected reports true, and never reset in this
     * class; updateReconnectHint shows the hint only while it is set and the VPN is still
     * connected.
     */
    private var reconnectPending = false

    // Both launchers take the edited rule list back from the rule editor.
    private val ruleListLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            if (result.resultCode != Activity.RESULT_OK) return@registerForActivityResult
            // Any missing extra ends the callback with no state change and no UI refresh.
            val data = result.data ?: return@registerForActivityResult
            val type = data.getStringExtra("de.blinkt.openvpn.SPLIT_TUNNEL_RULE_TYPE") ?: return@registerForActivityResult
            val rules = data.getStringArrayListExtra("de.blinkt.openvpn.SPLIT_TUNNEL_RULES") ?: return@registerForActivityResult

            // The type picks one working list to replace wholesale; an unknown type replaces
            // nothing but still refreshes the counts and the save bar.
            when (type) {
                SplitTunnelRuleEditorActivity.TYPE_APPS -> {
                    excludedApps.clear()
                    excludedApps.addAll(rules)
                }
                SplitTunnelRuleEditorActivity.TYPE_IPS -> {
                    includedIps.clear()
                    includedIps.addAll(rules)
                }
                SplitTunnelRuleEditorActivity.TYPE_DOMAINS -> {
                    domainRules.clear()
                    domainRules.addAll(rules)
                }
            }
            updateCounts()
            // Animates the bar in if the new list now differs from initialConfig, or hides it if
            // the edit brought the list back to the saved one.
            updateSaveBar(true)
        }

    /**
     * This is the launcher that openRuleEditor uses; as a property initializer it is registered
     * before the fragment starts, as AndroidX requires for registerForActivityResult.
     */
    private val ruleEditorLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            if (result.resultCode != Activity.RESULT_OK) return@registerForActivityResult
            val data = result.data ?: return@registerForActivityResult
            val type = data.getStringExtra("de.blinkt.openvpn.SPLIT_TUNNEL_RULE_TYPE") ?: return@registerForActivityResult
            val rules = data.getStringArrayListExtra("de.blinkt.openvpn.SPLIT_TUNNEL_RULES") ?: return@registerForActivityResult

            when (type) {
                SplitTunnelRuleEditorActivity.TYPE_APPS -> {
                    excludedApps.clear()
                    excludedApps.addAll(rules)
                }
                SplitTunnelRuleEditorActivity.TYPE_IPS -> {
                    includedIps.clear()
                    includedIps.addAll(rules)
                }
                SplitTunnelRuleEditorActivity.TYPE_DOMAINS -> {
                    domainRules.clear()
                    domainRules.addAll(rules)
                }
            }
            updateCounts()
            updateSaveBar(true)
        }

    /**
     * Holds only EXCLUDE or INCLUDE: loadConfig copies the stored mode only when it is not OFF, so
     * turning the switch off keeps the last chosen mode for when it is turned back on.
     */
    private var currentMode = BlockMode.EXCLUDE
    /**
     * A set, so duplicate package entries collapse and order is lost; the apps row sorts it before
     * passing it to the editor.
     */
    private val excludedApps = mutableSetOf<String>()
    /**
     * IPs and domains are ordered lists with duplicates kept, and hasUnsavedChanges compares them
     * in order, so a pure reorder counts as an unsaved change.
     */
    private val includedIps = mutableListOf<String>()
    private val domainRules = mutableListOf<String>()
    /**
     * Created in onViewCreated before loadConfig, which reads repo.prefs.
     */
    private lateinit var repo: JsonListCodec

    /** A missing/odd value must never crash the screen; treat any probe failure as "disconnected". */
    private fun isVpnConnected(): Boolean = try {
        VpnConnectionState.isConnected()
    } catch (e: Throwable) {
        false
    }

    /**
     * Baseline of what is stored, set by loadConfig, persistCurrentState and saveConfig;
     * hasUnsavedChanges and updateSaveBar compare the working lists against it.
     */
    private lateinit var initialConfig: SplitTunnelConfig

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.activity_split_tunnel, container, false)

    override fun onDestroyView() {
        super.onDestroyView()
        pendingTask?.dismiss()
        pendingTask = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Must come before loadConfig, which reads through repo.
        repo = JsonListCodec(requireContext(), 2)

        masterSwitch = view.findViewById(R.id.switchSplitEnabled)
        splitBody = view.findViewById(R.id.splitBody)
        emptyState = view.findViewById(R.id.stEmptyState)
        cardModeExclude = view.findViewById(R.id.cardModeExclude)
        cardModeInclude = view.findViewById(R.id.cardModeInclude)
        checkModeExclude = view.findViewById(R.id.checkModeExclude)
        checkModeInclude = view.findViewById(R.id.checkModeInclude)
        tvAppsCount = view.findViewById(R.id.tvAppsCount)
        tvIpsCount = view.findViewById(R.id.tvIpsCount)
        tvDomainsCount = view.findViewById(R.id.tvDomainsCount)
        tvSummary = view.findViewById(R.id.tvSplitSummary)
        reconnectHint = view.findViewById(R.id.tvReconnectHint)
        stContent = view.findViewById(R.id.stContent)
        saveBar = view.findViewById(R.id.stSaveBar)
        tvUnsavedCount = view.findViewById(R.id.tvUnsavedCount)
        saveBtn = view.findViewById(R.id.btnSaveSplit)

        // The switch state comes from the stored config, not from saved view state.
        masterSwitch.setSaveEnabled(false)

        // Runs before the switch listener is attached, and loadConfig also wraps its own isChecked
        // write in suppressSwitchListener, so the first render neither persists nor prompts.
        loadConfig()

        view.findViewById<View>(R.id.btnSplitBack).setOnClickListener { handleBackPress() }

        // Turning on stores the mode at once. Turning off with unsaved list edits leaves the
        // switch visibly off but stores nothing until the dialog is answered: Save stores OFF
        // together with the edited lists, and Discard reloads, which puts the switch back on.
        masterSwitch.setOnCheckedChangeListener { _, isChecked ->
            if (suppressSwitchListener) return@setOnCheckedChangeListener
            if (isChecked) {
                persistCurrentState()
                updateBodyVisibility(animate = true)
                updateModeCards()
                updateCounts()
                updateSaveBar(false)
            } else {
                if (hasUnsavedChanges()) {
                    showUnsavedDialog(UnsavedPromptReason.DISABLE)
                } else {
                    persistCurrentState()
                    updateBodyVisibility(animate = true)
                    updateCounts()
                    updateSaveBar(false)
                }
            }
        }

        cardModeExclude.setOnClickListener { setMode(BlockMode.EXCLUDE) }
        cardModeInclude.setOnClickListener { setMode(BlockMode.INCLUDE) }

        view.findViewById<View>(R.id.rowApps).setOnClickListener {
            // Apps go out sorted because the set has no stable order; IPs and domains go out in
            // their current order.
            openRuleEditor(SplitTunnelRuleEditorActivity.TYPE_APPS, ArrayList(excludedApps.sorted()))
        }
        view.findViewById<View>(R.id.rowIps).setOnClickListener {
            openRuleEditor(SplitTunnelRuleEditorActivity.TYPE_IPS, ArrayList(includedIps))
        }
        view.findViewById<View>(R.id.rowDomains).setOnClickListener {
            openRuleEditor(SplitTunnelRuleEditorActivity.TYPE_DOMAINS, ArrayList(domainRules))
        }

        // Progressive-disclosure explainer.
        cardHowItWorks = view.findViewById(R.id.cardHowItWorks)
        tvHowItWorksBody = view.findViewById(R.id.tvHowItWorksBody)
        howItWorksChevron = view.findViewById(R.id.ivHowItWorksChevron)
        cardHowItWorks.clipToOutline = true
        val howItWorksHeader = view.findViewById<View>(R.id.rowHowItWorks)
        // Sets only the chevron and the state description; the click handler below treats
        // tvHowItWorksBody's visibility as the record of whether the card is expanded.
        setHowItWorksExpanded(howItWorksHeader, expanded = false, animate = false)
        howItWorksHeader.setOnClickListener {
            val expanded = tvHowItWorksBody.visibility != View.VISIBLE
            tvHowItWorksBody.visibility = if (expanded) View.VISIBLE else View.GONE
            setHowItWorksExpanded(howItWorksHeader, expanded, animate = true)
        }

        // Saving from the bar keeps the user on this page.
        saveBtn.setOnClickListener { saveConfig(goBackAfter = false) }
        // Discard leaves at once with no prompt; nothing is written, so the stored values remain
        // as last saved.
        view.findViewById<View>(R.id.btnDiscardSplit).setOnClickListener { goBack() }

        // System back goes through the same leave-page handling as the back button.
        backCallback = object : OnBackPressedCallback(true) {
            // Enabled from creation, so every system back while this view exists reaches
            // handleBackPress until goBack disables it; it was added with viewLifecycleOwner, so
            // it is removed with the view.
            override fun handleOnBackPressed() {
                handleBackPress()
            }
        }.also { requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner, it) }

        // Inside MainActivity a fixed dimension clears the bottom navigation, and no inset
        // listener is installed.
        if (activity is MainActivity) {
            view.setPadding(
                view.paddingLeft,
                view.paddingTop,
                view.paddingRight,
                view.paddingBottom + resources.getDimensionPixelSize(R.dimen.bottom_nav_content_inset)
            )
        } else {
            // Pad the bottom by the system bar inset.
            val initialBottom = view.paddingBottom
            // initialBottom is captured once, so repeated inset dispatches give layout padding
            // plus bar height instead of stacking; e.g. 16px padding and a 48px bar stay at 64px
            // each time.
            ViewCompat.setOnApplyWindowInsetsListener(view) { v, insets ->
                val bars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
                v.updatePadding(bottom = initialBottom + bars.bottom)
                // Returned unconsumed so child views still receive the insets.
                insets
            }
        }

        // First render without animation, after loadConfig has filled the state these methods
        // read.
        updateBodyVisibility(animate = false)
        updateModeCards()
        updateCounts()
        updateSaveBar(animate = false)
        updateReconnectHint()
    }

    // ── Data ──────────────────────────────────────────────────────────────

    private fun loadConfig() {
        val prefs = repo.prefs
        val modeName = prefs.getString("mode", "OFF")
        // A missing key falls back to "OFF", and valueOf throws for any name that is not a
        // BlockMode constant, which also yields OFF.
        val mode = try {
            BlockMode.valueOf(modeName ?: "OFF")
        } catch (e: Throwable) {
            BlockMode.OFF
        }

        // Apps become a set to match excludedApps, so the set equality in hasUnsavedChanges
        // ignores stored order.
        val apps = JsonListCodec.parse(prefs.getString("apps", null)).toSet()
        val ips = JsonListCodec.parse(prefs.getString("ips", null))
        val domains = JsonListCodec.parse(prefs.getString("domains", null))

        // The baseline is built from freshly parsed values, separate from the working collections
        // filled below.
        initialConfig = SplitTunnelConfig(mode, apps, ips, domains)

        if (mode != BlockMode.OFF) currentMode = mode
        excludedApps.clear()
        excludedApps.addAll(apps)
        includedIps.clear()
        includedIps.addAll(ips)
        domainRules.clear()
        domainRules.addAll(domains)

        // The flag keeps this write from running the listener's persist-or-prompt logic.
        suppressSwitchListener = true
        masterSwitch.isChecked = mode != BlockMode.OFF
        suppressSwitchListener = false
    }

    /** Only the rule lists count as unsaved; mode changes are stored immediately. */
    private fun hasUnsavedChanges(): Boolean {
        // Apps are compared set to set, but IPs and domains are compared list to list, so order
        // and duplicates matter for those two.
        if (excludedApps == initialConfig.apps &&
            includedIps == initialConfig.appList &&
            domainRules == initialConfig.domains
        ) {
            return false
        }
        return true
    }

    private fun persistCurrentState() {
        // Combines the current switch and mode with the last saved lists, so pending list edits
        // are neither stored nor dropped; they stay in the working lists and still count as
        // unsaved.
        val enabled = masterSwitch.isChecked
        val newConfig =
            SplitTunnelConfig(
                if (!enabled) BlockMode.OFF else currentMode,
                initialConfig.apps,
                initialConfig.appList,
                initialConfig.domains
            )
        initialConfig = newConfig
        repo.save(newConfig)
        // A running VPN keeps its old rules, so the hint asks for a reconnect.
        if (isVpnConnected()) reconnectPending = true
        updateReconnectHint()
    }

    private fun saveConfig(goBackAfter: Boolean) {
        val enabled = masterSwitch.isChecked
        // The working collections are copied, so later edits do not change the saved config object
        // that becomes the new baseline.
        val finalConfig =
            SplitTunnelConfig(
                if (!enabled) BlockMode.OFF else currentMode,
                excludedApps.toSet(),
                includedIps.toList(),
                domainRules.toList()
            )
        repo.save(finalConfig)
        initialConfig = finalConfig

        // runCatching keeps an analytics failure from stopping the toast and UI refresh; only the
        // mode name and the three counts are sent, not the rules.
        runCatching {
            Analytics.logEvent(
                "split_tunnel_changed",
                mapOf(
                    "mode" to finalConfig.mode.name,
                    "apps" to finalConfig.apps.size.toString(),
                    "ips" to finalConfig.appList.size.toString(),
                    "domains" to finalConfig.domains.size.toString()
                )
            )
        }

        // The toast says whether the change applies after a reconnect or on the next connection.
        val msg =
            if (isVpnConnected()) R.string.st_saved_reconnect
            else R.string.st_saved_next_connect
        VmpToast.show(requireContext(), getString(msg), success = true)

        if (goBackAfter) {
            goBack()
        } else {
            // Staying on the page: the lists now equal initialConfig, so updateSaveBar hides the
            // bar.
            if (isVpnConnected()) reconnectPending = true
            updateBodyVisibility(animate = false)
            updateCounts()
            updateSaveBar(false)
            updateReconnectHint()
        }
    }

    private fun goBack() {
        // Disabled first so the callback stops intercepting system back once the pop or finish has
        // begun.
        backCallback?.isEnabled = false
        val fm = parentFragmentManager
        // popBackStack after the state is saved throws IllegalStateException, so in that case, and
        // with an empty back stack, it falls through to finishing the activity.
        if (!fm.isStateSaved && fm.backStackEntryCount > 0) {
            fm.popBackStack()
            return
        }
        // No back stack entry: finish the host activity.
        activity?.finish()
    }

    // ── UI ────────────────────────────────────────────────────────────────

    private fun updateBodyVisibility(animate: Boolean) {
        val enabled = masterSwitch.isChecked
        splitBody.visibility = if (enabled) View.VISIBLE else View.GONE
        emptyState.visibility = if (enabled) View.GONE else View.VISIBLE

        (if (enabled) splitBody else emptyState).let { target ->
            if (animate && !areAnimationsDisabled()) {
                target.alpha = 0f
                target.animate().alpha(1f).setDuration(220).start()
            } else {
                target.alpha = 1f
            }
        }
    }

    private fun areAnimationsDisabled(): Boolean =
        try {
            // A scale of exactly 0 means the user turned animator durations off; an absent setting
            // defaults to 1, which keeps animations on.
            Settings.Global.getFloat(
                requireContext().contentResolver,
                Settings.Global.ANIMATOR_DURATION_SCALE,
                1f
            ) == 0f
        } catch (e: Throwable) {
            false
        }

    private fun updateModeCards() {
        // Any mode other than EXCLUDE is drawn with the INCLUDE card selected.
        val isExclude = currentMode == BlockMode.EXCLUDE
        cardModeExclude.setBackgroundResource(
            if (isExclude) R.drawable.bg_paywall_card_selected else R.drawable.bg_card_16
        )
        cardModeInclude.setBackgroundResource(
            if (!isExclude) R.drawable.bg_paywall_card_selected else R.drawable.bg_card_16
        )
        checkModeExclude.visibility = if (isExclude) View.VISIBLE else View.INVISIBLE
        checkModeInclude.visibility = if (isExclude) View.INVISIBLE else View.VISIBLE

        // Selected state is communicated beyond colour: updated cards must be announced.
        val selectedLabel = getString(R.string.st_state_selected)
        val unselectedLabel = getString(R.string.st_state_not_selected)
        cardModeExclude.contentDescription =
            getString(
                R.string.st_mode_card_cd,
                getString(R.string.st_mode_exclude_title),
                if (isExclude) selectedLabel else unselectedLabel
            )
        cardModeInclude.contentDescription =
            getString(
                R.string.st_mode_card_cd,
                getString(R.string.st_mode_include_title),
                if (isExclude) unselectedLabel else selectedLabel
            )
    }

    private fun updateCounts() {
        // Counts read the working lists, so they reflect unsaved edits.
        tvAppsCount.text = formatCount(excludedApps.size, R.plurals.st_count_apps)
        tvIpsCount.text = formatCount(includedIps.size, R.plurals.st_count_ips)
        tvDomainsCount.text = formatCount(domainRules.size, R.plurals.st_count_domains)
        updateSummary()
    }

    /**
     * Zero uses a separate string instead of a plural quantity.
     */
    private fun formatCount(count: Int, pluralRes: Int): String =
        if (count == 0) getString(R.string.st_count_none)
        else resources.getQuantityString(pluralRes, count, count)

    private fun updateReconnectHint() {
        // Both conditions are checked on each call, so the hint disappears once the VPN
        // disconnects even though reconnectPending stays set.
        reconnectHint.visibility =
            if (reconnectPending && isVpnConnected()) View.VISIBLE else View.GONE
    }

    private fun updateSaveBar(animate: Boolean) {
        // The bar never shows while the switch is off; saving then would store OFF.
        val dirty = masterSwitch.isChecked && hasUnsavedChanges()
        if (!dirty) {
            saveBar.animate().cancel()
            saveBar.visibility = View.GONE
            return
        }

        // Counts symmetric differences; e.g. saved apps {a,b} and working {b,c} give 1 + 1 = 2. A
        // reordered IP list [x,y] to [y,x] gives 0 here even though hasUnsavedChanges reports
        // true, hence the floor of 1 below.
        val appDiff = (excludedApps.toSet() - initialConfig.apps).size +
                      (initialConfig.apps - excludedApps.toSet()).size
        val ipDiff = (includedIps.toSet() - initialConfig.appList.toSet()).size +
                     (initialConfig.appList.toSet() - includedIps.toSet()).size
        val domainDiff = (domainRules.toSet() - initialConfig.domains.toSet()).size +
                         (initialConfig.domains.toSet() - domainRules.toSet()).size

        val totalChanges = appDiff + ipDiff + domainDiff

        // A dirty state always shows at least one change.
        val safeCount = totalChanges.coerceAtLeast(1)
        tvUnsavedCount.text = resources.getQuantityString(R.plurals.st_unsaved_count, safeCount, safeCount)

        // Already visible: only the count text changes, with no second entrance animation.
        if (saveBar.visibility == View.VISIBLE) return
        saveBar.visibility = View.VISIBLE
        if (animate && !areAnimationsDisabled()) {
            saveBar.alpha = 0f
            // Starts st_gap_md below its resting position and slides up while fading in.
            saveBar.translationY = resources.getDimension(R.dimen.st_gap_md)
            saveBar.animate().alpha(1f).translationY(0f).setDuration(180).start()
        } else {
            saveBar.alpha = 1f
            saveBar.translationY = 0f
        }
    }

    private fun updateSummary() {
        // Off state ignores rule counts entirely.
        if (!masterSwitch.isChecked) {
            tvSummary.text = getString(R.string.st_summary_off)
            return
        }

        // Keeps only non-empty categories, pairing each count with its plural resource.
        val parts =
            listOf(
                    excludedApps.size to R.plurals.st_count_apps,
                    includedIps.size to R.plurals.st_count_ips,
                    domainRules.size to R.plurals.st_count_domains
                )
                .filter { it.first > 0 }

        // The separator comes from resources so it can be localized.
        val breakdown = parts.joinToString(getString(R.string.st_summary_separator)) {
            resources.getQuantityString(it.second, it.first, it.first)
        }
        // total picks the plural form of the summary, while breakdown is its text argument; e.g. 2
        // apps and 1 domain give total 3 and a breakdown of two joined phrases.
        val total = parts.sumOf { it.first }

        tvSummary.text =
            when {
                // breakdown is empty only when all three counts are zero.
                breakdown.isEmpty() -> getString(R.string.st_summary_empty)
                currentMode == BlockMode.INCLUDE ->
                    resources.getQuantityString(R.plurals.st_summary_include, total, breakdown)
                else ->
                    resources.getQuantityString(R.plurals.st_summary_exclude, total, breakdown)
            }
    }

    private fun setMode(mode: BlockMode) {
        // Reselecting the current mode does nothing: no haptic feedback, no store.
        if (currentMode == mode) return
        // Haptic failures are swallowed so the mode change still proceeds.
        if (cardModeExclude.isHapticFeedbackEnabled) {
            try {
                cardModeExclude.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY)
            } catch (e: SecurityException) {
                try {
                    FirebaseCrashlytics.getInstance().log("[VMP][Haptic] SecurityException on performHapticFeedback(constant=1)")
                } catch (t: Throwable) { }
            } catch (e: Exception) {
            }
        }
        currentMode = mode
        // The mode is stored at once; the save bar call only refreshes it, because mode does not
        // affect unsaved state.
        persistCurrentState()
        updateModeCards()
        updateSummary()
        updateSaveBar(true)
    }

    private fun showUnsavedDialog(choice: UnsavedPromptReason) {
        // Both reasons share the title and differ only in the message.
        val (titleRes, messageRes) =
            when (choice) {
                UnsavedPromptReason.BACK -> R.string.st_unsaved_title to R.string.st_unsaved_back
                UnsavedPromptReason.DISABLE -> R.string.st_unsaved_title to R.string.st_unsaved_toggle_off
            }
        VmpDialog.with(requireContext())
            .icon(R.drawable.ic_edit)
            .title(titleRes)
            .message(messageRes)
            .cancelable(false)
            .positive(R.string.st_save) {
                // From BACK it saves and then leaves; from DISABLE it stays, and because the
                // switch is already off, saveConfig stores OFF.
                saveConfig(goBackAfter = choice == UnsavedPromptReason.BACK)
            }
            .negative(R.string.st_discard) {
                // Reloading restores the stored lists and switch state, which for DISABLE turns
                // the switch back on since the stored mode was not OFF.
                loadConfig()
                updateBodyVisibility(animate = true)
                updateModeCards()
                updateCounts()
                updateSaveBar(true)
                // The UI is refreshed before leaving, so the reloaded state is what shows during
                // the exit.
                if (choice == UnsavedPromptReason.BACK) goBack()
                updateReconnectHint()
            }
            .show()
    }

    /** Leave-page decision for the back button and system back. */
    private fun handleBackPress() {
        // Same condition as the save bar, so unsaved edits made while the switch is off are left
        // without a prompt.
        if (masterSwitch.isChecked && hasUnsavedChanges()) {
            showUnsavedDialog(UnsavedPromptReason.BACK)
        } else {
            goBack()
        }
    }

    private fun setHowItWorksExpanded(header: View, expanded: Boolean, animate: Boolean) {
        // The chevron rotates a quarter turn when expanded and returns to 0 when collapsed.
        val target = if (expanded) 90f else 0f
        if (animate && !areAnimationsDisabled()) {
            howItWorksChevron.animate().rotation(target).setDuration(220).start()
        } else {
            howItWorksChevron.rotation = target
        }
        // The expanded/collapsed state is announced on the header.
        ViewCompat.setStateDescription(
            header,
            getString(
                if (expanded) R.string.st_state_expanded else R.string.st_state_collapsed
            )
        )
    }

    /**
     * rules is copied into another ArrayList for the extra, so the intent does not share the
     * caller's list.
     */
    private fun openRuleEditor(type: String, rules: ArrayList<String>) {
        val intent = Intent(requireContext(), SplitTunnelRuleEditorActivity::class.java)
            .putExtra("de.blinkt.openvpn.SPLIT_TUNNEL_RULE_TYPE", type)
            .putStringArrayListExtra("de.blinkt.openvpn.SPLIT_TUNNEL_RULES", ArrayList(rules))
        // The result comes back through ruleEditorLauncher, which replaces the matching working
        // list.
        ruleEditorLauncher.launch(intent)
    }
}
