/*
 * Hosts the login and sign-up pages in a two-page ViewPager2 under a collapsible app bar with a
 * custom tab strip. Subclasses pick the first page through getStartTab, which also decides which
 * fragment gets the caller's auth source and which screen view is logged. The insets listener
 * feeds topInset and dismissOnTapOutside. dispatchTouchEvent uses the flag to hide the keyboard on
 * taps outside every TextInputLayout, and scrollAppBarTo uses the inset to keep the app bar from
 * collapsing past the tabs.
 */
package de.blinkt.openvpn.activities

import android.animation.ValueAnimator
import android.graphics.Rect
import android.os.Bundle
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.os.bundleOf
import androidx.core.view.ViewCompat
import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import androidx.activity.addCallback
import app.auth.ui.AuthTabsHost
import app.auth.ui.ColorEvaluators
import androidx.core.view.OnApplyWindowInsetsListener
import androidx.core.view.WindowCompat
import app.navigation.BackPressHandler
import app.shared.Analytics
import app.shared.FontPreferences
import app.shared.ThemeManager
import androidx.core.view.WindowInsetsCompat
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.textfield.TextInputLayout
import de.blinkt.openvpn.auth2.ui.LoginFragment
import de.blinkt.openvpn.auth2.ui.SignupFragment
import io.securevpn.android.R
import kotlin.math.abs
import kotlin.ranges.coerceIn

abstract class AuthHostActivity : AppCompatActivity(), AuthTabsHost {
    private lateinit var btnClose: ImageButton
    private lateinit var appBar: AppBarLayout
    private lateinit var tvTitle: TextView
    lateinit var authTabs: FrameLayout
    lateinit var pager: ViewPager2
    /**
     * This is the running app bar offset animation. scrollAppBarTo cancels it before starting
     * another, and onDestroy cancels it so no update writes to the behavior afterwards.
     */
    private var offsetAnimator: ValueAnimator? = null
    private var touchSlop = 0
    private var downX = 0f
    private var downY = 0f
    private var signInColor = 0
    private var signUpColor = 0
    /**
     * The field starts at -1, so a start tab of 0 or 1 always differs from it and its screen view
     * is logged once in onCreate.
     */
    @JvmField var selectedPage = -1
    /**
     * Records which title tvTitle currently shows; applyTabOffset calls setText only when the
     * offset crosses 0.5 and this flag flips.
     */
    private var signUpShown = false
    var dismissOnTapOutside = false

    /**
     * Returns the page to open on: 0 opens the login page and 1 opens the sign-up page.
     */
    abstract fun getStartTab(): Int

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // 1. Basic Setup
        ThemeManager.applyTheme(this)
        FontPreferences.applyTheme(this)

        onBackPressedDispatcher.addCallback(this, onBackPressed = BackPressHandler(3, this))

        WindowCompat.setDecorFitsSystemWindows(window, false)
        setContentView(R.layout.activity_auth_host)

        // 2. View References
        val rootView = findViewById<View>(R.id.authRoot)
        btnClose = findViewById(R.id.btnClose)
        touchSlop = ViewConfiguration.get(this).scaledTouchSlop
        val coordinator = findViewById<View>(R.id.authCoordinator)
        appBar = findViewById(R.id.authAppBar)
        tvTitle = findViewById(R.id.tvTitle)
        authTabs = findViewById(R.id.authTabs)
        val tabIndicator = findViewById<View>(R.id.tabIndicator)
        val signInTab = findViewById<TextView>(R.id.tabSignIn)
        val signUpTab = findViewById<TextView>(R.id.tabSignUp)
        pager = findViewById(R.id.authPager)

        // 3. Edge to Edge Insets
        val insetListener = OnApplyWindowInsetsListener { view, insets ->
            // Side insets pad the root; the top inset pads the coordinator. Tap-outside dismissal
            // is on only while the keyboard shows.
            val bar = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            view.setPadding(bar.left, 0, bar.right, 0)
            coordinator.setPadding(coordinator.paddingLeft, bar.top, coordinator.paddingRight, coordinator.paddingBottom)
            topInset = bar.top
            dismissOnTapOutside = insets.getInsets(WindowInsetsCompat.Type.ime()).bottom > 0
            insets
        }
        ViewCompat.setOnApplyWindowInsetsListener(rootView, insetListener)

        // 4. Colors
        signInColor = getColor(R.color.white)
        signUpColor = getColor(R.color.auth_hint)

        // 5. Adapter & Page Change Callback
        val authSource = intent.getStringExtra("auth_source") ?: "unknown"
        // Only the fragment for the start tab gets the caller's source. With getStartTab()
        // returning 1, the login page gets "login_tab" and the sign-up page gets the "auth_source"
        // extra, or "unknown" when the extra is absent.
        val loginSource = if (getStartTab() == 0) authSource else "login_tab"
        val signupSource = if (getStartTab() == 1) authSource else "signup_tab"

        pager.adapter = object : FragmentStateAdapter(this) {
            override fun createFragment(position: Int): Fragment {
                return if (position == 0) LoginFragment().apply {
                    arguments = bundleOf("arg_auth_source" to loginSource)
                } else SignupFragment().apply {
                    arguments = bundleOf("arg_auth_source" to signupSource)
                }
            }
            override fun getItemCount(): Int = 2
        }

        // Set initial position without animation
        pager.setCurrentItem(getStartTab(), false)

        // 6. Tab Sync Logic
        pager.registerOnPageChangeCallback(AuthPageChangeListener(this, tabIndicator, signInTab, signUpTab))

        // Setup tab layout after pager is setup
        if (authTabs.isLaidOut && !authTabs.isLayoutRequested) {
            // The tab width is already final here, so the strip is painted at once at offset 0f or
            // 1f. Before the first layout the width is 0 and the indicator would be skipped, so
            // placement is left to a layout change listener.
            applyTabOffset(this, authTabs, tabIndicator, signInTab, signUpTab, getStartTab().toFloat())
        } else {
            authTabs.addOnLayoutChangeListener(AuthTabsLayoutListener(this, tabIndicator, signInTab, signUpTab))
        }

        val startTab = getStartTab()
        if (startTab != selectedPage) {
            selectedPage = startTab
            when (startTab) {
                0 -> Analytics.logScreenView("Login", "AuthHostActivity")
                else -> Analytics.logScreenView("Signup", "AuthHostActivity")
            }
        }

        // 7. Click Listeners
        signInTab.setOnClickListener { pager.setCurrentItem(0, true) }
        signUpTab.setOnClickListener { pager.setCurrentItem(1, true) }
        btnClose.setOnClickListener { finish() }
    }

    /**
     * Records where a gesture starts. A release moving less than touchSlop on both axes is a tap:
     * with a slop of 8, a release 5 px right and 3 px down counts, but one 15 px down does not.
     * When the keyboard is up and such a tap lands outside every TextInputLayout, the event is
     * still dispatched first so the tapped view reacts. The keyboard hide is then posted, so it
     * runs after this event is handled.
     */
    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        when (ev.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                downX = ev.rawX
                downY = ev.rawY
            }
            MotionEvent.ACTION_UP -> {
                val isClick = (abs(ev.rawX - downX) < touchSlop) &&
                              (abs(ev.rawY - downY) < touchSlop)
                if (dismissOnTapOutside && isClick) {
                    val root = window.decorView
                    val insideContainer = isTouchInside(root, ev.rawX.toInt(), ev.rawY.toInt())
                    if (!insideContainer) {
                        val handled = super.dispatchTouchEvent(ev)
                        root.post { WindowCompat.getInsetsController(window, root).hide(WindowInsetsCompat.Type.ime()) }
                        return handled
                    }
                }
            }
        }
        return super.dispatchTouchEvent(ev)
    }

    override fun onDestroy() {
        offsetAnimator?.cancel()
        super.onDestroy()
    }

    override fun getAppBar(): AppBarLayout = appBar

    /**
     * Returns null when the app bar's layout params are not CoordinatorLayout params or its
     * behavior is not an AppBarLayout.Behavior.
     */
    override fun getAppBarBehavior(): AppBarLayout.Behavior? {
        val p = appBar.layoutParams
        val b = (p as? CoordinatorLayout.LayoutParams)?.behavior
        return b as? AppBarLayout.Behavior
    }

    /**
     * The target is a collapse distance in pixels, i.e. the negated topAndBottomOffset. The cap is
     * the collapse that brings the tabs' top to 8 dp below topInset, limited to totalScrollRange
     * and floored at 0. With density 2.75 the margin is 22 px; an offset of -50, tabs at y 400 and
     * topInset 80 give 50+400-80-22 = 348, and a range of 300 caps a target of 500 at 300. The
     * method returns the clamped target, or 0 with no animation when there is no behavior.
     */
    override fun scrollAppBarTo(target: Int): Int {
        val behavior = getAppBarBehavior() ?: return 0
        val marginTop = (resources.displayMetrics.density * 8).toInt()
        val tabLoc = IntArray(2)
        authTabs.getLocationInWindow(tabLoc)
        val maxAllowed = -(getAppBarBehavior()?.topAndBottomOffset ?: 0) + tabLoc[1] - topInset - marginTop
        val maxCollapse = appBar.totalScrollRange.coerceAtMost(maxAllowed.coerceAtLeast(0))
        val clamped = target.coerceIn(0, maxCollapse)

        // Any animation in flight is stopped even when no new one starts, so the offset stays
        // where that animation left it.
        offsetAnimator?.cancel()

        val current = -(getAppBarBehavior()?.topAndBottomOffset ?: 0)
        if (current != clamped) {
            offsetAnimator = ValueAnimator.ofInt(current, clamped).apply {
                duration = 180
                addUpdateListener { behavior.topAndBottomOffset = -(it.animatedValue as Int) }
                start()
            }
        }
        return clamped
    }

    /**
     * The scratch rect is shared by every isTouchInside call. Each call reads it before recursing,
     * so children overwriting it does no harm.
     */
    private val hitRect = Rect()

    /**
     * Searches depth first and returns true only when the point lies inside the visible screen
     * rect of a shown TextInputLayout. Hidden views and views not under the point cut off their
     * whole subtree, and a hit leaf of any other type counts as outside.
     */
    fun isTouchInside(view: View, rawX: Int, rawY: Int): Boolean {
        if (!view.isShown) return false
        view.getGlobalVisibleRect(hitRect)
        if (!hitRect.contains(rawX, rawY)) return false
        if (view is TextInputLayout) return true

        if (view is ViewGroup) {
            for (i in 0 until view.childCount) {
                if (isTouchInside(view.getChildAt(i), rawX, rawY)) return true
            }
            return false
        }
        return false
    }

    var topInset = 0

    /** The pager's page as a fraction, for placing the tab indicator after layout. */
    fun currentTabFraction(): Float = pager.currentItem.toFloat()

    /**
     * An offset of 0 means the sign-in tab and 1 means the sign-up tab, with fractions in between
     * during a swipe. The offset is clamped to 0..1 for the indicator, the colors and the title
     * alpha.
     */
    companion object {
        @JvmStatic
        fun applyTabOffset(
            activity: AuthHostActivity,
            tabs: FrameLayout,
            indicator: View,
            signIn: TextView,
            signUp: TextView,
            offset: Float
        ) {
            val evaluator = ColorEvaluators.ARGB_EVALUATOR
            val c_signIn = activity.signInColor
            val c_signUp = activity.signUpColor

            // The indicator spans half the inner width. With a width of 400 and padding of 20 on
            // each side this gives 180, so an offset of 0.25 moves it 45 px and blends each tab's
            // text 25% toward the other tab's color. Before layout the width is 0, and only the
            // title part runs.
            val indicatorWidth = (tabs.width - tabs.paddingLeft - tabs.paddingRight) / 2
            if (indicatorWidth > 0) {
                val progress = offset.coerceIn(0f, 1f)
                val clampedOffset = indicatorWidth * progress

                val params = indicator.layoutParams
                // The params are reset only when the width changes, so calls on every frame do not
                // each request a layout.
                if (params.width != indicatorWidth) {
                    params.width = indicatorWidth
                    indicator.layoutParams = params
                    indicator.requestLayout()
                }

                indicator.translationX = clampedOffset
                val signInEval = ColorEvaluators.ARGB_EVALUATOR
                signIn.setTextColor(signInEval.evaluate(progress, c_signIn, c_signUp) as Int)
                signUp.setTextColor(signInEval.evaluate(progress, c_signUp, c_signIn) as Int)
            }

            val crossfade = offset.coerceIn(0f, 1f)
            // The title alpha is |1 - 2t|: 1 at 0, 0.5 at 0.25, 0 at 0.5 and back to 1 at 1. The
            // text switches at 0.5, where the alpha reaches 0, so the change is not seen.
            activity.tvTitle.alpha = abs(1f - (crossfade * 2f))
            val shouldShowSignUp = offset >= 0.5f
            if (shouldShowSignUp != activity.signUpShown) {
                activity.signUpShown = shouldShowSignUp
                activity.tvTitle.setText(if (shouldShowSignUp) R.string.signup_title else R.string.login_title)
            }
        }
    }
}
