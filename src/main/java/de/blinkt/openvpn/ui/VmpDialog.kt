/*
 * The app's dialog, built in chained steps: VmpDialog.with(context).icon(..).title(..)
 * .message(..).positive(..).negative(..).show(). It shows dialog_vmp in an AlertDialog; a button's
 * action may be a Kotlin lambda, a Runnable or a DialogInterface.OnClickListener, and each button
 * closes the dialog after its action.
 */
package de.blinkt.openvpn.ui

import android.content.Context
import android.content.DialogInterface
import android.content.res.ColorStateList
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.google.android.material.button.MaterialButton
import io.securevpn.android.R

/**
 * The constructor is private, so instances come only from with(context). Each setter returns this,
 * and nothing is inflated until show().
 */
class VmpDialog private constructor(private val context: Context) {

    /**
     * 0 means no tint. destructive() and premium() each set a colour resource, and the later call
     * wins.
     */
    private var accent = 0
    /**
     * Only shows a spinner when no customView is set.
     */
    private var loading = false
    private var iconRes = 0
    private var title: CharSequence? = null
    private var message: CharSequence? = null
    private var content: View? = null
    private var cancelable = true
    private var dismissAction: Any? = null
    /**
     * Slot 0 is positive, 1 is neutral and 2 is negative, matching the order of ids and which in
     * show(). Setting the same button again replaces its slot.
     */
    private val buttons = arrayOfNulls<Pair<CharSequence, Any?>>(3)

    fun destructive() = apply { accent = R.color.error_color }
    fun premium() = apply { accent = R.color.brand_gold }
    fun loading() = apply { loading = true }
    fun icon(res: Int) = apply { iconRes = res }
    /**
     * getText keeps any styling spans in the resource.
     */
    fun title(res: Int) = title(context.getText(res))
    fun title(text: CharSequence?) = apply { title = text }
    fun message(res: Int) = message(context.getText(res))
    fun message(text: CharSequence?) = apply { message = text }
    fun customView(view: View) = apply { content = view }
    fun cancelable(value: Boolean) = apply { cancelable = value }
    fun onDismiss(action: Any?) = apply { dismissAction = action }

    fun positive(res: Int, action: Any? = null) = positive(context.getText(res), action)
    fun positive(text: CharSequence, action: Any? = null) = apply { buttons[0] = text to action }
    fun neutral(res: Int, action: Any? = null) = neutral(context.getText(res), action)
    fun neutral(text: CharSequence, action: Any? = null) = apply { buttons[1] = text to action }
    fun negative(res: Int, action: Any? = null) = negative(context.getText(res), action)
    fun negative(text: CharSequence, action: Any? = null) = apply { buttons[2] = text to action }

    fun show(): AlertDialog {
        // No parent is given, because AlertDialog.setView attaches the root.
        val root = LayoutInflater.from(context).inflate(R.layout.dialog_vmp, null, false)
        val dialog = AlertDialog.Builder(context).setView(root).setCancelable(cancelable).create()
        val icon = root.findViewById<ImageView>(R.id.vmpDialogIcon)
        if (iconRes != 0) icon.setImageResource(iconRes)
        // With iconRes 0 the whole icon wrap is hidden, not just the image.
        root.findViewById<View>(R.id.vmpDialogIconWrap).visibility = if (iconRes != 0) View.VISIBLE else View.GONE
        // bindText hides the view when the text is null or empty.
        bindText(root.findViewById(R.id.vmpDialogTitle), title)
        bindText(root.findViewById(R.id.vmpDialogMessage), message)
        val holder = root.findViewById<FrameLayout>(R.id.vmpDialogContent)
        when {
            // content must not already have a parent, since addView throws in that case.
            content != null -> holder.addView(content)
            loading -> holder.addView(ProgressBar(context))
            else -> holder.visibility = View.GONE
        }
        val ids = intArrayOf(R.id.vmpDialogPositive, R.id.vmpDialogNeutral, R.id.vmpDialogNegative)
        for (i in ids.indices) {
            val button = root.findViewById<MaterialButton>(ids[i])
            val spec = buttons[i]
            if (spec == null) {
                button.visibility = View.GONE
                continue
            }
            button.text = spec.first
            // The accent tints only the positive button.
            if (i == 0 && accent != 0) button.backgroundTintList = ColorStateList.valueOf(context.getColor(accent))
            val which = intArrayOf(DialogInterface.BUTTON_POSITIVE, DialogInterface.BUTTON_NEUTRAL, DialogInterface.BUTTON_NEGATIVE)[i]
            // The click runs the slot's action through run() with its DialogInterface constant,
            // then dismisses the dialog. For example, a negative OnClickListener receives
            // BUTTON_NEGATIVE.
            button.setOnClickListener { onButtonClick(dialog, Runnable { run(spec.second, dialog, which) }, it) }
        }
        // When all three slots are empty, the whole button row is hidden.
        root.findViewById<View>(R.id.vmpDialogButtons).visibility = if (buttons.all { it == null }) View.GONE else View.VISIBLE
        // Button clicks dismiss the dialog, so this action also fires after any button's action,
        // as well as on back or an outside tap when cancelable. It always gets 0 as which.
        dismissAction?.let { action -> dialog.setOnDismissListener { run(action, it, 0) } }
        dialog.show()
        return dialog
    }

    private fun bindText(view: TextView, text: CharSequence?) {
        view.text = text
        view.visibility = if (text.isNullOrEmpty()) View.GONE else View.VISIBLE
    }

    companion object {
        @JvmStatic
        fun with(context: Context) = VmpDialog(context)

        /** A button's click: its action runs, then the dialog closes. */
        @JvmStatic
        fun onButtonClick(dialog: AlertDialog, action: Runnable?, view: View) {
            action?.run()
            dialog.dismiss()
        }

        @JvmStatic
        fun onActionClick(dialog: AlertDialog, action: Runnable?, view: View) = onButtonClick(dialog, action, view)

        @Suppress("UNCHECKED_CAST")
        private fun run(action: Any?, dialog: DialogInterface, which: Int) {
            // Types are checked in this order, so an object that is both a Runnable and a listener
            // runs only as a Runnable. A no-argument lambda is a Function0, a one-argument lambda
            // receives the dialog, and null or any other type does nothing.
            when (action) {
                is Runnable -> action.run()
                is DialogInterface.OnClickListener -> action.onClick(dialog, which)
                is DialogInterface.OnDismissListener -> action.onDismiss(dialog)
                is Function0<*> -> action.invoke()
                is Function1<*, *> -> (action as (Any?) -> Any?).invoke(dialog)
            }
        }
    }
}
