/*
 * Runs the auto-connect settings screen. It reads stored values from the preferences held by
 * AutoConnectPrefs into a switch, three network radio buttons and a server label, and writes the
 * enabled flag back when the switch changes. Turning the switch on shows a status toast, may ask
 * for a battery-optimization exemption, asks AutoConnectStarter to start, stores the flag and asks
 * for VPN permission if needed; turning it off sends a stop action to
 * AutoConnectBackgroundService. The shared flag suppressSwitchEvents lets code set the switch
 * without running those paths, and prefs must be set in onViewCreated before any settings are
 * loaded.
 */
package de.blinkt.openvpn.fragments

import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.net.Uri
import android.net.VpnService
import android.os.Bundle
import android.os.PowerManager
import android.provider.Settings
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.Switch
import android.widget.TextView
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import app.shared.Analytics
import app.shared.Diagnostics
import app.vpn.util.AppUtils
import autoconnect.AutoConnectReason
import autoconnect.AutoConnectStarter
import autoconnect.prefs.AutoConnectPrefs
import autoconnect.prefs.AutoConnectSettings
import com.google.android.material.snackbar.Snackbar
import pelnevik.Probe
import de.blinkt.openvpn.ui.VmpDialog
import de.blinkt.openvpn.ui.VmpSnackbar
import de.blinkt.openvpn.ui.VmpToast
import de.blinkt.openvpn.vpnservice.service.AutoConnectBackgroundService
import io.securevpn.android.R
import java.util.Locale
import kotlinx.coroutines.launch
import notifications.NotificationUpdater
import vpn.state.VpnConnectionState

/**
 * Auto-Connect settings fragment that manages VPN auto-connect preferences
 */
class AutoConnectFragment : Fragment() {

    /**
     * Used only to log which feedback toast was chosen when the switch is turned on.
     */
    private val debugLog = Diagnostics()

    // UI Components
    private lateinit var backButton: ImageView
    /**
     * Assigned in initializeViews; setupClickListeners and loadCurrentSettings touch these, so
     * both must run after it.
     */
    private lateinit var autoConnectSwitch: Switch
    private lateinit var networksRadioGroup: RadioGroup
    private lateinit var allNetworksRadio: RadioButton
    private lateinit var wifiNetworksRadio: RadioButton
    private lateinit var mobileNetworksRadio: RadioButton
    private lateinit var chevronButton: ImageView
    private lateinit var fastestServerCard: View

    /** Server label: flag or quick-connect icon (`imgQuickConnect`). */
    private var quickConnectImage: ImageView? = null

    /** Server label: primary line (`tvFastestServer`, country name / fastest server). */
    private var fastestServerText: TextView? = null

    /** Server label: secondary line (`tvQuickConnect`, city name / quick connect). */
    private var quickConnectText: TextView? = null

    /**
     * Stays null until onViewCreated finds a context; every reader here either returns early or
     * falls back to defaults while it is null.
     */
    internal var prefs: AutoConnectPrefs? = null

    /** Avoid firing [Switch] listeners when applying state from [AutoConnectPrefs] / screen enter. */
    internal var suppressSwitchEvents = false

    /**
     * Registered in a property initializer because an AndroidX result launcher must be registered
     * before the fragment is created; the same callback class also receives the fragment result in
     * onViewCreated.
     */
    private val vpnPermissionLauncher: ActivityResultLauncher<Intent> =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult(),
            AutoConnectResultCallback(this)
        )

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_autoconnect, container, false)
    }

    override fun onStart() {
        super.onStart()
    }

    override fun onResume() {
        super.onResume()
        // Reloads on every resume so values changed while the screen was hidden are shown; on
        // first display this runs a second time after the call in onViewCreated.
        loadCurrentSettings()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        Analytics.logScreenView("Auto-Connect", "AutoConnectFragment")

        // Initialize preference manager
        context?.let { ctx ->
            prefs = AutoConnectPrefs.getInstance(ctx)
        }

        // prefs is set just above and the views are bound here before listeners and loading, since
        // loadCurrentSettings returns early without prefs and the listeners need bound views.
        initializeViews(view)
        setupClickListeners()
        loadCurrentSettings()

        // Results posted under "auto_connect_selection" are delivered to the callback only while
        // this fragment's lifecycle is at least started.
        parentFragmentManager.setFragmentResultListener(
            "auto_connect_selection",
            this,
            AutoConnectResultCallback(this)
        )

        // Check if service is running, restart if needed when auto-connect is enabled
        checkServiceStatus()
    }

    private fun initializeViews(view: View) {
        backButton = view.findViewById(R.id.btnBack)
        view.findViewById<TextView>(R.id.tvTitle)
        autoConnectSwitch = view.findViewById(R.id.switchAutoConnect)
        networksRadioGroup = view.findViewById(R.id.radioGroupNetworks)
        allNetworksRadio = view.findViewById(R.id.radioAllNetworks)
        wifiNetworksRadio = view.findViewById(R.id.radioWifiNetworks)
        mobileNetworksRadio = view.findViewById(R.id.radioMobileNetworks)
        chevronButton = view.findViewById(R.id.btnChevron)
        fastestServerCard = view.findViewById(R.id.cardFastestServer)

        quickConnectImage = view.findViewById(R.id.imgQuickConnect)
        fastestServerText = view.findViewById(R.id.tvFastestServer)
        quickConnectText = view.findViewById(R.id.tvQuickConnect)
    }

    private fun setupClickListeners() {
        backButton.setOnClickListener {
            activity?.onBackPressedDispatcher?.onBackPressed()
        }

        // Every change, from the user or from code, reaches this listener; the guard drops changes
        // that come from restoring state.
        autoConnectSwitch.setOnCheckedChangeListener { _, isChecked ->
            if (suppressSwitchEvents) return@setOnCheckedChangeListener
            val ctx = context ?: return@setOnCheckedChangeListener
            if (isChecked) {
                onAutoConnectSwitchedOn(ctx)
            } else {
                // Turning it off sends the stop request to the service first, then stores the off state.
                ctx.startService(Intent(ctx, AutoConnectBackgroundService::class.java).setAction("de.blinkt.openvpn.STOP_AUTO_CONNECT"))
                setAutoConnectEnabled(false)
            }
        }

        // The listener gets the fragment itself, so it can use prefs and the label update.
        networksRadioGroup.setOnCheckedChangeListener(NetworkSelectionListener(this))

        // The card and the chevron open the same screen.
        fastestServerCard.setOnClickListener {
            openAutoConnectTo()
        }

        chevronButton.setOnClickListener {
            openAutoConnectTo()
        }
    }

    /**
     * Picks the toast in order: already connected if the VPN is connected or connecting;
     * connecting if the active network matches the stored network type; waiting otherwise. Any
     * exception while reading connectivity, such as no active network, counts as no match.
     */
    private fun onAutoConnectSwitchedOn(ctx: Context) {
        val feedback =
            when {
                VpnConnectionState.isConnected() || VpnConnectionState.isInProgress() -> R.string.auto_connect_on_already_connected
                runCatching {
                    val cm = ctx.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
                    val active = cm.activeNetwork
                    AppUtils.matchesNetworkType(cm.getNetworkCapabilities(active), getSelectedNetworkType())
                }.getOrDefault(false) -> R.string.auto_connect_on_connecting
                else -> R.string.auto_connect_on_waiting
            }
        // Logs the resource entry name, for example auto_connect_on_waiting, rather than the
        // numeric id.
        debugLog.i("switch-on feedback: ${resources.getResourceEntryName(feedback)}")
        VmpToast.show(ctx, feedback)

        // Check if app is in battery optimization whitelist
        val pm =
            ctx.getSystemService(Context.POWER_SERVICE) as PowerManager
        // An app that is not exempt from battery optimization is asked to be exempted.
        if (!pm.isIgnoringBatteryOptimizations(ctx.packageName
            )
        ) {
            Log.w(
                "BatteryOptimization",
                "App is not whitelisted from battery optimization"
            )
            val powerManager =
                ctx.getSystemService(Context.POWER_SERVICE) as PowerManager
            if (!powerManager.isIgnoringBatteryOptimizations(ctx.packageName)) {
                val intent =
                    Intent(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS).apply {
                        data = Uri.parse("package:" + ctx.packageName)
                    }
                // When no activity handles the direct per-package request, a dialog offers the
                // general battery optimization settings list instead; otherwise the direct request
                // is opened.
                if (!Probe.canResolve(
                        ctx,
                        intent
                    )
                ) {
                    val appName = ctx.getString(R.string.app_name)
                    VmpDialog.with(ctx)
                        .icon(R.drawable.ic_dlg_battery)
                        .title(
                            ctx.getString(
                                R.string.battery_opt_dialog_title,
                                appName
                            )
                        )
                        .message(
                            ctx.getString(
                                R.string.battery_opt_dialog_message,
                                appName
                            )
                        )
                        .positive(
                            R.string.battery_opt_dialog_continue,
                            {
                                ctx.startActivity(
                                    Intent(Settings.ACTION_IGNORE_BATTERY_OPTIMIZATION_SETTINGS)
                                )
                            })
                        .negative(R.string.battery_opt_dialog_later)
                        .show()
                } else {
                    ctx.startActivity(intent)
                }
            }
        }
        // Runs whatever the battery prompt outcome is, because startActivity and the dialog do not
        // wait for the user.
        AutoConnectStarter.requestAutoConnect(ctx, AutoConnectReason.USER_TOGGLE)
        setAutoConnectEnabled(true)
        // VpnService.prepare returns null once permission has been granted, so the system dialog
        // is launched only the first time; its result goes to AutoConnectResultCallback.
        lifecycleScope.launch {
            // Ask for VPN permission if it has not been granted yet
            VpnService.prepare(ctx)?.let { vpnPermissionLauncher.launch(it) }
        }
    }

    /**
     * Restores the auto-connect monitor when it is enabled in preferences but not running.
     */
    private fun checkServiceStatus() {
        // Returns early when the fragment is not attached, so it neither reads prefs nor starts
        // anything.
        if (!isAdded) {
            Log.w("AutoConnectFragment", "Fragment not attached, skipping service status check")
            return
        }

        context?.let { ctx ->
            if (!AppUtils.isServiceRunning(ctx)) {
                val pref = prefs
                val autoConnectEnabled =
                    try {
                        pref?.preferences()?.getBoolean("auto_connect_enabled", false) ?: false
                    } catch (e: Exception) {
                        Log.e("AutoConnectPrefs", "Error checking auto-connect enabled state", e)
                        false
                    }

                if (autoConnectEnabled) {
                    Log.w(
                        "AutoConnectFragment",
                        "[VMP][ConnectFlow] Monitor dead while enabled — restoring"
                    )
                    AutoConnectStarter.requestAutoConnect(ctx, AutoConnectReason.RESTORE)
                }
            }
        } ?: Log.w("AutoConnectFragment", "Context is null, cannot check service status")
    }

    /**
     * Returns "all_networks" when prefs is missing, the key is absent or stored as null, or the
     * read throws.
     */
    private fun getSelectedNetworkType(): String {
        val pref = prefs
        if (pref == null) {
            return "all_networks"
        }
        return try {
            pref.preferences().getString(
                "network_type",
                "all_networks"
            ) ?: "all_networks"
        } catch (e: Exception) {
            Log.e("AutoConnectPrefs", "Error getting network type", e)
            "all_networks"
        }
    }


    private fun loadCurrentSettings() {
        val pref = prefs
        if (pref == null) {
            Log.w("AutoConnectFragment", "Preference manager not available, cannot load settings")
            return
        }

        // All four values are read into one snapshot; if any read throws, the whole snapshot falls
        // back to disabled, all networks and no server.
        val settings =
            try {
                AutoConnectSettings(
                    enabled = pref.preferences().getBoolean("auto_connect_enabled", false),
                    networkType = pref.preferences().getString("network_type", "all_networks") ?: "all_networks",
                    selectedServer = pref.preferences().getString("selected_server_name", null),
                    selectedFlagUrl = pref.preferences().getString("selected_flag_url", null),
                )
            } catch (e: Exception) {
                Log.e("AutoConnectPrefs", "Error reading auto-connect settings", e)
                AutoConnectSettings(false, "all_networks", null, null)
            }

        // Checked after reading, since the views are only touched while the fragment is attached.
        if (!isAdded) return

        // Setting isChecked fires the switch listener; the flag keeps that from showing a toast or
        // starting or stopping the service, and the finally block clears it even if a view call
        // throws.
        suppressSwitchEvents = true
        try {
            autoConnectSwitch.isChecked = settings.enabled

            // An unknown stored type matches no branch and leaves the current radio selection as
            // it is.
            when (settings.networkType) {
                "all_networks" -> allNetworksRadio.isChecked = true
                "wifi_networks" -> wifiNetworksRadio.isChecked = true
                "mobile_networks" -> mobileNetworksRadio.isChecked = true
            }
            // Moves the drawables straight to their final state so restored values appear without
            // the toggle animation.
            autoConnectSwitch.jumpDrawablesToCurrentState()
            allNetworksRadio.jumpDrawablesToCurrentState()
            wifiNetworksRadio.jumpDrawablesToCurrentState()
            mobileNetworksRadio.jumpDrawablesToCurrentState()
        } finally {
            suppressSwitchEvents = false
        }

        // Runs after the guard has been cleared, and reads the server keys by itself.
        updateServerLabel()
    }

    private fun setCountryFlag(countryCode: String) {
        if (context == null || !isAdded) return
        try {
            // An unknown code does not throw here; it maps to the world icon, so the catch handles
            // failures from setting the image, falling back to the quick-connect icon and only
            // logging if that fails too.
            val flagResId = getCountryFlagResource(countryCode)
            quickConnectImage?.setImageResource(flagResId)
        } catch (e: Exception) {
            try {
                quickConnectImage?.setImageResource(R.drawable.ic_quick_connect)
            } catch (fallbackError: Exception) {
                Log.w("AutoConnectFragment", "Error loading country flag", fallbackError)
            }
        }
    }

    /**
     * Reads each key in its own try so one failed read falls back alone. Example: type "country",
     * name "Germany", city null gives "Germany" over "Fastest server"; "specific_server" with no
     * city gives "Specific server". An unknown type leaves all three views unchanged.
     */
    internal fun updateServerLabel() {
        val pref = prefs
        if (pref == null) {
            Log.w("AutoConnectFragment", "Preference manager not available, cannot load server selection")
            return
        }
        if (!isAdded) return

        val serverType = try {
            pref.preferences().getString("server_selection_type", "fastest_server") ?: "fastest_server"
        } catch (e: Exception) {
            Log.e("AutoConnectPrefs", "Error getting server selection type", e)
            "fastest_server"
        }

        val countryName = try {
            pref.preferences().getString("country_name", null)
        } catch (e: Exception) {
            Log.e("AutoConnectPrefs", "Error getting country name", e)
            null
        }

        val countryCode = try {
            pref.preferences().getString("country_code", null)
        } catch (e: Exception) {
            Log.e("AutoConnectPrefs", "Error getting country code", e)
            null
        }

        val cityName = try {
            pref.preferences().getString("city_name", null)
        } catch (e: Exception) {
            Log.e("AutoConnectPrefs", "Error getting city name", e)
            null
        }

        when (serverType) {
            "fastest_server" -> {
                quickConnectImage?.setImageResource(R.drawable.ic_quick_connect)
                fastestServerText?.text = "Fastest server"
                quickConnectText?.text = "Quick connect"
            }
            "country", "specific_server" -> {
                // With no stored code the image is left as it was.
                if (countryCode != null) setCountryFlag(countryCode)
                fastestServerText?.text = countryName ?: "Country"
                quickConnectText?.text = cityName ?: if (serverType == "country") "Fastest server" else "Specific server"
            }
        }
    }

    /**
     * Called from outside this class when VPN permission is missing; only the switch is reset here
     * and the stored enabled flag is not written.
     */
    internal fun showPermissionNeeded() {
        if (!isAdded) return

        // Uncheck the switch without triggering listener (the guard keeps it from running the off path)
        suppressSwitchEvents = true
        try {
            autoConnectSwitch.isChecked = false
        } finally {
            suppressSwitchEvents = false
        }

        // Show usable error message
        view?.let { fragmentView ->
            val snackbar =
                Snackbar.make(
                    fragmentView,
                    R.string.auto_connect_vpn_permission_needed,
                    Snackbar.LENGTH_LONG
                )
            // The retry action reloads the stored settings, which sets the switch back from the
            // saved flag.
            snackbar.setAction(
                R.string.auto_connect_try_again
            ) { loadCurrentSettings() }
            VmpSnackbar.style(snackbar).show()
        }
    }

    /**
     * Does nothing when prefs is null. apply() updates the in-memory preferences at once and
     * writes to disk in the background, then the notification is refreshed from the preferences'
     * context.
     */
    private fun setAutoConnectEnabled(enabled: Boolean) {
        val pref = prefs
        if (pref == null) {
            return
        }

        try {
            pref.preferences().edit().putBoolean("auto_connect_enabled", enabled).apply()
            NotificationUpdater.update(pref.context)
        } catch (e: Exception) {
            Log.e("AutoConnectPrefs", "Error saving auto-connect enabled state", e)
        }
    }

    private fun openAutoConnectTo() {
        // Uses the id of the container holding this fragment's view; with no parent or no id there
        // is nowhere to add the screen.
        val hostId = (view?.parent as? ViewGroup)?.id ?: View.NO_ID
        if (hostId == View.NO_ID) {
            Log.w("AutoConnectFragment", "No host container id — cannot open AutoConnectTo")
            return
        }
        // add keeps this fragment underneath instead of replacing it, and the back stack entry
        // lets Back remove the new screen and show this one again.
        parentFragmentManager.beginTransaction()
            .add(hostId, AutoConnectToFragment(), "AutoConnectTo")
            .setPrimaryNavigationFragment(this)
            .addToBackStack("AutoConnectTo")
            .commit()
    }

    companion object {
        /**
         * Returns the drawable resource ID for a country flag based on country code.
         */
        fun getCountryFlagResource(countryCode: String): Int {
            // Upper-casing with Locale.ROOT makes lower- and mixed-case codes match and keeps the
            // result independent of the device locale. Both "GB" and "UK" map to the same flag,
            // and any unlisted code falls back to the world icon.
            return when (countryCode.uppercase(Locale.ROOT)) {
                // Major VPN markets
                "US" -> R.drawable.flag_usa
                "GB", "UK" -> R.drawable.flag_united_kingdom
                "DE" -> R.drawable.flag_germany
                "FR" -> R.drawable.flag_france
                "CA" -> R.drawable.flag_canada
                "AU" -> R.drawable.flag_australia
                "NL" -> R.drawable.flag_netherlands
                "SE" -> R.drawable.flag_sweden
                "CH" -> R.drawable.flag_switzerland
                "SG" -> R.drawable.flag_singapore
                "JP" -> R.drawable.flag_japan
                
                // European countries
                "AT" -> R.drawable.flag_austria
                "BE" -> R.drawable.flag_belgium
                "BG" -> R.drawable.flag_bulgaria
                "CZ" -> R.drawable.flag_czechia
                "DK" -> R.drawable.flag_denmark
                "FI" -> R.drawable.flag_finland
                "GR" -> R.drawable.flag_greece
                "HU" -> R.drawable.flag_hungary
                "IS" -> R.drawable.flag_iceland
                "IE" -> R.drawable.flag_ireland
                "IT" -> R.drawable.flag_italy
                "MD" -> R.drawable.flag_moldova
                "NO" -> R.drawable.flag_norway
                "PL" -> R.drawable.flag_poland
                "PT" -> R.drawable.flag_portugal
                "RO" -> R.drawable.flag_romania
                "SK" -> R.drawable.flag_slovakia
                "ES" -> R.drawable.flag_spain
                
                // Asian countries
                "HK" -> R.drawable.flag_hong_kong
                "TH" -> R.drawable.flag_thailand
                "IN" -> R.drawable.flag_india
                "ID" -> R.drawable.flag_indonesia
                "TW" -> R.drawable.flag_taiwan
                
                // Other major countries
                "NZ" -> R.drawable.flag_new_zealand
                "BR" -> R.drawable.flag_brazil
                "MX" -> R.drawable.flag_mexico
                "RU" -> R.drawable.flag_russia
                "UA" -> R.drawable.flag_ukraine
                "AE" -> R.drawable.flag_united_arab_emirates
                "IL" -> R.drawable.flag_israel
                "ZA" -> R.drawable.flag_south_africa
                "TR" -> R.drawable.flag_turkey
                
                // South American
                "CL" -> R.drawable.flag_chile
                
                // Default fallback
                else -> R.drawable.ic_world
            }
        }
    }
}
