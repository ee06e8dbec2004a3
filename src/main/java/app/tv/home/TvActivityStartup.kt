/*
 * Runs AttachLoader's load inside withContext(y1_2.A) and only after it finishes asks the activity
 * to refresh its location.
 */
package app.tv.home

import android.content.Context
import bj.y1_2
import de.blinkt.openvpn.tv.TvActivity
import kotlinx.coroutines.withContext

class TvActivityStartup(private val activity : TvActivity, private val context: Context) {

    suspend fun start(){
        withContext(y1_2.A){
            AttachLoader(context).load()
        }
        activity.refreshLocation()
    }


}
