/*
 * Captures List<RecentServer> as a runtime Type for Gson despite generic erasure.
 */
package de.blinkt.openvpn.feature.home

import com.google.gson.reflect.TypeToken
import de.blinkt.openvpn.activities.data.RecentServer

class HomeVariantAFragmentRecentServersWriteType : TypeToken<List<RecentServer>>()
