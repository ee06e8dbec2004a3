/*
 * Full-screen URL checker. onCreate applies theme and fonts, builds the DohService and
 * AntivirusStore, and wires the views and buttons. A URL that arrives through a share (ACTION_SEND
 * text) or a view intent (data string) is trimmed, put in the field and scanned at once. startScan
 * resets the screen into a loading state and hands the work to ShowUrlResultCoroutine. The two
 * action buttons use ActionClickListener codes 2 and 3, and openInBrowser opens a link with a
 * fallback chain.
 */
package de.blinkt.openvpn.fragments.antivirus

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.ImageButton
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.browser.customtabs.CustomTabsIntent
import androidx.lifecycle.lifecycleScope
import com.google.android.material.button.MaterialButton
import com.google.android.material.textfield.TextInputEditText
import de.blinkt.openvpn.ui.VmpToast
import de.blinkt.openvpn.ui.VmpToastType
import app.support2.DohService
import io.securevpn.android.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import app.engagement.EngagementNotifier
import app.shared.FontPreferences
import app.shared.ThemeManager

class UrlCheckActivity : AppCompatActivity() {

    lateinit var presenter: DohService
    lateinit var reportStore: AntivirusStore

    lateinit var urlInput: TextInputEditText
    lateinit var scanButton: MaterialButton
    lateinit var progressBar: ProgressBar
    lateinit var verdictView: TextView
    lateinit var detailView: TextView
    lateinit var primaryButton: MaterialButton
    lateinit var secondaryButton: MaterialButton

    /**
     * Holds the URL most recently passed to startScan, exactly as given, which is untrimmed when
     * it comes from the field.
     */
    @JvmField var lastUrl: String? = null
    @JvmField var scanJob: UrlVerdict? = null
    @JvmField var scanning = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ThemeManager.applyTheme(this)
        FontPreferences.applyTheme(this)
        setContentView(R.layout.activity_url_check)
        EngagementNotifier.applyEdgeToEdge(this)

        presenter = DohService(this, 12)
        reportStore = AntivirusStore(this)

        urlInput = findViewById(R.id.etUrl)
        scanButton = findViewById(R.id.btnScan)
        progressBar = findViewById(R.id.progress)
        verdictView = findViewById(R.id.tvVerdict)
        detailView = findViewById(R.id.tvDetail)
        primaryButton = findViewById(R.id.btnPrimary)
        secondaryButton = findViewById(R.id.btnSecondary)

        findViewById<ImageButton>(R.id.btnClose).setOnClickListener { finish() }
        scanButton.setOnClickListener { startScan(urlInput.text.toString()) }

        // Both buttons share one listener class, told apart by codes 2 and 3; startScan hides them
        // at the start of each scan.
        primaryButton.setOnClickListener(ActionClickListener(this, 2))
        secondaryButton.setOnClickListener(ActionClickListener(this, 3))

        // A URL shared to or opened with this activity is scanned right away.
        intent?.let { incoming ->
            val initialUrl = when (incoming.action) {
                Intent.ACTION_SEND -> incoming.getStringExtra(Intent.EXTRA_TEXT)
                Intent.ACTION_VIEW -> incoming.dataString
                else -> null
            }
            // A null or blank incoming URL leaves the screen idle, with an empty field and no
            // scan.
            if (initialUrl != null && !initialUrl.isBlank()) {
                urlInput.setText(initialUrl.trim())
                startScan(initialUrl.trim())
            }
        }
    }

    fun startScan(rawUrl: String) {
        // Blank input returns before any UI change, so nothing is hidden or disabled.
        if (rawUrl.isBlank()) return

        val inputMethodManager = getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
        // The safe cast means the keyboard-hiding step is skipped if no InputMethodManager is
        // returned.
        inputMethodManager?.hideSoftInputFromWindow(urlInput.windowToken, 0)
        urlInput.clearFocus()

        lastUrl = rawUrl
        // Clearing the old verdict and hiding both action buttons removes stale results before the
        // new outcome arrives; this method does not re-enable the scan button.
        scanButton.isEnabled = false
        progressBar.visibility = View.VISIBLE
        verdictView.text = ""
        detailView.text = ""
        primaryButton.visibility = View.GONE
        secondaryButton.visibility = View.GONE

        // The block runs on Dispatchers.IO inside lifecycleScope, so it is cancelled when the
        // activity is destroyed; it receives this activity and the raw URL.
        lifecycleScope.launch(Dispatchers.IO, block = ShowUrlResultCoroutine(this, rawUrl))
    }

    fun openInBrowser(url: String) {
        val parsed = Uri.parse(url)
        // A Custom Tab is tried first. If no activity can handle it, a plain ACTION_VIEW is tried
        // next, and an error toast appears if that fails too. Any other failure of the Custom Tab
        // is logged and shown with a different message.
        try {
            val customTabsIntent = CustomTabsIntent.Builder().setShowTitle(true).build()
            customTabsIntent.launchUrl(this, parsed)
        } catch (notFound: ActivityNotFoundException) {
            try {
                startActivity(Intent(Intent.ACTION_VIEW, parsed))
            } catch (error: Exception) {
                Log.w("UrlCheckActivity", "No browser available to open $url", error)
                VmpToast.show(
                    this,
                    "No browser available to open this link",
                    VmpToastType.ERROR
                )
            }
        } catch (error: Exception) {
            Log.w("UrlCheckActivity", "Failed to open $url", error)
            VmpToast.show(this, "Couldn't open this link", VmpToastType.ERROR)
        }
    }
}
