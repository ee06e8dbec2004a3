package de.blinkt.openvpn.activities

import android.os.Bundle
import app.base.BaseActivity
import de.blinkt.openvpn.fragments.WebViewFragment

/**
 * The affiliate page that the promo notification's tap opens: the "url" extra in a
 * [WebViewFragment], under the "title" extra in the action bar. The page is the one entry of the
 * back stack, so [BackStackChangeListener] closes the screen when it is popped.
 */
class AffiliateWebActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        title = intent.getStringExtra("title")
        supportFragmentManager.addOnBackStackChangedListener(BackStackChangeListener(0, this))
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .replace(android.R.id.content, WebViewFragment().apply { arguments = intent.extras })
                .addToBackStack(null)
                .commit()
        }
    }
}
