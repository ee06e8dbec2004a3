/*
 * Gathers the report's context. It stores the signed-in email, the VPN server name and the
 * protocol on ReportIssueFragment, then binds those values into the server, protocol and reply-to
 * rows. Nothing here suspends, so a single call runs to the end and returns Unit.
 */
package de.blinkt.openvpn.fragments;

import android.content.Context;

import de.blinkt.openvpn.auth2.model.UserDto;
import de.blinkt.openvpn.databinding.FragmentReportIssueBinding;

import io.securevpn.android.R;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;
import session.SessionManager2;
import vpn.state.VpnConnectionState;

/**
 * The report's load block: the signed-in account and the server and protocol in use, shown in the
 * rows that the report attaches.
 */
public final class ReportIssueLoadBlock implements Function2<Object, Continuation<? super Unit>, Object> {
    private final ReportIssueFragment fragment;
    private final Context context;

    /**
     * The continuation passed in is not kept.
     */
    public ReportIssueLoadBlock(ReportIssueFragment fragment, Context context, Continuation<?> unused) {
        this.fragment = fragment;
        this.context = context;
    }

    @Override
    public Object invoke(Object scope, Continuation<? super Unit> continuation) {
        UserDto user = SessionManager2.getInstance(context).current().getUser();
        // With no signed-in user, accountName stays null, and the reply-to row is given that null.
        fragment.accountName = user != null ? user.getEmail() : null;
        String server = VpnConnectionState.serverName;
        // A missing server name becomes an empty string, as the protocol does below, so neither
        // field is ever null.
        fragment.serverName = server != null ? server : "";
        // The protocol of the connection in use, as the connection state last published it.
        String protocol = VpnConnectionState.snapshotFlow.getValue().protocol;
        fragment.protocolName = protocol != null ? protocol : "";
        FragmentReportIssueBinding binding = fragment.binding;
        // Without a view, the values are still stored on the fragment and only the row binding is
        // skipped.
        if (binding != null) {
            ReportIssueFragment.bindAttachedRow(binding.rowServer, R.string.report_issue_attached_server, fragment.serverName);
            ReportIssueFragment.bindAttachedRow(binding.rowProtocol, R.string.report_issue_attached_protocol, fragment.protocolName);
            ReportIssueFragment.bindAttachedRow(binding.rowReplyTo, R.string.report_issue_attached_reply_to, fragment.accountName);
        }
        return Unit.INSTANCE;
    }
}
