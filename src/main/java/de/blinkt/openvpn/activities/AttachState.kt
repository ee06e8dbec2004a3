package de.blinkt.openvpn.activities

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import io.securevpn.android.R

/**
 * A row of the account history (item_account_history): what happened, when, and why.
 */
class AttachState(view: View) : RecyclerView.ViewHolder(view) {
    val statusText: TextView = view.findViewById(R.id.tvAction)
    val dateText: TextView = view.findViewById(R.id.tvDate)
    val reasonText: TextView = view.findViewById(R.id.tvReason)
}
