/*
 * Runs the family-plan screen for whichever role the repository's status reports: owner, member or
 * independent. refreshStatus fetches the status on the IO dispatcher and hands it to
 * applyStatusResult. renderStatus hides every role block, shows the ones for the role, and starts
 * further loads in lifecycleScope: received or sent invitations, and the QR bitmap. Clicks reach
 * the companion's static handlers through FamilyActionClickListener. Repository actions go through
 * simpleAction, which shows the progress view and runs the call off the main thread. An invite
 * token, from the intent or from the QR scanner, goes to repo.accept, and its result goes to
 * applyAcceptInvitationResult.
 */
package de.blinkt.openvpn.family

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import app.base.BaseActivity
import com.google.android.material.button.MaterialButton
import de.blinkt.openvpn.activities.LoginV2Activity
import de.blinkt.openvpn.ui.VmpToast
import io.securevpn.android.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * The family plan screen: the owner shares an invite link and its QR and invites by e-mail, a
 * member sees the owner and can leave, and anyone else accepts or rejects received invitations.
 * An invite token comes in as "extra_invite_token" (deep link, login) or from the QR scanner.
 */
class FamilyActivity : BaseActivity() {
    internal val repo = FamilyRepository()
    /**
     * shareLinkClick reads this and does nothing unless it holds an Owner status that carries an
     * invitation token.
     */
    internal var currentStatus: FamilyStatus? = null

    /**
     * Assigned in onCreate right after setContentView; the companion's handlers read several of
     * these through the activity, so they must not run before onCreate.
     */
    internal lateinit var progress: View
    internal lateinit var statusBlock: View
    internal lateinit var ivStatusIcon: ImageView
    internal lateinit var tvStatusPrimary: TextView
    internal lateinit var tvStatusSecondary: TextView
    internal lateinit var receivedBlock: View
    internal lateinit var inviteBlock: View
    internal lateinit var sentBlock: View
    internal lateinit var membersBlock: View
    internal lateinit var cardQr: View
    internal lateinit var btnInvite: MaterialButton
    internal lateinit var btnGetPremium: View
    internal lateinit var btnLeave: View
    internal lateinit var btnShareLink: View
    internal lateinit var etInviteEmail: EditText
    internal lateinit var tvSentHeader: TextView
    internal lateinit var tvMembersHeader: TextView
    internal lateinit var containerSent: LinearLayout
    internal lateinit var containerReceived: LinearLayout
    internal lateinit var containerMembers: LinearLayout
    internal lateinit var imgFamilyQr: ImageView

    /** The app icon drawn in the middle of the invite QR. */
    internal val appLogo: Bitmap? by lazy { BitmapFactory.decodeResource(resources, R.drawable.logo_vmp) }

    /**
     * The launcher is registered as a field, during construction, because
     * registerForActivityResult must be called before the activity is started. A cancelled scan,
     * or one that returns no token extra, does nothing.
     */
    private val scanner = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        val token = result.data?.getStringExtra(FamilyQrScannerActivity.EXTRA_SCANNED_TOKEN)
        if (result.resultCode == RESULT_OK && token != null) acceptToken(token)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_family)
        progress = findViewById(R.id.progress)
        statusBlock = findViewById(R.id.statusBlock)
        ivStatusIcon = findViewById(R.id.ivStatusIcon)
        tvStatusPrimary = findViewById(R.id.tvStatusPrimary)
        tvStatusSecondary = findViewById(R.id.tvStatusSecondary)
        receivedBlock = findViewById(R.id.receivedBlock)
        inviteBlock = findViewById(R.id.inviteBlock)
        sentBlock = findViewById(R.id.sentBlock)
        membersBlock = findViewById(R.id.membersBlock)
        cardQr = findViewById(R.id.cardQr)
        btnInvite = findViewById(R.id.btnInvite)
        btnGetPremium = findViewById(R.id.btnGetPremium)
        btnLeave = findViewById(R.id.btnLeave)
        btnShareLink = findViewById(R.id.btnShareLink)
        etInviteEmail = findViewById(R.id.etInviteEmail)
        tvSentHeader = findViewById(R.id.tvSentHeader)
        tvMembersHeader = findViewById(R.id.tvMembersHeader)
        containerSent = findViewById(R.id.containerSent)
        containerReceived = findViewById(R.id.containerReceived)
        containerMembers = findViewById(R.id.containerMembers)
        imgFamilyQr = findViewById(R.id.imgFamilyQr)

        findViewById<View>(R.id.btnClose).setOnClickListener(FamilyActionClickListener(this, 0))
        btnInvite.setOnClickListener(FamilyActionClickListener(this, 1))
        findViewById<View>(R.id.btnScan).setOnClickListener(FamilyActionClickListener(this, 2))
        btnShareLink.setOnClickListener(FamilyActionClickListener(this, 3))
        btnLeave.setOnClickListener(FamilyActionClickListener(this, 4))
        cardQr.setOnClickListener(FamilyActionClickListener(this, 5))
        findViewById<View>(R.id.btnReceivedCta).setOnClickListener(FamilyActionClickListener(this, 6))

        // A token from a deep link is accepted once; a recreation keeps the bundle and skips it.
        val token = intent.getStringExtra("extra_invite_token")
        // Otherwise, with no token or on a recreation, the status is loaded instead; in each case
        // one of the two loads starts.
        if (savedInstanceState == null && token != null) acceptToken(token) else refreshStatus()
    }

    /** Loads the status, then the lists that the role shows. */
    fun refreshStatus() {
        // The progress view is shown here, and nothing in this method hides it again.
        progress.visibility = View.VISIBLE
        lifecycleScope.launch {
            // Only the repository call runs on the IO dispatcher; the coroutine resumes on the
            // main thread, and lifecycleScope cancels it if the activity is destroyed first.
            val status = withContext(Dispatchers.IO) { repo.status() }
            applyStatusResult(status)
        }
    }

    internal fun renderStatus(status: FamilyStatus) {
        // Every role block starts hidden, so a block from an earlier role does not stay visible
        // when the role changes; each branch below shows only its own.
        for (v in listOf(receivedBlock, inviteBlock, sentBlock, membersBlock, cardQr, btnGetPremium, btnLeave, btnShareLink)) {
            v.visibility = View.GONE
        }
        when (status) {
            is FamilyStatus.Independent -> lifecycleScope.launch {
                val received = withContext(Dispatchers.IO) { repo.invitationsReceived() }
                renderIndependentStatus((received as? FamilyResult.Success)?.value?.invitations.orEmpty(), status)
            }
            is FamilyStatus.Owner -> {
                statusBlock.visibility = View.VISIBLE
                ivStatusIcon.setImageResource(R.drawable.diversity_3_24)
                tvStatusPrimary.text = getString(R.string.family_owner_title)
                tvStatusSecondary.visibility = View.VISIBLE
                // The slot text is formatted from the member count and the slot limit, for example
                // 2 of 5.
                tvStatusSecondary.text = getString(R.string.family_slots, status.totalMembers, status.maxSlots)
                inviteBlock.visibility = View.VISIBLE
                btnInvite.isEnabled = true
                membersBlock.visibility = View.VISIBLE
                containerMembers.removeAllViews()
                // A member without an e-mail shows a dash; the join date is the detail line, and
                // these rows get no button.
                status.members.forEach { containerMembers.addView(actionRow(it.email ?: "—", it.joinedAt, null, null)) }
                // The QR card and the share button appear only when the status carries an
                // invitation token.
                val link = status.invitationToken?.let { inviteLink(it) }
                if (link != null) {
                    cardQr.visibility = View.VISIBLE
                    btnShareLink.visibility = View.VISIBLE
                    // The QR bitmap is built on the Default dispatcher, so the encoding work stays
                    // off the main thread.
                    lifecycleScope.launch(Dispatchers.Default) { FamilyActivityRenderQr(link, this@FamilyActivity).run() }
                }
                lifecycleScope.launch {
                    // The sent invitations load separately from the owner view; a failed call
                    // renders as an empty list.
                    val sent = withContext(Dispatchers.IO) { repo.invitationsSent() }
                    renderSentInvitations((sent as? FamilyResult.Success)?.value?.invitations.orEmpty())
                }
            }
            is FamilyStatus.Member -> {
                statusBlock.visibility = View.VISIBLE
                ivStatusIcon.setImageResource(R.drawable.diversity_3_24)
                tvStatusPrimary.text = getString(R.string.family_member_title)
                tvStatusSecondary.visibility = View.VISIBLE
                // A missing owner e-mail shows as an empty line.
                tvStatusSecondary.text = status.ownerEmail.orEmpty()
                btnLeave.visibility = View.VISIBLE
            }
        }
    }

    /** Signing in comes back here, with the invite that this screen was opened for. */
    internal fun requireLogin() {
        VmpToast.show(this, getString(R.string.family_sign_in), isError = true)
        // The token extra may be null if this screen was opened without an invite; it is passed on
        // as it is.
        startActivity(
            Intent(this, LoginV2Activity::class.java).putExtra("auth_source", "family")
                .putExtra("open_family_after_login", true)
                .putExtra("family_invite_token_after_login", intent.getStringExtra("extra_invite_token"))
        )
        // finish removes this screen, so the only way back to it goes through the login screen.
        finish()
    }

    internal fun showError(message: String?) {
        VmpToast.show(this, message, isError = true)
    }

    internal fun updateQrImage(bmp: Bitmap?) = renderQrBitmap(bmp)

    internal fun color(res: Int): Int = ContextCompat.getColor(this, res)

    /**
     * The count is used twice: to pick the plural form and as the format argument, so 1 picks the
     * singular form and 3 the plural.
     */
    internal fun invitationsTitle(count: Int): String =
        resources.getQuantityString(R.plurals.family_invitations_title, count, count)

    /**
     * Each invitation that has an id gives two rows: the owner and status with an Accept button,
     * then an untitled row with a Reject button. An invitation without an id is skipped, since
     * both actions need it.
     */
    internal fun renderReceived(received: List<InvitationDto>) {
        containerReceived.removeAllViews()
        received.forEach { inv ->
            val id = inv.id ?: return@forEach
            containerReceived.addView(actionRow(inv.ownerEmail ?: "—", inv.status, getString(R.string.family_accept)) {
                acceptInvitationClick(this, id, null)
            })
            containerReceived.addView(actionRow("", null, getString(R.string.family_reject)) {
                rejectInvitationClick(this, id, null)
            })
        }
    }

    /** A row of the lists: a title, an optional detail line and an optional button. */
    internal fun actionRow(title: String, detail: String?, action: String?, onClick: (() -> Unit)?): View {
        // Rows are built in code as a vertical stack: the title, then the detail if there is one,
        // then the button.
        val row = LinearLayout(this).apply { orientation = LinearLayout.VERTICAL }
        row.addView(TextView(this).apply { text = title })
        if (detail != null) row.addView(TextView(this).apply { text = detail })
        // A button is added only when both its label and its handler are given; if either is
        // missing, the row is text only.
        if (action != null && onClick != null) {
            row.addView(Button(this).apply { text = action; setOnClickListener { onClick() } })
        }
        return row
    }

    /** Runs a repository call with the progress shown, then reports it and reloads the status. */
    internal fun simpleAction(call: suspend () -> FamilyResult<*>) {
        progress.visibility = View.VISIBLE
        // The whole coroutine starts on the IO dispatcher, not just the repository call.
        lifecycleScope.launch(Dispatchers.IO) { FamilyActivitySimpleAction(this@FamilyActivity, call).run() }
    }

    private fun acceptToken(token: String) {
        progress.visibility = View.VISIBLE
        lifecycleScope.launch {
            // This follows the same pattern as refreshStatus: the call runs on the IO dispatcher
            // and the result is applied on the main thread.
            val result = withContext(Dispatchers.IO) { repo.accept(token) }
            applyAcceptInvitationResult(result)
        }
    }

    private fun inviteLink(token: String) = "https://account.provider.example/family/invite/$token"

    companion object {
        @JvmStatic
        fun finishClick(activity: FamilyActivity, view: View?) = activity.finish()

        @JvmStatic
        fun inviteClick(activity: FamilyActivity, view: View?) {
            // A blank or whitespace-only address is ignored silently: no progress is shown and no
            // request is sent.
            val email = activity.etInviteEmail.text?.toString()?.trim().orEmpty()
            if (email.isEmpty()) return
            activity.progress.visibility = View.VISIBLE
            // The button stays disabled after this; renderStatus enables it again when it draws
            // the owner view.
            activity.btnInvite.isEnabled = false
            activity.lifecycleScope.launch {
                val result = withContext(Dispatchers.IO) { activity.repo.invite(email) }
                activity.applySendInviteResult(result)
            }
        }

        @JvmStatic
        fun scanClick(activity: FamilyActivity, view: View?) {
            // The result comes back to the scanner callback registered on the activity.
            activity.scanner.launch(Intent(activity, FamilyQrScannerActivity::class.java))
        }

        @JvmStatic
        fun shareLinkClick(activity: FamilyActivity, view: View?) {
            // Only an owner whose status has a token can share; any other status returns silently.
            val token = (activity.currentStatus as? FamilyStatus.Owner)?.invitationToken ?: return
            val send = Intent(Intent.ACTION_SEND).setType("text/plain")
                .putExtra(Intent.EXTRA_TEXT, activity.inviteLink(token))
            // A null chooser title leaves the system's default chooser title.
            activity.startActivity(Intent.createChooser(send, null))
        }

        @JvmStatic
        fun leaveClick(activity: FamilyActivity, view: View?) {
            // Leaving asks for confirmation first; only the positive button calls leaveFamily, and
            // cancel just closes the dialog.
            AlertDialog.Builder(activity)
                .setMessage(R.string.family_leave_confirm)
                .setPositiveButton(R.string.family_leave) { _, _ -> leaveFamily(activity) }
                .setNegativeButton(R.string.family_cancel, null)
                .show()
        }

        /**
         * This does the same as shareLinkClick; the view argument is passed through unchanged.
         */
        @JvmStatic
        fun openSharingClick(activity: FamilyActivity, view: View?) = shareLinkClick(activity, view)

        @JvmStatic
        fun refreshStatusClick(activity: FamilyActivity, view: View?) = activity.refreshStatus()

        /**
         * The id is captured when the row is built, so each button acts on its own invitation.
         */
        @JvmStatic
        fun acceptInvitationClick(activity: FamilyActivity, id: String, view: View?) =
            activity.simpleAction { FamilyActivityAccept(activity, id).run() }

        @JvmStatic
        fun rejectInvitationClick(activity: FamilyActivity, id: String, view: View?) =
            activity.simpleAction { FamilyActivityReject(activity, id).run() }

        /**
         * activity.leaveFamily() takes no argument, so it resolves to the activity's own function,
         * not to this companion function.
         */
        @JvmStatic
        fun leaveFamily(activity: FamilyActivity) = activity.simpleAction { activity.leaveFamily() }
    }
}
