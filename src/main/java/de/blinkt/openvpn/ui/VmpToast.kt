/*
 * The app's styled toast: view_vmp_toast with an icon tile for the VmpToastType, the message and
 * an optional detail line. Callers name the flags in several ways: long, isLong, longDuration and
 * forceLongDuration all ask for the long duration; error, isError and success pick the type.
 */
package de.blinkt.openvpn.ui

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import io.securevpn.android.R

object VmpToast {

    @JvmStatic
    fun show(
        activity: Context,
        title: CharSequence?,
        type: VmpToastType? = VmpToastType.INFO,
        longDuration: Boolean = false,
        body: CharSequence? = null,
        showRetry: Boolean = false,
        long: Boolean = false,
        isLong: Boolean = false,
        forceLongDuration: Boolean = false,
        error: Boolean = false,
        isError: Boolean = false,
        success: Boolean = false,
        anchor: Boolean = false,
        showToast: Boolean = true,
        isLongToast: Boolean = false,
    ): Toast? {
        // Returns null without a toast when showToast is false or the title is null or empty.
        if (!showToast || title.isNullOrEmpty()) return null
        // The error flags win over success and over type. For example, success = true with isError
        // = true gives ERROR, and a null type falls back to INFO.
        val kind = when {
            error || isError -> VmpToastType.ERROR
            success -> VmpToastType.SUCCESS
            else -> type ?: VmpToastType.INFO
        }
        val view = LayoutInflater.from(activity).inflate(R.layout.view_vmp_toast, null, false)
        view.findViewById<TextView>(R.id.vmpToastMessage).text = title
        val detail = view.findViewById<TextView>(R.id.vmpToastDetail)
        detail.text = body
        detail.visibility = if (body.isNullOrEmpty()) View.GONE else View.VISIBLE
        view.findViewById<ImageView>(R.id.vmpToastIcon).setImageResource(
            when (kind) {
                VmpToastType.SUCCESS -> R.drawable.ic_check
                VmpToastType.WARNING -> R.drawable.ic_toast_warning
                VmpToastType.ERROR -> R.drawable.support_list_ic_error
                else -> R.drawable.ic_notif_info
            }
        )
        // The application context is preferred over the passed context, with the passed context
        // used when it is null.
        val toast = Toast(activity.applicationContext ?: activity)
        // The setter is deprecated, and on recent Android versions a toast with a custom view is
        // not shown while the app is in the background.
        @Suppress("DEPRECATION")
        toast.view = view
        // Any one of the five long flags gives LENGTH_LONG.
        toast.duration = if (longDuration || long || isLong || forceLongDuration || isLongToast) Toast.LENGTH_LONG else Toast.LENGTH_SHORT
        toast.show()
        return toast
    }

    @JvmStatic
    fun show(
        activity: Context,
        title: Int,
        type: VmpToastType? = VmpToastType.INFO,
        longDuration: Boolean = false,
        showRetry: Boolean = false,
        anchor: Boolean = false,
        skipSave: Boolean = false,
    ): Toast? = show(activity, activity.getString(title), type, longDuration, showRetry = showRetry)
}
