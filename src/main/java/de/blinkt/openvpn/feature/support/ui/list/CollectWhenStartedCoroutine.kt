package de.blinkt.openvpn.feature.support.ui.list

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import app.support.list.LoadSupportListCoroutine
import kotlinx.coroutines.CoroutineScope

/** Collects the list's state and events while the view is started (LoadSupportListCoroutine). */
@Suppress("UNCHECKED_CAST")
internal suspend fun SupportListFragment.CollectWhenStartedCoroutine() =
    viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED, LoadSupportListCoroutine(this, null) as suspend CoroutineScope.() -> Unit)
