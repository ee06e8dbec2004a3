/*
 * All the countries on one screen, which the variant A home opens over itself: the country list
 * (CountryListFragment) under a back and a refresh button.
 */
package de.blinkt.openvpn.feature.home

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import app.home.ServerListClickListener
import de.blinkt.openvpn.databinding.FragmentAllConnectionsBinding
import de.blinkt.openvpn.vpnservice.ui.CountryListFragment
import io.securevpn.android.R

class AllConnectionsFragment : Fragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.fragment_all_connections, container, false)
        FragmentAllConnectionsBinding.bind(view)
        view.findViewById<View>(R.id.btnBackAll).setOnClickListener(ServerListClickListener(this, 0))
        view.findViewById<View>(R.id.btnRefreshAll).setOnClickListener(ServerListClickListener(this, 1))
        if (savedInstanceState == null) {
            childFragmentManager.beginTransaction()
                .replace(R.id.allConnectionsContainer, CountryListFragment(), "CountryListFragment")
                .commit()
        }
        return view
    }
}
