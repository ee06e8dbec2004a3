/*
 * Shows the account's history events in a RecyclerView. onCreate applies theme and fonts, lays the
 * content edge to edge with the root's own padding handed to an insets listener, initialises
 * SessionManager2, and wires the close button and the list. It then shows the loading state and
 * launches loadAccountHistory on lifecycleScope. The nested Adapter holds the rows in its items
 * list and binds each entry as an AccountHistoryItem.
 */
package de.blinkt.openvpn.activities

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.ViewCompat
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import session.SessionManager2
import app.shared.FontPreferences
import app.shared.ThemeManager
import app.shared.WindowInsetsPaddingListener
import androidx.core.view.WindowCompat
import de.blinkt.openvpn.auth2.model.AccountHistoryItem
import io.securevpn.android.R
import kotlinx.coroutines.launch

class AccountHistoryV2Activity : AppCompatActivity() {
    lateinit var rv: RecyclerView
    lateinit var progress: ProgressBar
    lateinit var empty: TextView
    val adapter = Adapter()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ThemeManager.applyTheme(this)
        FontPreferences.applyTheme(this)
        WindowCompat.setDecorFitsSystemWindows(window, false)
        setContentView(R.layout.activity_account_history_v2)

        val root = findViewById<View>(R.id.rootLayout)
        // The padding is read once, before the listener is installed, so the listener receives the
        // padding declared in the layout rather than a value already changed by insets.
        val padLeft = root.paddingLeft
        val padTop = root.paddingTop
        val padRight = root.paddingRight
        val padBottom = root.paddingBottom
        ViewCompat.setOnApplyWindowInsetsListener(
            root,
            WindowInsetsPaddingListener(padLeft, padTop, padRight, padBottom)
        )

        SessionManager2.init(this)

        val btnClose = findViewById<ImageButton>(R.id.btnClose)
        btnClose.setOnClickListener { finish() }

        rv = findViewById(R.id.rvHistory)
        progress = findViewById(R.id.progressBar)
        empty = findViewById(R.id.tvEmpty)

        rv.layoutManager = LinearLayoutManager(this)
        rv.adapter = adapter

        // The screen opens in the loading state, with the spinner visible and both the list and
        // the empty text hidden. The coroutine runs in lifecycleScope, so it is cancelled along
        // with the activity.
        progress.visibility = View.VISIBLE
        empty.visibility = View.GONE
        rv.visibility = View.GONE
        lifecycleScope.launch { loadAccountHistory() }
    }

    class Adapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        /**
         * The list holds Any, so each entry is cast on bind; an entry that is not an
         * AccountHistoryItem throws ClassCastException in onBindViewHolder.
         */
        val items = ArrayList<Any>() // List<AccountHistoryItem>

        override fun getItemCount(): Int = items.size

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            val v = LayoutInflater.from(parent.context)
                .inflate(R.layout.item_account_history, parent, false)
            // The row is inflated without attaching to parent, because RecyclerView attaches the
            // holder's view itself.
            return AttachState(v)
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val h = holder as AttachState
            val item = items[position] as AccountHistoryItem

            // The status gets its first character uppercased, e.g. "deleted" becomes "Deleted",
            // and a null status shows "Event". The date prefers deletedAt, then createdAt, then an
            // empty string.
            h.statusText.text = item.status?.replaceFirstChar { it.uppercase() } ?: "Event"
            h.dateText.text = item.deletedAt ?: item.createdAt ?: ""
            h.reasonText.text = item.deletionReason ?: ""
            // The reason row is hidden for null or blank text, so a reason made only of spaces
            // takes no room even though its text is set.
            h.reasonText.visibility =
                if (item.deletionReason.isNullOrBlank()) View.GONE else View.VISIBLE
        }
    }
}
