package de.blinkt.openvpn.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.textfield.MaterialAutoCompleteTextView
import io.securevpn.android.R

/**
 * Screen for picking which country to auto-connect to, with a category dropdown built in code
 * above the country list.
 */
class AutoConnectToFragment : Fragment() {

    private lateinit var backButton: ImageView
    private lateinit var categoryDropdown: MaterialAutoCompleteTextView
    private lateinit var chevronIcon: ImageView
    private lateinit var contentContainer: LinearLayout
    private lateinit var recyclerView: RecyclerView

    private val categories = arrayOf(
        "Standard", "P2P", "Onion Over VPN", "Obfuscated servers", "Double VPN", "Recents"
    )

    /**
     * Tracks whether contentContainer is showing; toggleDropdown is the only place that flips it,
     * so both must change together.
     */
    private var expanded = false

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_autoconnect_to, container, false)
    }

    // Helper function to convert a 2-letter country code to the country's display name
    companion object {
        /**
         * Turns a region code into a display name in the default locale, for example "de" to
         * "Germany" under English. A code that Locale.Builder rejects, or one with no display
         * name, comes back uppercased, for example "xyz" to "XYZ".
         */
        fun toCountryName(countryCode: String): String {
            return try {
                java.util.Locale.Builder()
                    .setRegion(countryCode.uppercase(java.util.Locale.ROOT))
                    .build()
                    .displayCountry
                    .takeIf { it.isNotEmpty() }
                    ?: countryCode.uppercase(java.util.Locale.ROOT)
            } catch (e: Exception) {
                countryCode.uppercase(java.util.Locale.ROOT)
            }
        }
    }


    private fun toggleDropdown() {
        if (expanded) {
            contentContainer.visibility = View.GONE
            // 0° is the closed position and 180° the open one. Each turn takes 200 ms.
            chevronIcon.animate().rotation(0f).setDuration(200).start()
            expanded = false
        } else {
            contentContainer.visibility = View.VISIBLE
            chevronIcon.animate().rotation(180f).setDuration(200).start()
            expanded = true
        }
    }
}
