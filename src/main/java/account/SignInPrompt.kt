package account

import android.app.Activity
import android.content.Context
import android.content.Intent
import de.blinkt.openvpn.activities.LoginV2Activity

/**
 * Sends a signed-out user who tried something that needs an account to the sign-in screen;
 * source tells the sign-in screen where the user came from (auth_source).
 */
object SignInPrompt {
    @JvmStatic
    fun show(context: Context, source: String) {
        val intent = Intent(context, LoginV2Activity::class.java).putExtra("auth_source", source)
        if (context !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        context.startActivity(intent)
    }
}
