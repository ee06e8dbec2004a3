package de.blinkt.openvpn.fragments

import android.os.Bundle
import android.view.View
import androidx.fragment.app.DialogFragment
import app.base.BaseActivity
import io.securevpn.android.R

/**
 * The appearance screen that Settings opens: one row each for the light or dark mode, the colour
 * preset, the theme colour and the font, each opening its picker.
 */
class ThemeActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_theme)
        row(R.id.rowThemeMode) { ThemeSettingsDialogFragment() }
        row(R.id.rowThemePreset) { ThemePresetPickerDialogFragment() }
        row(R.id.rowThemeColor) { ThemeColorSliderSheet() }
        row(R.id.rowThemeFont) { FontPickerSheet() }
        findViewById<View>(R.id.btnThemeBack).setOnClickListener { finish() }
    }

    private fun row(id: Int, picker: () -> DialogFragment) {
        findViewById<View>(id).setOnClickListener {
            if (!supportFragmentManager.isStateSaved) picker().show(supportFragmentManager, "theme_picker_$id")
        }
    }
}
