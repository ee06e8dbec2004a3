/*
 * Holds four captured objects and, on invoke, runs one of three unrelated actions picked by
 * variant, casting the captured objects to the types that action needs. Variant 0 updates the
 * signup form's confirm-password feedback; variant 1 moves a background work item into a
 * foreground service and notifies the system foreground service; any other value opens a home
 * action with three strings. Variant 0 and the default return Unit, variant 1 returns null.
 */
package app.auth.ui;

import app.dispatch.ListenerRegistry;
import app.dispatch.SuspendAction;
import app.engagement.EngagementNotifier;
import app.support2.WorkGenerationalId;
import app.support2.WorkSpecRecord;
import app.util.text.StringMatchers;
import app.vpn.util.AppUtils;

import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.text.Editable;
import android.util.TypedValue;

import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.work.impl.foreground.SystemForegroundService;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import de.blinkt.openvpn.auth2.ui.SignupFragment;
import de.blinkt.openvpn.feature.home.HomeFragment;

import io.securevpn.android.R;

import java.util.ArrayList;
import java.util.UUID;

import base.Unit;
import foreground.IntentFactory;
import functions.ZeroArgAction;
import home.HomeActions;
import ri.Intrinsics;
import tracing.Trace2;
import work.ForegroundInfo;
import work.Logger;
import workutils.ForegroundUpdater;
import workutils.WakeLockFactory;

// Shared zero-argument action; the variant selects which of the three behaviours runs.
public final class SignupTask implements ZeroArgAction {
    public final int variant;
    /**
     * Meaning depends on variant: for variant 0 these four are the signup fragment, the
     * confirmation layout, the password field and the confirmation field; for variant 1 the
     * updater, work id, foreground info and context.
     */
    public final Object first;
    public final Object second;
    public final Object third;
    public final Object fourth;

    public SignupTask(Object first, Object second, Object third, Object fourth, int variant) {
        this.variant = variant;
        this.first = first;
        this.second = second;
        this.third = third;
        this.fourth = fourth;
    }

    @Override // ZeroArgAction
    public final Object invoke() {
        switch (this.variant) {
            case 0: {
                AttachErrorCode attachErrorCode;
                int iResolveColor;
                SignupFragment signupFragment = (SignupFragment) this.first;
                TextInputLayout textInputLayout = (TextInputLayout) this.second;
                TextInputEditText textInputEditText = (TextInputEditText) this.third;
                TextInputEditText textInputEditText2 = (TextInputEditText) this.fourth;
                Intrinsics.checkNotNull(textInputLayout);
                Editable text = textInputEditText.getText();
                String strValueOf = text != null ? text.toString() : null;
                if (strValueOf == null) {
                    strValueOf = "";
                }
                Editable text2 = textInputEditText2.getText();
                String strValueOf2 = text2 != null ? text2.toString() : null;
                // Null text becomes "", so a cleared confirmation field selects NONE below.
                String str = strValueOf2 != null ? strValueOf2 : "";
                Context contextY = signupFragment.Y();
                TypedValue typedValue = new TypedValue();
                // The helper colour comes from the theme's secondary brand attribute: a resolved
                // resource id is loaded as a colour, a direct value (resource id 0) is used as raw
                // data, and a theme without the attribute falls back to a fixed accent colour.
                if (contextY.getTheme().resolveAttribute(R.attr.themeSecondaryBrand, typedValue, true)) {
                    int i = typedValue.resourceId;
                    iResolveColor = i != 0 ? contextY.getColor(i) : typedValue.data;
                } else {
                    iResolveColor = contextY.getColor(R.color.accent_blue);
                }
                ColorStateList colorStateListValueOf = ColorStateList.valueOf(iResolveColor);
                Intrinsics.checkNotNullExpressionValue("valueOf(...)", colorStateListValueOf);
                // Classifies the confirmation against the password: empty gives NONE, an exact
                // match MATCH, a pass of the StringMatchers.startsWith prefix test PARTIAL,
                // anything else MISMATCH. With password "Secret12", "Secret12" is MATCH and "Sx"
                // is MISMATCH.
                if (str.length() == 0) {
                    attachErrorCode = AttachErrorCode.NONE;
                } else if (str.equals(strValueOf)) {
                    attachErrorCode = AttachErrorCode.MATCH;
                } else if (StringMatchers.startsWith(strValueOf, str, false)) {
                    attachErrorCode = AttachErrorCode.PARTIAL;
                } else {
                    attachErrorCode = AttachErrorCode.MISMATCH;
                }
                // Branches are chosen by ordinal, so reordering the enum's constants would change
                // which message each state shows; an ordinal above 3 throws.
                int iOrdinal = attachErrorCode.ordinal();
                if (iOrdinal == 0) {
                    textInputLayout.setError(null);
                    textInputLayout.setErrorEnabled(false);
                    textInputLayout.setHelperText(null);
                } else if (iOrdinal == 1) {
                    textInputLayout.setError(null);
                    textInputLayout.setErrorEnabled(false);
                    textInputLayout.setHelperText(signupFragment.t(R.string.passwords_match));
                    textInputLayout.setHelperTextColor(colorStateListValueOf);
                } else if (iOrdinal == 2) {
                    textInputLayout.setError(null);
                    textInputLayout.setErrorEnabled(false);
                    textInputLayout.setHelperText(signupFragment.t(R.string.passwords_match_partial));
                    textInputLayout.setHelperTextColor(colorStateListValueOf);
                } else {
                    if (iOrdinal != 3) {
                        throw new androidx.fragment.app.u_2();
                    }
                    // Only the mismatch state sets an error, and setError with a message turns
                    // error mode back on.
                    textInputLayout.setHelperText(null);
                    textInputLayout.setError(signupFragment.t(R.string.error_passwords_mismatch));
                }
                // The last state is stored on the fragment so the scroll insets are set up again
                // only when the state changes, not on every keystroke.
                if (attachErrorCode != signupFragment.passwordStrength) {
                    signupFragment.passwordStrength = attachErrorCode;
                    NestedScrollView nestedScrollView = signupFragment.scrollView;
                    if (nestedScrollView != null) {
                        EngagementNotifier.setupScrollInsets(nestedScrollView);
                    }
                }
                return Unit.INSTANCE;
            }
            case 1: {
                WorkSpecRecord workSpecRecord;
                ForegroundUpdater updater = (ForegroundUpdater) this.first;
                String model = ((UUID) this.second).toString();
                ForegroundInfo foregroundInfo = (ForegroundInfo) this.third;
                Context context = (Context) this.fourth;
                // The work spec is looked up by the id's string form; a missing spec or one in a
                // finished state means the worker has already completed, so the foreground request
                // is refused with this exception.
                workSpecRecord = updater.workSpecDao.getWorkSpec(model);
                if (workSpecRecord == null || Trace2.isFinished(workSpecRecord.state)) {
                    throw new IllegalStateException("Calls to setForegroundAsync() must complete before a ListenableWorker signals completion of work by returning an instance of Result.");
                }
                ListenerRegistry listenerRegistry = updater.processor;
                // Holding the registry lock makes the pending-to-foreground move and the lazy
                // wake-lock creation atomic for all code that takes the same lock.
                synchronized (listenerRegistry.lock) {
                    Logger.get().debug(ListenerRegistry.TAG, "Moving WorkSpec (" + model + ") to the foreground");
                    SuspendAction suspendActionRemove = (SuspendAction) listenerRegistry.pending.remove(model);
                    // If nothing is pending under this id, no wake lock is taken and no service is
                    // started here, but the notify intent below is still sent.
                    if (suspendActionRemove != null) {
                        // The wake lock is created and acquired only the first time work moves to
                        // the foreground, then kept in the registry for later calls.
                        if (listenerRegistry.wakeLock == null) {
                            (listenerRegistry.wakeLock = WakeLockFactory.create(listenerRegistry.context, "ProcessorForegroundLck")).acquire();
                        }
                        listenerRegistry.foregroundMap.put(model, suspendActionRemove);
                        Intent intentCreate = IntentFactory.create(listenerRegistry.context, AppUtils.toModel(suspendActionRemove.workSpec), foregroundInfo);
                        listenerRegistry.context.startForegroundService(intentCreate);
                    }
                }
                // Sent unconditionally, carrying the notification with its id and service type
                // plus the work id and generation.
                WorkGenerationalId model2 = AppUtils.toModel(workSpecRecord);
                String str2 = IntentFactory.TAG;
                Intent intent = new Intent(context, (Class<?>) SystemForegroundService.class);
                intent.setAction("ACTION_NOTIFY");
                intent.putExtra("KEY_NOTIFICATION_ID", foregroundInfo.notificationId);
                intent.putExtra("KEY_FOREGROUND_SERVICE_TYPE", foregroundInfo.foregroundServiceType);
                intent.putExtra("KEY_NOTIFICATION", foregroundInfo.notification);
                intent.putExtra("KEY_WORKSPEC_ID", model2.workSpecId);
                intent.putExtra("KEY_GENERATION", model2.generation);
                context.startService(intent);
                return null;
            }
            default: {
                Fragment fragment = (HomeFragment) this.first;
                String firstText = (String) this.second;
                String secondText = (String) this.third;
                String thirdText = (String) this.fourth;
                ArrayList cachedItems = HomeFragment.cachedItems;
                HomeActions homeActions = HomeActions.INSTANCE;
                HomeActions.open(fragment.Y(), firstText, secondText, thirdText, 112);
                return Unit.INSTANCE;
            }
        }
    }
}
