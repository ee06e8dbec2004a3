/*
 * Shows VPN servers in a RecyclerView, filling it from the repository's cached list, from an
 * activity-scoped view model's LiveData and from a fetch that runs on a background thread. Every
 * source ends in updateServerList, which hands the list to showServers. showServers swaps the
 * adapter's data, fills the ranked-ID text and hides the progress, error and retry views. The view
 * is built in onCreateView and wired in onViewCreated. The service is bound at the end of
 * onViewCreated and unbound in onDestroyView, and bindRequested keeps those two calls paired.
 */
package de.blinkt.openvpn.vpnservice.ui

import app.alwayson.MultiServiceConnection
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ProgressBar
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import de.blinkt.openvpn.activities.data.CountryGroup
import de.blinkt.openvpn.fragments.ObserverAdapter
import de.blinkt.openvpn.ui.VmpToast
import de.blinkt.openvpn.ui.VmpToastType
import de.blinkt.openvpn.vpnservice.model.Server
import de.blinkt.openvpn.vpnservice.service.VpnConnectionService
import de.blinkt.openvpn.vpnservice.ui.adapter.ServerAdapter
import de.blinkt.openvpn.vpnservice.viewmodel.ServerListViewModel
import io.securevpn.android.R
import leaderboard.ui.FragmentClickListener
import leaderboard.ui.ServerFilterFunctions
import app.media.ActionHandler
import app.serverlist2.ServerListObserver
import app.serverrepo.ServerRepository
import app.ui.ServerFetchTask

class VpnServerListFragment : Fragment()
{
    /**
     * The view fields are assigned in onCreateView and onViewCreated, so reading any of them
     * earlier throws UninitializedPropertyAccessException.
     */
    lateinit var serverAdapter: ServerAdapter
    lateinit var progressBar: ProgressBar
    lateinit var textViewError: TextView
    lateinit var buttonRetry: Button
    lateinit var textFserver: TextView
    lateinit var textFastServer: TextView
    lateinit var textFastServerList: TextView
    lateinit var recyclerView: RecyclerView
    /**
     * The view model comes from the activity's ViewModelProvider, so it is shared across the
     * activity and outlives this fragment's view.
     */
    lateinit var viewModel: ServerListViewModel

    /**
     * connectVpn acts only when this is non-null and bound is true.
     */
    var vpnService: VpnConnectionService? = null

    var bound = false

    /**
     * Holds bindService's return value, so onDestroyView unbinds only a connection that was
     * actually requested; unbinding one that was never bound throws IllegalArgumentException.
     */
    private var bindRequested = false

    // Sets vpnService and bound once the service is connected
    private val serviceConnection = MultiServiceConnection(2, this)

    override fun onAttach(context: Context)
    {
        super.onAttach(context)

        Log.e("VpnServerListFragment", "onAttach")
    }

    override fun onCreate(savedInstanceState: Bundle?)
    {
        super.onCreate(savedInstanceState)

        Log.e("VpnServerListFragment", "onCreate")
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View
    {
        Log.e("VpnServerListFragment", "onCreateView")

        val view = inflater.inflate(R.layout.fragment_vpn_server_list, container, false)

        recyclerView    = view.findViewById(R.id.recyclerViewServers)
        progressBar     = view.findViewById(R.id.progressBar)
        textViewError   = view.findViewById(R.id.textViewError)
        buttonRetry     = view.findViewById(R.id.buttonRetry)
        textFserver     = view.findViewById(R.id.textViewFServer)
        textFastServer  = view.findViewById(R.id.textViewFastServer)
        textFastServerList = view.findViewById(R.id.textViewFastServerList)

        // The returned instance is not kept.
        ServerRepository.getInstance( requireContext() )

        return view
    }

    override fun onDestroy()
    {
        super.onDestroy()

        Log.e("VpnServerListFragment", "onDestroy")
    }

    override fun onDestroyView()
    {
        super.onDestroyView()

        Log.e("VpnServerListFragment", "onDestroyView")

        // Both flags are cleared after unbinding, so connectVpn refuses to act and a later
        // onViewCreated binds again from a clean state.
        if (bindRequested)
        {
            requireContext().unbindService(serviceConnection)

            bindRequested = false

            bound = false
        }

    }

    override fun onDetach()
    {
        super.onDetach()

        Log.e("VpnServerListFragment", "onDetach")
    }

    override fun onPause()
    {
        super.onPause()

        Log.e("VpnServerListFragment", "onPause")
    }

    override fun onResume()
    {
        super.onResume()

        Log.e("VpnServerListFragment", "onResume")
    }

    override fun onStart()
    {
        super.onStart()

        Log.e("VpnServerListFragment", "onStart")
    }

    override fun onStop()
    {
        super.onStop()

        Log.e("VpnServerListFragment", "onStop")
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?)
    {
        Log.e("VpnServerListFragment", "onViewCreated")

        val onConnectCallback   = ServerFilterFunctions(10)
        val onDetailsCallback   = ServerFilterFunctions(11)

        // The adapter starts empty and gets its data only through showServers.
        serverAdapter = ServerAdapter( emptyList(), onConnectCallback, onDetailsCallback)

        recyclerView.layoutManager  = LinearLayoutManager(recyclerView.context)
        recyclerView.adapter        = serverAdapter
        recyclerView.setNestedScrollingEnabled(false)

        val serverListSize = serverAdapter.servers.size

        viewModel = ViewModelProvider(requireActivity()).get(ServerListViewModel::class.java)

        // The observer is tied to viewLifecycleOwner, so LiveData stops delivering to it once this
        // view is destroyed.
        viewModel.servers.observe( viewLifecycleOwner, ObserverAdapter( ServerListObserver(this, 0), 4 ) )

        // Load cached servers first
        val cachedServers = viewModel.repository.getCachedServerList()

        // A null or empty cache changes nothing here, so the error and retry views keep the
        // visibility set in the layout.
        if (!cachedServers.isNullOrEmpty())
        {
            textViewError.visibility = View.GONE

            buttonRetry.visibility   = View.GONE

            updateServerList( cachedServers )
        }

        val repository = viewModel.repository

        // Fetch the server list on a background thread
        Thread( ServerFetchTask( repository, 6, ActionHandler( 22, ServerListObserver(this, 1) ) ) ).start()

        // This reads the LiveData's current value directly, so a list already present is shown
        // without waiting for the observer. The same list may then be shown twice, once from the
        // cache and once from here.
        val servers = viewModel.servers.value

        if ( servers != null )
        {
            if ( servers.isNotEmpty() )
            {
                updateServerList( servers )
            }
        }

        buttonRetry.setOnClickListener( FragmentClickListener( 2, this ) )

        textFserver.visibility = View.GONE

        textFserver.text = "User IP"

        textFastServer.visibility = View.GONE

        textFastServer.text = "Fastest Server"

        textFastServerList.visibility = View.GONE

        textFastServerList.text = "Fastest Server List"

        // BIND_AUTO_CREATE creates the service if it isn't running. A false return leaves
        // bindRequested false, so no unbind is attempted later.
        bindRequested = requireContext().bindService(Intent(requireContext(), VpnConnectionService::class.java), serviceConnection, Context.BIND_AUTO_CREATE)
    }

    fun connectVpn(context: Context)
    {
        // The local copy lets the null check smart-cast, since the mutable property could change
        // between the check and its use.
        val vpnService = vpnService

            // Check if VPN service is initialized
        if ( vpnService != null && bound)
        {
            VpnConnectionService.disconnect(vpnService, requireContext())
        }
        else
        {
            VmpToast.show( context, "VPN service not available", VmpToastType.ERROR)

            Log.e("VpnServerListFragment", "VPN service is null or not bound")
        }
    }

    /**
     * Replaces the adapter's whole list and calls notifyDataSetChanged, so every row is rebound
     * rather than only the changed ones.
     */
    fun showServers(d1: List<Server>)
    {
            // Update RecyclerView with all server details
        serverAdapter.servers = d1

        serverAdapter.notifyDataSetChanged()

        val serverListSize = serverAdapter.servers.size

        val sorted = viewModel.getCachedSortedServerIds()

        // Lists the view model's sorted IDs one per line, numbered from 1; for example, IDs a and
        // b give "1. a" and "2. b" on separate lines.
        textFastServerList.text = sorted.mapIndexed { i, id -> "${i + 1}. $id" }.joinToString("\n")

        val grouped = d1.groupBy { it.countryCode }

        val result  = grouped.map { (countryCode, serverList) ->

            CountryGroup(countryCode, serverList)

        }

            // Update UI
        progressBar.visibility = View.GONE
        // These views are hidden whether d1 is empty or not.
        textViewError.visibility = View.GONE
        buttonRetry.visibility   = View.GONE

        Log.i("VPN_SERVICE:" + "VpnServerListFragment", "All server details cached. Showing server list.")
    }

    /**
     * Both branches end in showServers, so an empty result clears the adapter and hides the
     * progress bar instead of showing an error.
     */
    fun updateServerList(result: List<Server>)
    {
        var filteredServers: List<Server> = emptyList()

        if (result.isNotEmpty())
        {
            filteredServers = result

            val totalServers = serverAdapter.servers.size

            progressBar.visibility = View.GONE
            textViewError.visibility = View.GONE
            buttonRetry.visibility = View.GONE

            showServers(filteredServers)
        }
        else
        {
            // The visibility changes in the branch above are skipped here, but showServers sets
            // the same ones.
            showServers(emptyList())
        }


    }

}
