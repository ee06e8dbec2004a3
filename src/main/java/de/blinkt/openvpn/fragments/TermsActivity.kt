package de.blinkt.openvpn.fragments

import android.os.Bundle
import app.base.BaseActivity

/**
 * The terms pages, opened from the settings: [TermsFragment] lists them and opens each in a
 * [WebViewFragment] above it. The list is the first entry of the back stack, so the screen closes
 * when it is popped (its back button or the system back).
 */
class TermsActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        supportFragmentManager.addOnBackStackChangedListener {
            if (supportFragmentManager.backStackEntryCount == 0) finish()
        }
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .replace(android.R.id.content, TermsFragment())
                .addToBackStack(null)
                .commit()
        }
    }
}
