/*
 * Shows a menu of three policy pages and a back button. Each entry opens a WebViewFragment, which
 * receives its url and title as arguments. The new fragment replaces this one in the same
 * container and is added to the back stack. The back button pops that stack.
 */
package de.blinkt.openvpn.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.fragment.app.Fragment
import de.blinkt.openvpn.ui.VmpToast
import de.blinkt.openvpn.ui.VmpToastType
import io.securevpn.android.R

/**
 * Terms and Policies Fragment
 *
 * Provides access to Terms of Service, Auto-Renewal Policy, and Privacy Policy.
 * Each page is opened in a WebViewFragment.
 */
class TermsFragment : Fragment() {

    private lateinit var btnBack: ImageView
    private lateinit var btnTermsOfService: LinearLayout
    private lateinit var btnAutoRenewal: LinearLayout
    private lateinit var btnPrivacyPolicy: LinearLayout
    /**
     * Kept so that openPage can find the container this fragment's view was placed in.
     */
    private var rootView: View? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflate fragment layout
        return inflater.inflate(R.layout.fragment_terms, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        rootView = view

        // Initialize views with error handling
        try {
            btnBack = view.findViewById(R.id.btnBack)
            btnTermsOfService = view.findViewById(R.id.btnTermsOfService)
            btnAutoRenewal = view.findViewById(R.id.btnAutoRenewal)
            btnPrivacyPolicy = view.findViewById(R.id.btnPrivacyPolicy)
        } catch (e: Exception) {
            e.printStackTrace()
            VmpToast.show(requireContext(), "Error initializing views: ${e.message}", VmpToastType.ERROR)
        }

        // Setup click listeners with error handling
        try {
            // Back button
            btnBack.setOnClickListener {
                parentFragmentManager.popBackStack()
            }

            // Terms of Service
            btnTermsOfService.setOnClickListener {
                openPage(
                    "https://www.vendor.example/terms-of-service",
                    "Terms of Service"
                )
            }

            // Auto-Renewal Policy
            btnAutoRenewal.setOnClickListener {
                openPage(
                    "https://www.vendor.example/auto-renew",
                    "Automatic Renewal Policy"
                )
            }

            // Privacy Policy
            btnPrivacyPolicy.setOnClickListener {
                openPage(
                    "https://www.vendor.example/privacy-policy",
                    "Privacy Policy"
                )
            }
        } catch (e: Exception) {
            e.printStackTrace()
            VmpToast.show(requireContext(), "Error setting up click listeners: ${e.message}", VmpToastType.ERROR)
        }
    }

    /**
     * Helper to open pages using WebViewFragment
     */
    private fun openPage(url: String, title: String) {
        try {
            val fragment = WebViewFragment().apply {
                arguments = Bundle().apply {
                    putString("url", url)
                    putString("title", title)
                }
            }

            // The new page goes into the same container that holds this fragment's root view,
            // found through the view's parent id; when the root has no parent ViewGroup, it falls
            // back to the activity's content view.
            val containerId = (rootView?.parent as? ViewGroup)?.id ?: android.R.id.content

            // Adding the transaction to the back stack is what lets the back button, or this
            // screen's own popBackStack, return to this menu.
            parentFragmentManager.beginTransaction()
                .replace(containerId, fragment, null)
                .addToBackStack(null)
                .commit()
        } catch (e: Exception) {
            e.printStackTrace()
            VmpToast.show(requireContext(), "Error opening page: ${e.message}", VmpToastType.ERROR)
        }
    }

}
