/*
 * Scans camera frames for a QR code and accepts only a custom-scheme family deep link or an https
 * invite link whose last path segment is 24 or 64 characters long. That segment goes back to the
 * caller in a RESULT_OK intent. onCreate builds the screen, pads it for system bars, and then
 * either starts scanning or asks for camera permission. If permission is denied, a rationale
 * overlay with a shortcut to system settings appears. onResume and onPause start and stop the
 * camera with the activity, and the handled flag makes the first accepted scan final.
 */
package de.blinkt.openvpn.family

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import app.shared.Analytics
import app.shared.FontPreferences
import app.shared.ThemeManager
import com.google.zxing.BarcodeFormat
import com.google.zxing.ResultPoint
import com.journeyapps.barcodescanner.BarcodeCallback
import com.journeyapps.barcodescanner.BarcodeResult
import com.journeyapps.barcodescanner.DecoratedBarcodeView
import com.journeyapps.barcodescanner.DefaultDecoderFactory
import de.blinkt.openvpn.ui.VmpToast
import feedback.ScanFeedback
import io.securevpn.android.R

/**
 * Scans family invite QR codes (secvpn://family/<token> or an https invite link)
 * and returns the token in the result intent.
 * Requires CAMERA permission.
 */
class FamilyQrScannerActivity : AppCompatActivity() {

    private lateinit var barcodeView: DecoratedBarcodeView
    private lateinit var processingOverlay: View
    private lateinit var rationaleOverlay: View
    /**
     * Set once the first token is accepted. After that, later decode callbacks return at once and
     * onResume no longer restarts the camera.
     */
    private var handled = false

    /**
     * Registered as a field so it exists before the activity starts, which the Activity Result API
     * requires. The callback receives whether CAMERA was granted.
     */
    private val requestCamera = registerForActivityResult(
        ActivityResultContracts.RequestPermission(),
        ::onCameraPermissionResult,
    )
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ThemeManager.applyTheme(this)
        FontPreferences.applyTheme(this)
        setContentView(R.layout.activity_family_qr_scanner)
        applyEdgeToEdgeInsets()
        Analytics.logScreenView("FamilyScanQr", "FamilyQrScannerActivity")
        barcodeView = findViewById(R.id.barcodeView)
        processingOverlay = findViewById(R.id.processingOverlay)
        rationaleOverlay = findViewById(R.id.rationaleOverlay)
        barcodeView.setStatusText("")
        // Restricts the decoder to QR codes, so other barcode formats never reach the callback.
        barcodeView.getBarcodeView().setDecoderFactory(DefaultDecoderFactory(listOf(BarcodeFormat.QR_CODE)))
        findViewById<View>(R.id.btnCancel).setOnClickListener { finish() }
        findViewById<View>(R.id.btnRationaleCancel).setOnClickListener { finish() }
        findViewById<View>(R.id.btnOpenSettings).setOnClickListener { openAppSettings() }
        ensureCameraThenScan()
    }

    override fun onResume() {
        super.onResume()
        if (!handled && hasCamera()) {
            // A still-visible rationale means scanning never began, for example when CAMERA was
            // granted in system settings and the user came back. In that case the full
            // startScanning setup runs; otherwise only the camera preview resumes.
            if (rationaleOverlay.getVisibility() == View.VISIBLE) startScanning() else barcodeView.resume()
        }
    }

    override fun onPause() {
        super.onPause()
        barcodeView.pause()
    }

    private fun applyEdgeToEdgeInsets() {
        val window = getWindow()
        WindowCompat.setDecorFitsSystemWindows(window, false)
        val root = findViewById<View?>(R.id.scannerRoot) ?: return
        val btnCancel = findViewById<View?>(R.id.btnCancel)
        val bottomPanel = findViewById<View?>(R.id.instructionsPanel)
        val rationaleOverlay = findViewById<View?>(R.id.rationaleOverlay)
        // Base margins and paddings are read once, outside the listener. Each inset pass then adds
        // insets to the layout's own values instead of stacking them on the previous pass's
        // result.
        val cancelBaseTop = (btnCancel?.getLayoutParams() as? ViewGroup.MarginLayoutParams)?.topMargin ?: 0
        val cancelBaseEnd = (btnCancel?.getLayoutParams() as? ViewGroup.MarginLayoutParams)?.marginEnd ?: 0
        val bottomBaseStart = bottomPanel?.getPaddingLeft() ?: 0
        val bottomBaseEnd = bottomPanel?.getPaddingRight() ?: 0
        val bottomBaseBottom = bottomPanel?.getPaddingBottom() ?: 0
        val rationaleBaseTop = rationaleOverlay?.getPaddingTop() ?: 0
        val rationaleBaseBottom = rationaleOverlay?.getPaddingBottom() ?: 0
        ViewCompat.setOnApplyWindowInsetsListener(root) { _, insets ->
            val systemBars = insets.getInsets(519)
            val cutoutInsets = insets.getInsets(WindowInsetsCompat.Type.displayCutout())
            val extraTop = systemBars.top
            val extraBottom = systemBars.bottom
            val extraEnd = systemBars.right
            // Takes the larger of the bar and cutout heights. For example, a base top margin of
            // 16px, a 24px status bar and a 32px cutout give a cancel margin of 16 + 32 = 48px.
            val topInset = maxOf(extraTop, cutoutInsets.top)
            if (btnCancel != null && btnCancel.getLayoutParams() is ViewGroup.MarginLayoutParams) {
                val lp = btnCancel.getLayoutParams() as ViewGroup.MarginLayoutParams
                val startMargin = lp.leftMargin
                lp.setMargins(startMargin, cancelBaseTop + topInset, lp.rightMargin, lp.bottomMargin)
                lp.marginEnd = cancelBaseEnd + extraEnd
                btnCancel.setLayoutParams(lp)
            }
            if (bottomPanel != null) {
                bottomPanel.setPadding(
                    bottomBaseStart + systemBars.left,
                    bottomPanel.getPaddingTop(),
                    bottomBaseEnd + extraEnd,
                    bottomBaseBottom + extraBottom,
                )
            }
            if (rationaleOverlay != null) {
                rationaleOverlay.setPadding(
                    rationaleOverlay.getPaddingLeft(),
                    rationaleBaseTop + topInset,
                    rationaleOverlay.getPaddingRight(),
                    rationaleBaseBottom + extraBottom,
                )
            }
            // Returning CONSUMED stops these insets from being passed on to child views, so every
            // adjustment has to be made here.
            WindowInsetsCompat.CONSUMED
        }
    }

    private fun ensureCameraThenScan() {
        if (hasCamera()) {
            startScanning()
        } else {
            requestCamera.launch(Manifest.permission.CAMERA)
        }
    }

    private fun hasCamera(): Boolean = ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED

    private fun onCameraPermissionResult(granted: Boolean) {
        if (granted) startScanning() else showRationale()
    }

    /**
     * Opens this app's system details page, where the user can grant CAMERA after a denial.
     */
    fun openAppSettings() {
        startActivity(Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", getPackageName(), null)))
    }

    private fun showRationale() {
        // INVISIBLE, unlike GONE, keeps the scanner's layout space while the rationale covers it.
        barcodeView.setVisibility(View.INVISIBLE)
        rationaleOverlay.setVisibility(View.VISIBLE)
    }

    private fun startScanning() {
        rationaleOverlay.setVisibility(View.GONE)
        barcodeView.setVisibility(View.VISIBLE)
        barcodeView.resume()
        // The callback fires for every decoded frame until the view is paused. Rejected codes
        // therefore show a toast each time they are seen, and scanning continues.
        barcodeView.decodeContinuous(object : BarcodeCallback {
            override fun barcodeResult(result: BarcodeResult) {
                if (handled) return
                val token = parseToken(result.text) ?: run {
                    VmpToast.show(this@FamilyQrScannerActivity, R.string.family_scanner_invalid)
                    return
                }
                // handled is set before pausing and finishing, so callbacks for frames already
                // decoded return immediately.
                handled = true
                barcodeView.pause()
                processingOverlay.setVisibility(View.VISIBLE)
                ScanFeedback.onSuccess(barcodeView)
                // The key string matches EXTRA_SCANNED_TOKEN, the key callers use to read the
                // token.
                setResult(RESULT_OK, Intent().putExtra("extra_scanned_token", token))
                finish()
            }

            override fun possibleResultPoints(resultPoints: List<ResultPoint>) {}
        })
    }

    /**
     * Returns null for null text, text that fails to parse, a link that is neither the family deep
     * link nor an https path under /family/invite/, or a last segment whose length is not 24 or
     * 64. For example, a deep link ending in a 24-character segment returns that segment, while a
     * 23-character one is rejected.
     */
    private fun parseToken(raw: String?): String? {
        if (raw == null) return null
        // Any exception thrown while parsing becomes null instead of propagating.
        val uri = runCatching { Uri.parse(raw) }.getOrNull() ?: return null
        val isDeepLink = uri.getScheme() == "secvpn" && uri.getHost() == "family"
        val isUniversalLink = uri.getScheme() == "https" && uri.getHost() == "account.provider.example" && (uri.getPath()?.startsWith("/family/invite/") ?: false)
        if (!isDeepLink && !isUniversalLink) return null
        val segment = uri.getLastPathSegment() ?: return null
        return if (segment.length == 64 || segment.length == 24) segment else null
    }

    companion object {
        /**
         * Intent extra key under which the scanned token is returned.
         */
        const val EXTRA_SCANNED_TOKEN = "extra_scanned_token"
    }
}
