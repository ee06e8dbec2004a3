/*
 * Shows the user's support tickets in a RecyclerView, with pull-to-refresh, deletion behind a
 * confirmation dialog, and buttons to start a new ticket or compose an email. The view binding
 * exists only between onCreateView and onDestroyView. Adapter, swipe handling and listeners are
 * wired in onViewCreated, which then starts CollectWhenStartedCoroutine under the view lifecycle.
 * Refreshes reach the view model from the pull gesture, the accessibility action, onPause and
 * reloadOnReturn in onStart. The push nudge gets its view in onViewCreated, is stopped on pause
 * and loses its view when the view is destroyed.
 */
package de.blinkt.openvpn.feature.support.ui.list

import accessibility.AccessibilityActions
import app.shared.Analytics
import app.support.list.SupportListCollector
import app.support.list.SupportListEvent
import app.support.list.SupportListUi
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupMenu
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.appcompat.widget.TooltipCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModelProvider
import app.support.list.SupportListAction
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewModelScope
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import de.blinkt.openvpn.databinding.FragmentSupportListBinding
import app.support5.TicketRow
import de.blinkt.openvpn.ui.VmpDialog
import de.blinkt.openvpn.ui.VmpToast
import de.blinkt.openvpn.ui.VmpToastType
import dispatch.SupportDispatch
import app.support.list.SwipeToDeleteCallback
import email.EmailIntents
import io.securevpn.android.R
import kotlinx.coroutines.launch
import push.PushNudgeController
import support.Navigator

class SupportListFragment : Fragment() {

    /**
     * Non-null only between onCreateView and onDestroyView, so every binding!! read assumes the
     * view currently exists.
     */
    internal var binding: FragmentSupportListBinding? = null
    val viewModel: SupportListViewModel by viewModels { SupportListAction(this, 2).invoke() as ViewModelProvider.Factory }
    /**
     * Built with this fragment, but its view reference is set only in onViewCreated and cleared in
     * onDestroyView.
     */
    internal val pushNudge = PushNudgeController(this)

    /**
     * Assigned in onViewCreated, and reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    internal lateinit var adapter: SupportListAdapter
    internal var hasLoaded = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (savedInstanceState != null) return
        // Log the page view once; a restored instance doesn't count again.
        val source = arguments?.getString("source")
            ?.takeIf { SupportDispatch.sourcePattern.matches(it) }
            ?: "support_entry"
        // The source is the "source" argument only when the whole string matches sourcePattern, so
        // a missing or non-matching value sends support_entry; runCatching keeps a tracking
        // exception from failing onCreate.
        runCatching {
            Analytics.logEvent(
                "support_page_viewed",
                mapOf("source" to source),
            )
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        // The layout is inflated with attachToRoot false because the fragment manager adds the
        // returned root to the container itself.
        val b = FragmentSupportListBinding.bind(
            inflater.inflate(
                R.layout.fragment_support_list,
                container,
                false,
            ),
        )
        binding = b
        return b.rootView
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Detach adapter so RecyclerView rebind events don't touch disposed
        // views, and drop the nudge's view reference.
        binding!!.recycler.adapter = null
        pushNudge.view = null
        // Dropping the binding releases the view tree while the fragment instance may stay alive
        // on the back stack.
        binding = null
    }

    override fun onStart() {
        super.onStart()
        val model = viewModel
        // Launched in viewModelScope, not a fragment scope, so reloadOnReturn keeps running if the
        // fragment stops first and is cancelled only when the view model is cleared.
        model.viewModelScope.launch { model.reloadOnReturn() }
    }

    override fun onPause() {
        super.onPause()
        pushNudge.stop()
        // Requests a refresh on every pause, on top of the pull, accessibility and onStart
        // reloads.
        viewModel.refresh()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val nudgeView: View = view.findViewById(R.id.supportPushNudge)
        pushNudge.view = nudgeView
        nudgeView.findViewById<View>(R.id.supportPushNudgeAction).setOnClickListener { pushNudge.onActionClicked() }
        // Runs only after the view is assigned, so the nudge has something to update.
        pushNudge.update()
        val b = binding!!

        // Back pops this fragment manager's back stack instead of finishing the activity.
        b.back.setOnClickListener { parentFragmentManager.popBackStack() }
        TooltipCompat.setTooltipText(b.back, getString(R.string.support_list_back))

        // ---- RecyclerView ----
        adapter = SupportListAdapter(
            ::onRowTapped,
            ::confirmDelete,
            ::showRowMenu,
        )
        // The adapter above gets a tap callback that opens the conversation and two delete
        // callbacks, and both of those go through confirmDelete's dialog.
        val recycler = b.recycler
        recycler.layoutManager = LinearLayoutManager(requireContext())
        recycler.adapter = adapter
        // Adapter changes don't change the RecyclerView's own size.
        recycler.setHasFixedSize(true)
        // No change animations: rebinds update items in place.
        recycler.itemAnimator = null

        // Swipe-to-delete
        val touchHelper = ItemTouchHelper(SwipeToDeleteCallback(this))
        // Swipe gestures are handled by SwipeToDeleteCallback, which is given this fragment.
        touchHelper.attachToRecyclerView(recycler)

        // ---- Swipe refresh ----
        with(b.swipe) {
            setColorSchemeResources(R.color.brand_bright_blue)
            setProgressBackgroundColorSchemeResource(R.color.surface_card)
            // Only allow pull-to-refresh when the list is scrolled to top.
            setOnChildScrollUpCallback { _, _ ->
                recycler.canScrollVertically(-1)
            }
            // Pull-to-refresh calls the same refresh as onPause and the accessibility action.
            setOnRefreshListener { hasLoaded = true; viewModel.refresh() }
        }

        // ---- Accessibility refresh action on the list and the empty state ----
        listOf(recycler, b.state).forEach { target ->
            AccessibilityActions.add(target, getString(R.string.support_list_refresh)) { viewModel.refresh() }
        }

        // ---- FAB buttons ----
        b.writeToUs.setOnClickListener { openScreen(SupportScreenRoute.NEW_TICKET) }
        b.emailUs.setOnClickListener { sendSupportEmail() }

        // ---- Collect state ----
        viewLifecycleOwner.lifecycleScope.launch { CollectWhenStartedCoroutine() }
    }

    private fun onRowTapped(row: TicketRow) {
        // The route target is built from the id that the row derives with conversationId().
        openScreen(SupportScreenRoute.conversation(row.conversationId()))
    }

    private fun showRowMenu(anchor: View, row: TicketRow) {
        // A single-item menu anchored to the row's view, whose only entry leads to the delete
        // dialog.
        val popup = PopupMenu(requireContext(), anchor)
        popup.menu.add(R.string.support_list_delete_confirm).setOnMenuItemClickListener {
            confirmDelete(row)
            // Returning true marks the menu click as consumed.
            true
        }
        popup.show()
    }

    fun confirmDelete(row: TicketRow) {
        val id = row.ticketId
        // Rows with neither a ticket id nor a subject get no dialog, but a row with only one of
        // them still does.
        if (id == null && row.clientTicketId == null) return
        // requireContext would throw once the fragment is detached, so late callbacks stop here.
        if (!isAdded) return
        VmpDialog.with(requireContext())
            .destructive()
            .title(R.string.support_list_delete_title)
            .message(R.string.support_list_delete_message)
            .positive(R.string.support_list_delete_confirm) { viewModel.delete(row) }
            .negative(R.string.support_list_delete_keep)
            .show()
    }

    fun sendSupportEmail() {
        val ctx = requireContext()
        val subject = getString(R.string.support_list_email_subject)
        // Two blank lines leave room for the user's text above a footer such as "1.2.0 · Android
        // 13".
        val body = buildString {
            appendLine()
            appendLine()
            append("1.2.0 \u00b7 Android ${Build.VERSION.RELEASE}")
        }
        // When open returns false, the no-email-app handler runs and an info toast is shown as
        // well.
        if (!EmailIntents.open(ctx, subject, body)) {
            EmailIntents.onNoEmailApp(ctx)
            VmpToast.show(
                ctx,
                R.string.support_list_no_email_app,
                VmpToastType.INFO,
                true,
            )
        }
    }

    /**
     * Navigation goes through Navigator with this fragment as the host.
     */
    internal fun openScreen(target: Fragment) = Navigator.open(this, target)

    internal suspend fun render(ui: SupportListUi) = SupportListCollector(this, 0).emit(ui)

    internal suspend fun onEvent(event: SupportListEvent) = SupportListCollector(this, 1).emit(event)

    internal fun showEmptyState(
        @DrawableRes iconRes: Int,
        @StringRes messageRes: Int,
        @StringRes actionLabelRes: Int?,
        onAction: (() -> Any?)?,
    ) {
        // Callers must run while the view exists, or binding!! throws.
        val b = binding!!
        b.state.visibility = View.VISIBLE
        b.stateIcon.setImageResource(iconRes)
        b.stateText.setText(messageRes)
        val actionBtn = b.stateButton
        // A null label hides the button and leaves its old text and listener untouched, while a
        // non-null label shows it and rebinds both.
        actionBtn.visibility = if (actionLabelRes == null) View.GONE else View.VISIBLE
        if (actionLabelRes != null) {
            actionBtn.setText(actionLabelRes)
            actionBtn.setOnClickListener { onAction?.invoke() }
        }
    }
}
