/*
 * Gathers device, account and VPN details into a support ticket context and does support
 * housekeeping: clearing stored feedback keys, deleting cached support media and checking sign-in.
 * buildSupportContext reads a ticket draft first, then fills gaps from the latest connection
 * snapshot, premium status, network info, locale, build info and active protocol. Most of those
 * lookups are wrapped so that a throw yields a default. The values are cleaned before being packed
 * into a SupportContextDto. The untyped fields holder, store and cache are cast differently by
 * each method, so each method relies on what those fields were set to beforehand.
 */
package app.support2;

import android.content.Context;

import auth.AuthState;
import android.content.SharedPreferences;
import android.os.Build;


import de.blinkt.openvpn.feature.support.api.dto.SupportConnectionState;
import de.blinkt.openvpn.feature.support.api.dto.SupportContextDto;
import de.blinkt.openvpn.feature.support.api.dto.SupportOrigin;
import de.blinkt.openvpn.feature.support.api.dto.SupportPlan;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import app.support5.FeedbackPrefs;
import app.support5.NewTicketDraft;

import vpn.state.ConnectionSnapshot;
import vpn.state.VpnConnectionState;

import kotlin.NoWhenBranchMatchedException;
import kotlin.text.StringsKt;
import app.premium.PremiumStatusProvider;
import vpn.VpnProtocols;
import vpn.state.ConnectionStatus2;
import app.support3.AppHelpers;
import sanitize.FieldSanitizer;
import sanitize.StateWhenMappings;

public final class SupportManager {
    /**
     * Public and lazily set by getInstance, so other code can also replace it.
     */
    public static SupportManager instance;
    public Object holder;
    public Object delegate;
    public Object store;
    public Object cache;

    /**
     * Walks a chain of managers linked through holder, starting at this one, and returns true at
     * the first whose store map has the key. It returns false once holder is null. Example: a key
     * found only in the next manager fails the first check, moves on, then returns true.
     */
    public boolean hasVariable(String value) {
        SupportManager current = this;

        do {
            if (((HashMap) current.store).containsKey(value)) {
                return true;
            }

            current = (SupportManager) current.holder;
        } while (current != null);

        return false;
    }

    public SupportManager() {
    }

    public SharedPreferences getPreferences() {
        // The Lazy in store creates the preferences on first call and hands back the same object
        // afterwards.
        return (SharedPreferences) ((kotlin.Lazy) this.store).getValue();
    }

    /**
     * Removes every feedback key present in the preferences that cache lazily supplies, in a
     * single batched edit written with apply.
     */
    public void removeStaleKeys() {
        kotlin.Lazy preferences = (kotlin.Lazy) this.cache;
        List<Object> staleKeys = new ArrayList<>();
        for (Object key : (Iterable) FeedbackPrefs.feedbackKeys) {
            if (((SharedPreferences) preferences.getValue()).contains((String) key)) {
                staleKeys.add(key);
            }
        }
        // When no feedback key is stored, no editor is opened and nothing is written.
        if (!staleKeys.isEmpty()) {
            SharedPreferences.Editor editor = ((SharedPreferences) preferences.getValue()).edit();
            Iterator<Object> iterator = staleKeys.iterator();

            while (iterator.hasNext()) {
                editor.remove((String) iterator.next());
            }

            editor.apply();
        }
    }
    public void clearMediaCache() {
        // Uses the cache directory of the Context held in holder.
        File dir = new File(((Context) this.holder).getCacheDir(), "support-media");
        if (dir.exists()) {
            // Bottom-up order deletes files before their parent directories, so each directory is
            // already empty when its own delete is tried.
            Iterator iterator = kotlin.io.FilesKt.walkBottomUp(dir).iterator();
            boolean allDeleted = true;
            while (iterator.hasNext()) {
                File file = (File) iterator.next();
                // An entry counts as removed if it was deleted or is already gone; once false,
                // allDeleted stays false.
                allDeleted = (file.delete() || !file.exists()) && allDeleted;
            }
        }

    }

    public SupportContextDto buildSupportContext(NewTicketDraft ticketDraft) {
        Context appContext = (Context) holder;
        SupportOrigin supportOrigin = ticketDraft.origin;
        String lastError = ticketDraft.lastError;
        String serverId = ticketDraft.serverId;
        String serverName = ticketDraft.serverName;
        // Lookups below go through the application context rather than the Context in holder
        // directly.
        Context safeContext = appContext.getApplicationContext();

        // Each lookup falls back to a default value when it throws
        ConnectionSnapshot connSnapshot;
        try {
            connSnapshot = (ConnectionSnapshot) VpnConnectionState.snapshotFlow.getValue();
        } catch (Throwable e) {
            connSnapshot = null;
        }
        Object premium;
        try {
            premium = PremiumStatusProvider.INSTANCE.hasPremium();
        } catch (Throwable e) {
            premium = Boolean.FALSE;
        }
        // Any non-premium result maps to FREE, including when the premium check threw.
        SupportPlan plan = ((Boolean) premium).booleanValue() ? SupportPlan.PREMIUM : SupportPlan.FREE;
        String networkType;
        try {
            networkType = AppHelpers.collectNetworkInfo(safeContext).networkType;
        } catch (Throwable e) {
            networkType = null;
        }
        String language;
        try {
            // Only the language of the first configured locale is reported.
            Locale primaryLocale = safeContext.getResources().getConfiguration().getLocales().get(0);
            language = primaryLocale != null ? primaryLocale.getLanguage() : null;
        } catch (Throwable e) {
            language = null;
        }
        String model = Build.MODEL;
        String osVersion = Build.VERSION.RELEASE;

        // Picks the first of: a non-blank draft id, a non-blank snapshot serverId, then snapshot
        // selectedServerId unchecked. Example: draft "  " and snapshot serverId null with
        // selectedServerId "s1" give "s1".
        String cleanServerId = serverId == null || StringsKt.isBlank(serverId) ? null : serverId;
        if (cleanServerId == null && connSnapshot != null) {
            String snapId = connSnapshot.serverId;
            cleanServerId = snapId == null || StringsKt.isBlank(snapId) ? null : snapId;
            if (cleanServerId == null) {
                cleanServerId = connSnapshot.selectedServerId;
            }
        }

        // A non-blank draft name wins; otherwise the snapshot name is used as is, even if blank.
        String cleanServerName = serverName == null || StringsKt.isBlank(serverName) ? null : serverName;
        if (cleanServerName == null && connSnapshot != null) {
            cleanServerName = connSnapshot.serverName;
        }

        String rawProtocol;
        try {
            rawProtocol = VpnProtocols.getConnectedProtocol(safeContext);
        } catch (Throwable e) {
            rawProtocol = null;
        }

        SupportConnectionState connectionState = null;
        if (connSnapshot != null) {
            ConnectionStatus2 status = connSnapshot.state;
            if (status != null) {
                // The mapping follows ConnectionStatus2 ordinals, so reordering that enum silently
                // changes it; any ordinal above 5 throws.
                switch (status.ordinal()) {
                    case 3:
                        connectionState = SupportConnectionState.CONNECTED;
                        break;
                    case 1:
                    case 2:
                    case 4:
                        connectionState = SupportConnectionState.CONNECTING;
                        break;
                    case 0:
                    case 5:
                        connectionState = SupportConnectionState.DISCONNECTED;
                        break;
                    default:
                        throw new NoWhenBranchMatchedException();
                }
            }
        }
        // StateWhenMappings turns the state ordinal into a branch number, and -1 stands for no
        // state. Branch 1 clears the state, and branch 2 becomes FAILED for a CONNECTION_FAILURE
        // origin or DISCONNECTED otherwise. Any other branch keeps the state.
        int stateMapping;
        if (connectionState == null) {
            stateMapping = -1;
        } else {
            stateMapping = StateWhenMappings.$SwitchMap$de$blinkt$openvpn$feature$support$api$dto$SupportConnectionState[connectionState.ordinal()];
        }
        if (stateMapping == -1 || stateMapping == 1) {
            connectionState = null;
        } else if (stateMapping == 2) {
            if (supportOrigin == SupportOrigin.CONNECTION_FAILURE) {
                connectionState = SupportConnectionState.FAILED;
            } else {
                connectionState = SupportConnectionState.DISCONNECTED;
            }
        }
        if (plan == SupportPlan.UNKNOWN) {
            plan = null;
        }
        // The plan sent is never null, because a missing or UNKNOWN plan becomes FREE.
        SupportPlan finalPlan = plan == null ? SupportPlan.FREE : plan;

        // The last error is trimmed, dropped when empty and capped at 200 characters
        String normalizedError = lastError;
        String cleanLastError = null;
        if (normalizedError != null) {
            String trimmedError = StringsKt.trim(normalizedError).toString();
            if (trimmedError.length() > 0) {
                // Example: "  timeout  " becomes "timeout", and a 250-character error keeps its
                // first 200 characters.
                cleanLastError = StringsKt.take(trimmedError, 200);
            }
        }

        // Free-text fields go through FieldSanitizer.clean, including the fixed version string
        // "1.1.0". The plan, state, last error and origin are passed without cleaning, and an
        // UNKNOWN origin is sent as null.
        return new SupportContextDto(
                finalPlan,
                FieldSanitizer.clean(networkType),
                FieldSanitizer.clean(language),
                FieldSanitizer.clean("1.1.0"),
                FieldSanitizer.clean(model),
                FieldSanitizer.clean(osVersion),
                FieldSanitizer.clean(cleanServerId),
                FieldSanitizer.clean(cleanServerName),
                FieldSanitizer.clean(rawProtocol),
                connectionState,
                cleanLastError,
                null,
                supportOrigin == SupportOrigin.UNKNOWN ? null : supportOrigin
        );
    }

    /**
     * Asks AuthState using the Context in holder, and any throw counts as not authorized.
     */
    public boolean isAuthorized() {
        Object authorized;
        try {
            Context context = (Context) this.holder;
            authorized = AuthState.isAuthenticated(context);
        } catch (Throwable e) {
            authorized = Boolean.FALSE;
        }
        return (Boolean) authorized;
    }
    /**
     * The switch has no cases, so every mode leaves all four fields null until set by callers.
     */
    public SupportManager(int mode) {
        switch (mode) {
        }
    }
    /**
     * Builds the shared manager with mode 3 on first call and returns that same object afterwards.
     */
    public static SupportManager getInstance() {
        if (instance == null) {
            instance = new SupportManager(3);
        }
        return instance;
    }
}
