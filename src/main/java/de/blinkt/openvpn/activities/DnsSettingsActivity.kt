package de.blinkt.openvpn.activities

import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.ScrollView
import android.widget.TextView
import app.base.BaseActivity
import app.dns.DnsMode
import app.dns.DnsPrefs
import app.dns.DnsPreset
import app.dns.DnsPresets
import io.securevpn.android.R
import vpn.state.VpnConnectionState

/**
 * The DNS settings screen: automatic, one of [DnsPresets] or two custom servers. Saving
 * ([DnsSettingsClickListener]) writes the choice to [DnsPrefs], which the engines read on the next
 * connection.
 */
class DnsSettingsActivity : BaseActivity() {

    lateinit var repo: DnsPrefs
    lateinit var dnsScroll: ScrollView
    lateinit var etPrimary: EditText
    lateinit var etSecondary: EditText
    lateinit var tvError: TextView
    lateinit var customSection: View
    private lateinit var presetContainer: LinearLayout

    /** The id of the chosen option: "auto", "custom" or a preset's id. */
    var selectedOptionId: String = "auto"

    /** What the save button stores; the click listener reads it as the mode. */
    val mode: String
        get() = selectedOptionId

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_dns_settings)
        repo = DnsPrefs(this, 0)
        dnsScroll = findViewById(R.id.dnsScroll)
        etPrimary = findViewById(R.id.etDnsPrimary)
        etSecondary = findViewById(R.id.etDnsSecondary)
        tvError = findViewById(R.id.tvDnsError)
        customSection = findViewById(R.id.customSection)
        presetContainer = findViewById(R.id.presetContainer)

        val config = repo.loadConfig()
        selectedOptionId = if (config.mode == DnsMode.AUTOMATIC) "auto" else config.presetId ?: "custom"
        if (selectedOptionId == "custom") {
            etPrimary.setText(config.primary.orEmpty())
            etSecondary.setText(config.secondary.orEmpty())
        }
        findViewById<View>(R.id.btnDnsBack).setOnClickListener(DnsSettingsClickListener(this, 0))
        findViewById<View>(R.id.btnSaveDns).setOnClickListener(DnsSettingsClickListener(this, 1))
        renderOptions()
    }

    /** Lists the presets with the chosen one checked; the custom fields show only for "custom". */
    fun renderOptions() {
        presetContainer.removeAllViews()
        for (preset in DnsPresets.PRESETS.filterIsInstance<DnsPreset>()) {
            val option = RadioButton(this)
            option.text = preset.name
            option.isChecked = preset.id == selectedOptionId
            option.setOnClickListener {
                selectedOptionId = preset.id
                renderOptions()
            }
            presetContainer.addView(option)
        }
        customSection.visibility = if (selectedOptionId == "custom") View.VISIBLE else View.GONE
        tvError.visibility = View.GONE
    }

    companion object {
        @JvmField
        var INIT_MARKER: Int = 0

        @JvmStatic
        fun isVpnConnected(): Boolean = VpnConnectionState.isConnected()
    }
}
