package app.support2;

import android.content.Context;

import auth.AuthState;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.SparseArray;

import androidx.work.impl.WorkDatabase;
import androidx.work.impl.WorkDatabase_Impl;

import de.blinkt.openvpn.feature.support.api.dto.SupportConnectionState;
import de.blinkt.openvpn.feature.support.api.dto.SupportContextDto;
import de.blinkt.openvpn.feature.support.api.dto.SupportOrigin;
import de.blinkt.openvpn.feature.support.api.dto.SupportPlan;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.zip.Inflater;

import app.support5.FeedbackPrefs;
import app.support5.NewTicketDraft;

import vpn.state.ConnectionSnapshot;
import vpn.state.VpnConnectionState;

import kotlin.NoWhenBranchMatchedException;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

/**
 * The four untyped fields hold different objects depending on the constructor used, and each
 * method casts them to the types it needs, so a method works only on an instance built for that
 * use.
 */
public final class SupportManager {
    public static SupportManager instance;
    public Object holder;
    public Object delegate;
    public Object store;
    public Object cache;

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

    /**
     * Leaves every field null, so the casting methods fail until the fields are assigned.
     */
    public SupportManager() {
    }

    public SharedPreferences getPreferences() {
        return (SharedPreferences) ((kotlin.Lazy) this.store).getValue();
    }

    /**
     * Removes every FeedbackPrefs key still present in one editor apply, and writes nothing when
     * none are present.
     */
    public void removeStaleKeys() {
        kotlin.Lazy preferences = (kotlin.Lazy) this.cache;
        List<Object> staleKeys = new ArrayList<>();
        for (Object key : (Iterable) FeedbackPrefs.feedbackKeys) {
            if (((SharedPreferences) preferences.getValue()).contains((String) key)) {
                staleKeys.add(key);
            }
        }
        if (!staleKeys.isEmpty()) {
            SharedPreferences.Editor editor = ((SharedPreferences) preferences.getValue()).edit();
            Iterator<Object> iterator = staleKeys.iterator();

            while (iterator.hasNext()) {
                editor.remove((String) iterator.next());
            }

            editor.apply();
        }
    }
    /**
     * A missing directory is a no-op. A file that no longer exists counts as deleted.
     */
    public void clearMediaCache() {
        File dir = new File(((Context) this.holder).getCacheDir(), "support-media");
        if (dir.exists()) {
            Iterator iterator = kotlin.io.FilesKt.walkBottomUp(dir).iterator();
            boolean allDeleted = true;
            while (iterator.hasNext()) {
                File file = (File) iterator.next();
                allDeleted = (file.delete() || !file.exists()) && allDeleted;
            }
        }

    }

    /**
     * Any failure reads as not authorized.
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
}
