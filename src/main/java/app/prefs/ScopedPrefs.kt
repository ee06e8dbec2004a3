package app.prefs

import android.content.Context
import android.content.SharedPreferences
import app.dispatch2.JsonListCodec

/** The split-tunnel settings file that the split-tunnel screen saves into. */
fun Context.getScopedPrefs(): SharedPreferences = JsonListCodec(this, 2).prefs
