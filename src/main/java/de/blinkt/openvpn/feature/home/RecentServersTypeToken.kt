package de.blinkt.openvpn.feature.home

import com.google.gson.reflect.TypeToken

import de.blinkt.openvpn.activities.data.RecentServer

/** Gson type token for the list of recent servers loaded from preferences. */
class RecentServersTypeToken :
    TypeToken<List<RecentServer>>()
