/*
 * Bottom-sheet version of the URL scan flow, built on view binding. The binding exists only
 * between onCreateView and onDestroyView, and onViewCreated creates a new DohService and
 * AntivirusStore for each view. Both the scan button and any keyboard editor action call scanUrl,
 * which swaps the input panel for the loading panel. It then launches UrlScanResultCoroutine in
 * the view's lifecycle scope. showVerdict fills in the icon and text, and openUrlExternally opens
 * links, trying Custom Tabs before a plain view intent.
 */
package de.blinkt.openvpn.fragments.antivirus

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import androidx.browser.customtabs.CustomTabsIntent
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import de.blinkt.openvpn.databinding.BottomsheetUrlScanBinding
import de.blinkt.openvpn.ui.VmpToast
import app.support2.DohService
import io.securevpn.android.R
import kotlinx.coroutines.launch

class UrlScanBottomSheet : BottomSheetDialogFragment() {

    var _binding: BottomsheetUrlScanBinding? = null
    /**
     * Throws NullPointerException if read before onCreateView or after onDestroyView.
     */
    val binding get() = _binding!!

    lateinit var presenter: DohService
    lateinit var reportStore: AntivirusStore

    @JvmField var lastUrl: String? = null
    @JvmField var scanJob: UrlVerdict? = null
    @JvmField var scanning = false

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val inflated = inflater.inflate(R.layout.bottomsheet_url_scan, container, false)
        _binding = BottomsheetUrlScanBinding.bind(inflated)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Cleared so the fragment, which can outlive its view, does not keep destroyed views
        // reachable.
        _binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        presenter = DohService(requireContext(), 12)
        reportStore = AntivirusStore(requireContext())

        // Resizing for the keyboard keeps the URL field visible above it.
        dialog?.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)

        binding.btnClose.setOnClickListener { dismiss() }

        binding.btnScan.setOnClickListener {
            scanUrl(binding.etUrl.text.toString())
        }

        // Every editor action is consumed and triggers a scan; blank text is dropped inside
        // scanUrl.
        binding.etUrl.setOnEditorActionListener { _, _, _ ->
            scanUrl(binding.etUrl.text.toString())
            true
        }

        binding.btnPrimary.setOnClickListener(UrlScanClickHandler(this, 2))
        binding.btnSecondary.setOnClickListener(UrlScanClickHandler(this, 3))
    }

    fun scanUrl(rawUrl: String) {
        if (rawUrl.isBlank()) return

        val imm = requireContext().getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
        imm?.hideSoftInputFromWindow(binding.etUrl.windowToken, 0)
        binding.etUrl.clearFocus()

        lastUrl = rawUrl

        // Only the loading panel stays visible while the scan runs.
        binding.inputState.visibility = View.GONE
        binding.resultState.visibility = View.GONE
        binding.loadingState.visibility = View.VISIBLE

        // The view lifecycle scope cancels the coroutine when the view is destroyed, the same
        // point at which the binding becomes null. lifecycleScope runs on the main dispatcher
        // unless told otherwise.
        viewLifecycleOwner.lifecycleScope.launch(block = UrlScanResultCoroutine(this, rawUrl))
    }

    fun openUrlExternally(url: String) {
        val parsed = Uri.parse(url)
        val context = requireContext()
        try {
            val customTabsIntent = CustomTabsIntent.Builder().setShowTitle(true).build()
            customTabsIntent.launchUrl(context, parsed)
        } catch (notFound: ActivityNotFoundException) {
            try {
                startActivity(Intent(Intent.ACTION_VIEW, parsed))
            } catch (error: Exception) {
                Log.w("UrlScanBottomSheet", "No browser available to open $url", error)
                // Unlike the activity, which uses literal text, both failure messages here come
                // from string resources.
                VmpToast.show(context, R.string.shield_scan_no_browser)
            }
        } catch (error: Exception) {
            Log.w("UrlScanBottomSheet", "Failed to open $url", error)
            VmpToast.show(context, R.string.shield_scan_open_failed)
        }
    }

    /**
     * All three arguments are resource ids; the same color resource tints both the icon and the
     * verdict text.
     */
    fun showVerdict(iconRes: Int, colorRes: Int, textRes: Int) {
        binding.imgVerdict.setImageResource(iconRes)
        binding.imgVerdict.imageTintList = ContextCompat.getColorStateList(
            requireContext(),
            colorRes
        )
        binding.tvVerdict.setText(textRes)
        binding.tvVerdict.setTextColor(requireContext().getColor(colorRes))
    }
}
