package de.blinkt.openvpn.feature.support.ui.list

import app.support.dispatch.collectWhenStarted

/** Collects the list's state and events while the view is started (app.support.dispatch.collectWhenStarted). */
internal suspend fun SupportListFragment.CollectWhenStartedCoroutine() = collectWhenStarted(this)
