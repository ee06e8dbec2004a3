/*
 * Drives a screen that checks email addresses for breaches, with a switch that turns monitoring on
 * and off. The switch state and every monitored address except the logged-in user's live in one
 * private preferences file; addresses are stored as a JSON string, restored when the view is
 * created and rewritten after each change. monitoredEmails holds the fetched entries,
 * refreshingEmails marks addresses with a request in flight, and buildDisplayList merges them into
 * what the list and the hero card show, always with the logged-in user's row first. Results come
 * back through repository callbacks and are applied to the UI inside lifecycleScope. onViewCreated
 * must bind every view and create the repository before updateMonitoringState runs, because that
 * method touches both.
 */
package de.blinkt.openvpn.fragments

import android.app.AlertDialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.Html
import android.util.Log
import android.view.HapticFeedbackConstants
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.content.res.AppCompatResources
import androidx.appcompat.widget.SwitchCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import app.shared.Analytics
import com.google.android.material.appbar.MaterialToolbar
import com.google.android.material.button.MaterialButton
import com.google.android.material.card.MaterialCardView
import com.google.android.material.snackbar.Snackbar
import com.google.firebase.crashlytics.FirebaseCrashlytics
import app.ixrolix.IxroLixRepository
import ixrolix.ResultWrapper
import de.blinkt.openvpn.auth2.model.UserDto
import de.blinkt.openvpn.auth2.model.UserProfile
import de.blinkt.openvpn.feature.ixrolix.model.Breach
import de.blinkt.openvpn.feature.ixrolix.model.LeakageData
import de.blinkt.openvpn.ui.VmpToast
import de.blinkt.openvpn.ui.VmpToastType
import de.blinkt.openvpn.ui.DialogAnimKt
import io.securevpn.android.R
import java.time.Instant
import java.time.ZoneId
import java.time.format.DateTimeFormatter
import kotlinx.coroutines.launch
import org.json.JSONArray
import org.json.JSONObject
import session.SessionManager2

class IxroLixFragment : Fragment() {

    /**
     * Root view of the fragment, kept only so addEmail can trigger haptic feedback on it.
     */
    lateinit var rootCoordinator: View
    /**
     * Created in onViewCreated; any call before then throws because the property is lateinit.
     */
    lateinit var ixroLixRepository: IxroLixRepository
    /**
     * Dismissed and cleared in onDestroyView.
     */
    var snackbar: Snackbar? = null

    /**
     * These views are bound once in onViewCreated and rebound on each new view, so reading them
     * before binding throws.
     */
    lateinit var toolbar: MaterialToolbar
    lateinit var switchIxroLix: SwitchCompat
    lateinit var btnAddEmail: MaterialButton
    lateinit var tvEmailsMonitored: TextView
    lateinit var sectionEmails: View
    lateinit var layoutEmailList: ViewGroup
    lateinit var cardHero: MaterialCardView
    lateinit var heroIconBg: View
    lateinit var heroIcon: ImageView
    lateinit var heroTitle: TextView
    lateinit var heroSubtitle: TextView
    lateinit var cardHowItWorks: View

    /**
     * Fetched entries, including the logged-in user's entry once it has been fetched;
     * persistEmails skips that one entry, so after a restart it is fetched again.
     */
    val monitoredEmails = mutableListOf<LeakageData>()
    /**
     * Only the keys matter: buildDisplayList hides any address present here, matched by exact
     * string.
     */
    val hiddenEmails = mutableMapOf<String, Unit>()
    /**
     * Addresses with a request in flight; a row whose address is here shows a spinner instead of
     * its refresh button, and the same address is not requested twice at once.
     */
    val refreshingEmails = mutableSetOf<String>()

    /**
     * One private preferences file holds both the switch state and the JSON list of monitored
     * addresses.
     */
    val prefsName = "ixrolix_prefs"
    val switchStateKey = "switch_ixrolix_state"
    val emailsJsonKey = "monitored_emails_json"

    /**
     * Inflated without attaching to the container; all binding happens in onViewCreated.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_ixrolix, container, false)

    /**
     * Binds views, fills the static rows, restores saved addresses, then applies the saved switch
     * state; the restore must come before updateMonitoringState so the first render already
     * includes the saved rows.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        Analytics.logScreenView("Dark Web Monitor", "IxroLixFragment")

        this.rootCoordinator = view
        toolbar = view.findViewById(R.id.toolbar)
        switchIxroLix = view.findViewById(R.id.switchIxroLix)
        btnAddEmail = view.findViewById(R.id.btnAddEmail)
        tvEmailsMonitored = view.findViewById(R.id.tvEmailsMonitored)
        sectionEmails = view.findViewById(R.id.sectionEmails)
        layoutEmailList = view.findViewById(R.id.layoutEmailList)

        cardHero = view.findViewById(R.id.cardHero)
        heroIconBg = view.findViewById(R.id.heroIconBg)
        heroIcon = view.findViewById(R.id.heroIcon)
        heroTitle = view.findViewById(R.id.heroTitle)
        heroSubtitle = view.findViewById(R.id.heroSubtitle)

        cardHowItWorks = view.findViewById(R.id.cardHowItWorks)
        // Each row pairs a row id in the layout with the icon, title and body resources to show in
        // it.
        for (row in listOf(
            HowRow(R.id.howRow1, R.drawable.ic_dwm_eye, R.string.dwm_how_1_title, R.string.dwm_how_1_body),
            HowRow(R.id.howRow2, R.drawable.ic_dwm_bell, R.string.dwm_how_2_title, R.string.dwm_how_2_body),
            HowRow(R.id.howRow3, R.drawable.ic_dwm_compass, R.string.dwm_how_3_title, R.string.dwm_how_3_body)
        )) {
            // A layout without one of these rows is skipped instead of failing on a null view.
            val rowView = view.findViewById<View?>(row.rowId) ?: continue
            rowView.findViewById<ImageView>(R.id.howIcon).setImageResource(row.iconRes)
            rowView.findViewById<TextView>(R.id.howTitle).setText(row.titleRes)
            rowView.findViewById<TextView>(R.id.howBody).setText(row.bodyRes)
        }

        // Repository
        ixroLixRepository = IxroLixRepository(requireContext())

        // Restore persisted emails
        try {
            // The restored list is built in a separate list and swapped in only after the whole
            // JSON has parsed, so a failure anywhere leaves monitoredEmails unchanged.
            val ctx = requireContext()
            val prefs = ctx.getSharedPreferences(prefsName, Context.MODE_PRIVATE)
            val json = prefs.getString(emailsJsonKey, null)
            if (json != null) {
                val arr = JSONArray(json)
                val loaded = mutableListOf<LeakageData>()
                for (i in 0 until arr.length()) {
                    val obj = arr.getJSONObject(i)
                    // Breach fields are read with opt calls, so a missing field becomes an empty
                    // string, zero or false. The three entry fields below use get calls, so one
                    // missing field aborts the whole restore.
                    val breachesArray = obj.optJSONArray("breaches") ?: JSONArray()
                    val breachList = mutableListOf<Breach>()
                    for (j in 0 until breachesArray.length()) {
                        val b = breachesArray.getJSONObject(j)
                        val dataClassesJson = b.optJSONArray("DataClasses") ?: JSONArray()
                        breachList.add(
                            Breach(
                                b.optString("Name"),
                                b.optString("Title"),
                                b.optString("Domain"),
                                b.optString("BreachDate"),
                                b.optString("AddedDate"),
                                b.optString("ModifiedDate"),
                                b.optLong("PwnCount"),
                                b.optString("Description"),
                                (0 until dataClassesJson.length()).map { k -> dataClassesJson.optString(k) },
                                b.optBoolean("IsVerified"),
                                b.optBoolean("IsFabricated"),
                                b.optBoolean("IsSensitive"),
                                b.optBoolean("IsRetired"),
                                b.optBoolean("IsSpamList"),
                                b.optString("LogoPath"),
                                b.optBoolean("isArchived")
                            )
                        )
                    }
                    // Restored entries take the same fixed pair of trailing flags every time.
                    loaded.add(
                        LeakageData(
                            obj.getString("email"),
                            obj.getBoolean("found"),
                            obj.getInt("total_breaches"),
                            breachList,
                            true,
                            false
                        )
                    )
                }
                val loggedInEmail = getCurrentUserEmail()
                // The logged-in user's entry is never persisted, so keep the one already in memory
                val adminData = monitoredEmails.firstOrNull { it.email.equals(loggedInEmail, ignoreCase = true) }
                monitoredEmails.clear()
                if (adminData != null) monitoredEmails.add(adminData)
                monitoredEmails.addAll(loaded)
            }
        } catch (ex: Exception) {
            // Only logged; the screen continues with whatever was already in memory.
            Log.e("IxroLixFragment", "Failed loading persisted emails: ${ex.message}")
        }

        // Back navigation pops this fragment off the parent manager's back stack.
        toolbar.setNavigationOnClickListener { parentFragmentManager.popBackStack() }

        val ctx = requireContext()
        val prefs = ctx.getSharedPreferences(prefsName, Context.MODE_PRIVATE)
        // Defaults to off, so with nothing saved the email section starts hidden.
        val saved = prefs.getBoolean(switchStateKey, false)
        // The checked state is set before the listener is attached, so restoring it neither writes
        // the preference back nor triggers a second update.
        switchIxroLix.isChecked = saved
        updateMonitoringState(saved)

        switchIxroLix.setOnCheckedChangeListener { _, isChecked ->
            // Kept for the next start, the profile row and the security score, which read it.
            prefs.edit().putBoolean(switchStateKey, isChecked).apply()
            updateMonitoringState(isChecked)
        }

        // The sheet receives the live list and addEmail as its callback for a new entry.
        btnAddEmail.setOnClickListener {
            AddEmailBottomSheet(monitoredEmails, ::addEmail)
                .show(parentFragmentManager, "AddEmailBottomSheet")
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // A snackbar still showing would otherwise keep referring to the destroyed view.
        snackbar?.dismiss()
        snackbar = null
    }

    fun addEmail(leakage: LeakageData) {
        if (monitoredEmails.any { it.email.equals(leakage.email, ignoreCase = true) }) return

        monitoredEmails.add(leakage)
        persistEmails()

        Analytics.logEvent(
            "ixrolix_email_added",
            mapOf(
                "email" to leakage.email,
                "has_breaches" to leakage.found.toString(),
                "breach_count" to leakage.total_breaches.toString(),
                "total_monitored" to monitoredEmails.size.toString()
            )
        )
        // The second event fires only when the result reports found with a positive count,
        // matching the danger condition used for rows.
        if (leakage.found && leakage.total_breaches > 0) {
            Analytics.logEvent(
                "ixrolix_breach_detected",
                mapOf(
                    "breach_count" to leakage.total_breaches.toString(),
                    "has_active_leaks" to "true"
                )
            )
        }

        refreshEmailList()
        // The hero card uses the switch's current state, not a fixed "on", so adding while off
        // keeps the off look.
        updateHeroCard(switchIxroLix.isChecked)
        val root = rootCoordinator
        // Haptics run only when the view allows them. A SecurityException is logged to
        // Crashlytics, and that logging is itself wrapped so it can't throw; any other exception
        // is ignored.
        if (root.isHapticFeedbackEnabled) {
            try {
                root.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY)
            } catch (e: SecurityException) {
                runCatching {
                    FirebaseCrashlytics.getInstance()
                        .log("[VMP][Haptic] SecurityException on performHapticFeedback(constant=${HapticFeedbackConstants.VIRTUAL_KEY})")
                }
            } catch (e: Exception) {
                // Haptic feedback is best-effort
            }
        }
        VmpToast.show(requireContext(), R.string.dwm_email_added, VmpToastType.SUCCESS)
    }

    /**
     * Shows or hides the email section and updates the hero card. When turned on, it renders the
     * list and fetches the logged-in user's entry if it is neither listed nor already being
     * fetched. When turned off, it only clears the row views; monitoredEmails keeps its data.
     */
    fun updateMonitoringState(isOn: Boolean) {
        sectionEmails.visibility = if (isOn) View.VISIBLE else View.GONE
        updateHeroCard(isOn)

        if (isOn) {
            refreshEmailList()

            val loggedInEmail = getCurrentUserEmail()
            val alreadyAdded = monitoredEmails.any { it.email.equals(loggedInEmail, ignoreCase = true) }
            val isAlreadyRefreshing = refreshingEmails.contains(loggedInEmail)

            if (!alreadyAdded && !isAlreadyRefreshing) {
                // Marking the address before re-rendering makes the logged-in user's default row
                // show a spinner while the request runs.
                refreshingEmails.add(loggedInEmail)
                refreshEmailList()
                // The result data is a LeakageData entry for the address. UI work from the
                // callback is always sent through lifecycleScope rather than done directly in the
                // callback.
                ixroLixRepository.requestOtp(loggedInEmail, loggedInEmail) { result ->
                    when (result) {
                        is ResultWrapper.Success -> {
                            // Guard: only add if user still has the toggle ON
                            if (switchIxroLix.isChecked) {
                                lifecycleScope.launch {
                                    // Checked again here because another path may have added the
                                    // same address while the request ran.
                                    val alreadyExists = monitoredEmails.any {
                                        it.email.equals(loggedInEmail, ignoreCase = true)
                                    }
                                    if (!alreadyExists) {
                                        // Inserted at the front; persistEmails skips this address,
                                        // so the write only rewrites the other entries.
                                        monitoredEmails.add(0, result.data)
                                        persistEmails()
                                    }
                                    refreshingEmails.remove(loggedInEmail)
                                    refreshEmailList()
                                    updateHeroCard(true)
                                }
                            } else {
                                // With the switch off, only the in-flight mark is cleared; nothing
                                // is re-rendered because the rows were removed when it was turned
                                // off.
                                refreshingEmails.remove(loggedInEmail)
                            }
                        }

                        is ResultWrapper.Failure -> {
                            lifecycleScope.launch {
                                // On failure the spinner goes back to the refresh button and the
                                // list keeps the default entry for this address.
                                refreshingEmails.remove(loggedInEmail)
                                refreshEmailList()
                            }
                        }
                    }
                    // Makes the callback lambda evaluate to Unit whatever the when expression
                    // yields.
                    Unit
                }
            }
        } else {
            layoutEmailList.removeAllViews()
        }
    }

    /**
     * Starts the session manager with the application context on every call and reads the current
     * user. The UserProfile is built only to take its email. With no user, a fixed literal address
     * is returned, and every comparison in this class then uses that literal.
     */
    fun getCurrentUserEmail(): String {
        val appContext = requireContext().applicationContext
        SessionManager2.init(appContext)
        val dto: UserDto? = SessionManager2.current().getUser()
        val profile = dto?.let { UserProfile(it.id, it.email, "", "", null, it.createdAt, it.updatedAt) }
        return profile?.email ?: "user@example.com"
    }

    /**
     * Serialises every entry except the logged-in user's into one JSON array and replaces the
     * stored string with it. The field names must match the ones the restore code in onViewCreated
     * reads. apply writes asynchronously; any exception is only logged and the in-memory list is
     * left unchanged.
     */
    fun persistEmails() {
        try {
            val loggedInEmail = getCurrentUserEmail()
            val arr = JSONArray()
            monitoredEmails.forEach { leakage ->
                if (leakage.email.equals(loggedInEmail, ignoreCase = true)) return@forEach
                val obj = JSONObject()
                obj.put("email", leakage.email)
                obj.put("found", leakage.found)
                obj.put("total_breaches", leakage.total_breaches)
                val breachesArr = JSONArray()
                leakage.breaches.forEach { b ->
                    val bObj = JSONObject()
                    bObj.put("Name", b.Name)
                    bObj.put("Title", b.Title)
                    bObj.put("Domain", b.Domain)
                    bObj.put("BreachDate", b.BreachDate)
                    bObj.put("AddedDate", b.AddedDate)
                    bObj.put("ModifiedDate", b.ModifiedDate)
                    bObj.put("PwnCount", b.PwnCount)
                    bObj.put("Description", b.Description)
                    // The list of data classes is stored as a nested JSON array of strings.
                    bObj.put("DataClasses", JSONArray(b.DataClasses))
                    bObj.put("IsVerified", b.IsVerified)
                    bObj.put("IsFabricated", b.IsFabricated)
                    bObj.put("IsSensitive", b.IsSensitive)
                    bObj.put("IsRetired", b.IsRetired)
                    bObj.put("IsSpamList", b.IsSpamList)
                    bObj.put("LogoPath", b.LogoPath)
                    bObj.put("isArchived", b.isArchived)
                    breachesArr.put(bObj)
                }
                obj.put("breaches", breachesArr)
                arr.put(obj)
            }
            requireContext().getSharedPreferences(prefsName, Context.MODE_PRIVATE)
                .edit().putString(emailsJsonKey, arr.toString()).apply()
        } catch (ex: Exception) {
            Log.e("IxroLixFragment", "Failed persisting emails: ${ex.message}")
        }
    }

    /**
     * Rebuilds every row from scratch on each call, so callers can mutate state freely and then
     * call this once. The display list always contains the logged-in user's row, so the count is
     * at least 1; a size of 1 picks the singular string, and 3 gives the plural string formatted
     * with 3.
     */
    fun refreshEmailList() {
        val displayed = buildDisplayList()
        val loggedInEmail = getCurrentUserEmail()
        layoutEmailList.removeAllViews()

        tvEmailsMonitored.text = if (displayed.size == 1) {
            getString(R.string.dwm_emails_count_one)
        } else {
            getString(R.string.dwm_emails_count_many, displayed.size)
        }

        for (leakage in displayed) {
            val isLoggedInUser = leakage.email.equals(loggedInEmail, ignoreCase = true)
            val itemView = layoutInflater.inflate(R.layout.item_ixrolix_email, layoutEmailList, false)

            val rootCard = itemView as MaterialCardView
            val iconWrap = itemView.findViewById<FrameLayout>(R.id.iconWrap)
            val icon = itemView.findViewById<ImageView>(R.id.imgEmailIcon)
            val adminTag = itemView.findViewById<TextView>(R.id.tvAdminTag)
            val tvEmail = itemView.findViewById<TextView>(R.id.tvEmailAddress)
            val tvStatus = itemView.findViewById<TextView>(R.id.tvEmailStatus)
            val btnRefresh = itemView.findViewById<ImageView>(R.id.btnRefreshEmail)
            val progressBar = itemView.findViewById<ProgressBar>(R.id.refreshProgress)
            val arrow = itemView.findViewById<ImageView>(R.id.imgArrow)

            rootCard.tag = if (isLoggedInUser) "admin" else "user"

            adminTag.visibility = if (isLoggedInUser) View.VISIBLE else View.GONE

            tvEmail.text = leakage.email

            // An entry counts as breached only when found is true and the count is positive; found
            // with a count of 0 is shown as safe.
            if (leakage.found && leakage.total_breaches > 0) {
                iconWrap.setBackgroundResource(R.drawable.bg_dwm_icon_circle_danger)
                icon.imageTintList = AppCompatResources.getColorStateList(requireContext(), R.color.dwm_danger)
                tvStatus.setTextColor(requireContext().getColor(R.color.dwm_danger))
                tvStatus.text = if (leakage.total_breaches == 1) {
                    getString(R.string.dwm_status_breach_one)
                } else {
                    getString(R.string.dwm_status_breach_many, leakage.total_breaches)
                }
            } else {
                iconWrap.setBackgroundResource(R.drawable.bg_dwm_icon_circle_safe)
                icon.imageTintList = AppCompatResources.getColorStateList(requireContext(), R.color.dwm_safe)
                tvStatus.setTextColor(requireContext().getColor(R.color.dwm_safe))
                tvStatus.setText(R.string.dwm_status_safe)
            }

            // The in-flight mark is matched by exact string against the address stored in the
            // entry.
            val isRefreshing = refreshingEmails.contains(leakage.email)
            btnRefresh.visibility = if (isRefreshing) View.GONE else View.VISIBLE
            progressBar.visibility = if (isRefreshing) View.VISIBLE else View.GONE

            // Marks the address, re-renders to show the spinner, then requests fresh data; a
            // second tap while the request runs does nothing.
            btnRefresh.setOnClickListener {
                if (refreshingEmails.contains(leakage.email)) return@setOnClickListener
                refreshingEmails.add(leakage.email)
                refreshEmailList()
                ixroLixRepository.requestOtp(leakage.email, leakage.email) { result ->
                    when (result) {
                        is ResultWrapper.Success -> {
                            lifecycleScope.launch {
                                // The entry is looked up again by address, ignoring case, because
                                // the list may have changed during the request. If it is absent,
                                // idx is -1 and nothing is replaced. The logged-in user's default
                                // row is one such case, since it is built only for display.
                                val idx = monitoredEmails.indexOfFirst {
                                    it.email.equals(leakage.email, ignoreCase = true)
                                }
                                if (idx >= 0) monitoredEmails[idx] = result.data
                                refreshingEmails.remove(leakage.email)
                                // Saving before re-rendering writes the replaced entry to storage
                                // even if rendering later fails.
                                persistEmails()
                                refreshEmailList()
                                updateHeroCard(switchIxroLix.isChecked)
                            }
                        }
                        is ResultWrapper.Failure -> {
                            lifecycleScope.launch {
                                refreshingEmails.remove(leakage.email)
                                refreshEmailList()
                            }
                        }
                    }
                }
            }

            // The whole card and its arrow both open the same detail dialog.
            rootCard.setOnClickListener { showBreachDetails(leakage.email) }

            arrow.setOnClickListener { showBreachDetails(leakage.email) }

            layoutEmailList.addView(itemView)
        }
    }

    /**
     * When the switch is off, shows the off state and returns. When it is on, it adds up breach
     * counts over the displayed entries, counting only entries with found set. For example, counts
     * 2 and 3 with found, plus 4 without found, total 5, so the card shows the danger state with
     * 5.
     */
    fun updateHeroCard(switchOn: Boolean) {
        if (!switchOn) {
            cardHero.setCardBackgroundColor(requireContext().getColor(R.color.dwm_off_tint_bg))
            heroIconBg.setBackgroundResource(R.drawable.bg_dwm_icon_circle_off)
            heroIcon.setImageResource(R.drawable.ic_dwm_shield_off)
            heroIcon.imageTintList = AppCompatResources.getColorStateList(requireContext(), R.color.dwm_off)
            heroTitle.setText(R.string.dwm_hero_off_title)
            heroSubtitle.setText(R.string.dwm_hero_off_subtitle)
            return
        }

        val displayed = buildDisplayList()
        val totalBreaches = displayed.sumOf { if (it.found) it.total_breaches else 0 }
        if (totalBreaches > 0) {
            cardHero.setCardBackgroundColor(requireContext().getColor(R.color.dwm_danger_tint_bg))
            heroIconBg.setBackgroundResource(R.drawable.bg_dwm_icon_circle_danger)
            heroIcon.setImageResource(R.drawable.ic_dwm_shield_warning)
            heroIcon.imageTintList = AppCompatResources.getColorStateList(requireContext(), R.color.dwm_danger)
            heroTitle.text = if (totalBreaches == 1) {
                getString(R.string.dwm_hero_danger_title_one)
            } else {
                getString(R.string.dwm_hero_danger_title_many, totalBreaches)
            }
            heroSubtitle.setText(R.string.dwm_hero_danger_subtitle)
        } else {
            // The display list always holds at least the logged-in user's row, so the minimum of 1
            // only keeps the singular/plural choice well defined.
            val emailCount = displayed.size.coerceAtLeast(1)
            cardHero.setCardBackgroundColor(requireContext().getColor(R.color.dwm_safe_tint_bg))
            heroIconBg.setBackgroundResource(R.drawable.bg_dwm_icon_circle_safe)
            heroIcon.setImageResource(R.drawable.ic_dwm_shield_check)
            heroIcon.imageTintList = AppCompatResources.getColorStateList(requireContext(), R.color.dwm_safe)
            heroTitle.setText(R.string.dwm_hero_safe_title)
            heroSubtitle.text = if (emailCount == 1) {
                getString(R.string.dwm_hero_safe_subtitle_one)
            } else {
                getString(R.string.dwm_hero_safe_subtitle_many, emailCount)
            }
        }
    }

    /**
     * Looks the address up in monitoredEmails, not the display list, so the logged-in user's
     * default row shows the empty toast until its data has arrived.
     */
    fun showBreachDetails(email: String) {
        val data = monitoredEmails.firstOrNull { it.email.equals(email, ignoreCase = true) }
        if (data == null) {
            VmpToast.show(requireContext(), R.string.dwm_breach_empty)
            return
        }

        val dialogView = LayoutInflater.from(requireContext()).inflate(R.layout.dialog_breach_details, null, false)
        val tvEmailSummary = dialogView.findViewById<TextView>(R.id.tvEmailSummary)
        val tvBreachSummary = dialogView.findViewById<TextView>(R.id.tvBreachSummary)
        val containerBreaches = dialogView.findViewById<ViewGroup>(R.id.containerBreaches)
        val tvNoBreaches = dialogView.findViewById<View>(R.id.tvNoBreaches)
        val btnClose = dialogView.findViewById<View>(R.id.btnCloseDialog)

        tvEmailSummary.text = data.email

        // The summary comes from found and total_breaches, while the list below comes from the
        // breaches list itself. An entry with a count of 2 but an empty list therefore shows the
        // plural summary above the "no breaches" text.
        val hasBreaches = data.found && data.total_breaches > 0
        tvBreachSummary.text = when {
            !hasBreaches -> getString(R.string.dwm_breach_summary_none)
            data.total_breaches == 1 -> getString(R.string.dwm_breach_summary_one)
            else -> getString(R.string.dwm_breach_summary_many, data.total_breaches)
        }
        tvBreachSummary.setTextColor(requireContext().getColor(if (hasBreaches) R.color.dwm_danger else R.color.dwm_safe))

        if (data.breaches.isEmpty()) {
            tvNoBreaches.visibility = View.VISIBLE
        } else {
            tvNoBreaches.visibility = View.GONE
            for (b in data.breaches) {
                val breachView = layoutInflater.inflate(R.layout.item_breach_detail, containerBreaches, false)
                breachView.findViewById<TextView>(R.id.tvBreachTitle).text =
                    b.Title.ifBlank { b.Name }
                breachView.findViewById<TextView>(R.id.tvDomain).text = b.Domain

                // Instant.parse accepts only a full ISO-8601 instant with an offset such as a
                // trailing Z. A date-only or empty string throws and is shown unchanged. Parsed
                // instants are shown in the device's time zone, which can move the day, with month
                // names in the default locale.
                val formatDate: (String) -> String = { isoDate ->
                    try {
                        val instant = Instant.parse(isoDate)
                        val formatter = DateTimeFormatter.ofPattern("MMM dd, yyyy")
                            .withZone(ZoneId.systemDefault())
                        formatter.format(instant)
                    } catch (e: Exception) {
                        isoDate
                    }
                }

                breachView.findViewById<TextView>(R.id.tvBreachDate).text =
                    "${getString(R.string.dwm_breach_date)}: ${formatDate(b.BreachDate)}"
                breachView.findViewById<TextView>(R.id.tvAddedDate).text =
                    "${getString(R.string.dwm_breach_added)}: ${formatDate(b.AddedDate)}"
                breachView.findViewById<TextView>(R.id.tvModifiedDate).text =
                    "${getString(R.string.dwm_breach_modified)}: ${formatDate(b.ModifiedDate)}"
                breachView.findViewById<TextView>(R.id.tvPwnCount).text =
                    getString(R.string.dwm_breach_pwn_count, String.format("%,d", b.PwnCount))

                val dataClasses = if (b.DataClasses.isEmpty()) {
                    "${getString(R.string.dwm_breach_data_leaked)}: ${getString(R.string.dwm_breach_data_none)}"
                } else {
                    "${getString(R.string.dwm_breach_data_leaked)}: ${b.DataClasses.joinToString()}"
                }
                breachView.findViewById<TextView>(R.id.tvDataClasses).text = dataClasses

                val flags = mutableListOf<String>()
                if (b.IsVerified) flags.add(getString(R.string.dwm_breach_flag_verified))
                if (b.IsFabricated) flags.add(getString(R.string.dwm_breach_flag_fabricated))
                if (b.IsSensitive) flags.add(getString(R.string.dwm_breach_flag_sensitive))
                if (b.IsRetired) flags.add(getString(R.string.dwm_breach_flag_retired))
                if (b.IsSpamList) flags.add(getString(R.string.dwm_breach_flag_spam))
                if (b.isArchived) flags.add(getString(R.string.dwm_breach_flag_archived))
                val tvFlags = breachView.findViewById<TextView>(R.id.tvFlags)
                if (flags.isNotEmpty()) {
                    tvFlags.visibility = View.VISIBLE
                    tvFlags.text = flags.joinToString(" · ")
                } else {
                    tvFlags.visibility = View.GONE
                }

                val tvDescription = breachView.findViewById<TextView>(R.id.tvDescription)
                // HTML markup is reduced to plain text and trimmed before its length is checked.
                val plainDesc = Html.fromHtml(b.Description ?: "", Html.FROM_HTML_MODE_LEGACY)
                    .toString().trim()
                // Blank text uses the "none" string. Text longer than 400 characters is cut to 400
                // plus an ellipsis, so 450 characters become 401.
                val desc = if (plainDesc.isBlank()) {
                    getString(R.string.dwm_breach_description_none)
                } else if (plainDesc.length > 400) {
                    plainDesc.take(400) + "…"
                } else {
                    plainDesc
                }
                tvDescription.text = desc

                containerBreaches.addView(breachView)
            }
        }

        // The created dialog is passed through DialogAnimKt.zoomIn, and its result is the dialog
        // that is shown.
        val dialog = AlertDialog.Builder(requireContext())
            .setView(dialogView)
            .setCancelable(true)
            .create()
            .let(DialogAnimKt::zoomIn)

        // A transparent window background lets the inflated layout's own background define the
        // dialog's shape.
        dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

        btnClose.setOnClickListener { dialog.dismiss() }
        dialog.show()
    }

    /**
     * Returns the logged-in user's entry first and then every other entry whose address is not in
     * hiddenEmails, keeping their order in monitoredEmails. If the user has no fetched entry yet,
     * a default one is built with found false, zero breaches and no breach list. The result always
     * has at least one element; for example, two other entries and no fetched user entry give
     * three rows.
     */
    fun buildDisplayList(): List<LeakageData> {
        val loggedInEmail = getCurrentUserEmail()
        val adminEntry = monitoredEmails.firstOrNull { it.email.equals(loggedInEmail, ignoreCase = true) }
            ?: LeakageData(
                loggedInEmail,
                false,
                0,
                emptyList(),
                true,
                true
            )
        // The logged-in address is excluded here, ignoring case, so the user's row is never listed
        // twice even if it sits at the front of monitoredEmails.
        val userEntries = monitoredEmails.filter {
            !it.email.equals(loggedInEmail, ignoreCase = true) && !hiddenEmails.containsKey(it.email)
        }
        return listOf(adminEntry) + userEntries
    }

}
