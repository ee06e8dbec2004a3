/*
 * Applies a finished URL check to the UrlCheckActivity screen as a coroutine body. It first hides
 * the progress view, re-enables the scan button, stores the verdict and the block flag on the
 * activity, and makes both action buttons visible and enabled. It then sets the verdict text, its
 * colour, the detail text and the button labels from the verdict's status ordinal, and hides the
 * secondary button for some statuses. Every view is a late-initialised property, so reading one
 * before it is set throws UninitializedPropertyAccessException.
 */
package de.blinkt.openvpn.fragments.antivirus;

import android.view.View;
import android.widget.TextView;

import io.securevpn.android.R;

import vpn.state.VpnConnectionState;
import kotlin.NoWhenBranchMatchedException;
import kotlin.Result;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlinx.coroutines.CoroutineScope;

public final class UrlCheckRenderer extends SuspendLambda implements Function2<Object, Object, Object> {
    public final UrlCheckActivity activity;
    public final UrlVerdict scanResult;
    /**
     * Copied into activity.scanning, which decides whether the secondary button offers to add or
     * to remove a block.
     */
    public final boolean blocked;

    public UrlCheckRenderer(UrlCheckActivity act, UrlVerdict result, boolean scanning, Continuation cont) {
        super(2, cont);
        this.activity = act;
        this.scanResult = result;
        this.blocked = scanning;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        UrlCheckRenderer renderer = new UrlCheckRenderer(this.activity, this.scanResult, this.blocked, continuation);
        return renderer;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((UrlCheckRenderer) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(obj);
        UrlCheckActivity activity = this.activity;
        View view = activity.progressBar;
        if (view == null) {
            // This call always throws, so the throw null after it is never reached; the same guard
            // precedes every view access below.
            Intrinsics.throwUninitializedPropertyAccessException("progress");
            throw null;
        }
        // 8 is View.GONE, so the progress indicator takes no space once the result is shown.
        view.setVisibility(8);
        view = activity.scanButton;
        if (view == null) {
            Intrinsics.throwUninitializedPropertyAccessException("btnScan");
            throw null;
        }
        view.setEnabled(true);
        UrlVerdict result = this.scanResult;
        // Both fields are set before the status branches, because the safe and insecure branches
        // read activity.scanning to choose the secondary label.
        activity.scanJob = result;
        activity.scanning = this.blocked;
        view = activity.primaryButton;
        if (view == null) {
            Intrinsics.throwUninitializedPropertyAccessException("btnPrimary");
            throw null;
        }
        // Both buttons are reset to enabled and visible (0 is View.VISIBLE) for every status,
        // because some branches below hide the secondary button; without this reset, a button
        // hidden for an earlier result would stay hidden.
        view.setEnabled(true);
        view = activity.secondaryButton;
        if (view == null) {
            Intrinsics.throwUninitializedPropertyAccessException("btnSecondary");
            throw null;
        }
        view.setEnabled(true);
        view = activity.primaryButton;
        if (view == null) {
            Intrinsics.throwUninitializedPropertyAccessException("btnPrimary");
            throw null;
        }
        view.setVisibility(0);
        view = activity.secondaryButton;
        if (view == null) {
            Intrinsics.throwUninitializedPropertyAccessException("btnSecondary");
            throw null;
        }
        view.setVisibility(0);
        // category may be null; only the ordinal 1 branch reads it, and it falls back to the text
        // Threat when it is null.
        BlockCategory category = result.category;
        String reason = result.reason;
        String str = result.url;
        // The branches follow the status enum's declaration order, 0 to 4; any other ordinal ends
        // in NoWhenBranchMatchedException at the bottom.
        int ordinal = result.status.ordinal();
        if (ordinal == 0) {
            // Safe
            TextView textView = activity.verdictView;
            if (textView == null) {
                Intrinsics.throwUninitializedPropertyAccessException("tvVerdict");
                throw null;
            }
            // A check-mark prefix and the active colour; the detail shows the url on one line and
            // the reason on the next.
            textView.setText("\u2713 " + activity.getString(R.string.shield_scan_safe));
            textView = activity.verdictView;
            if (textView == null) {
                Intrinsics.throwUninitializedPropertyAccessException("tvVerdict");
                throw null;
            }
            textView.setTextColor(activity.getColor(R.color.vpn_status_active));
            textView = activity.detailView;
            if (textView == null) {
                Intrinsics.throwUninitializedPropertyAccessException("tvDetail");
                throw null;
            }
            textView.setText(str + "\n" + reason);
            textView = activity.primaryButton;
            if (textView == null) {
                Intrinsics.throwUninitializedPropertyAccessException("btnPrimary");
                throw null;
            }
            textView.setText(R.string.shield_scan_open);
            textView = activity.secondaryButton;
            if (textView == null) {
                Intrinsics.throwUninitializedPropertyAccessException("btnSecondary");
                throw null;
            }
            // Offers the opposite of the current block state: remove when scanning is true, add
            // when it is false.
            textView.setText(activity.scanning ? R.string.shield_scan_remove_block : R.string.shield_scan_add_block);
        } else if (ordinal == 1) {
            // Threat
            TextView textView = activity.verdictView;
            if (textView == null) {
                Intrinsics.throwUninitializedPropertyAccessException("tvVerdict");
                throw null;
            }
            // A warning prefix and the inactive colour mark the threat verdict.
            textView.setText("\u26a0 " + activity.getString(R.string.shield_scan_threat));
            textView = activity.verdictView;
            if (textView == null) {
                Intrinsics.throwUninitializedPropertyAccessException("tvVerdict");
                throw null;
            }
            textView.setTextColor(activity.getColor(R.color.vpn_status_inactive));
            textView = activity.detailView;
            if (textView == null) {
                Intrinsics.throwUninitializedPropertyAccessException("tvDetail");
                throw null;
            }
            // For a null category and reason r, the detail reads the url, a newline, then "Threat
            // · r"; with a category, its displayName replaces Threat.
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append(str);
            stringBuilder.append("\n");
            stringBuilder.append(category != null ? category.displayName : "Threat");
            stringBuilder.append(" \u00b7 ");
            stringBuilder.append(reason);
            textView.setText(stringBuilder.toString());
            // A MANUAL category leaves a single remove-block action; any other category gets a
            // permanent-block action and an allow-once action.
            if (category == BlockCategory.MANUAL) {
                textView = activity.primaryButton;
                if (textView == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("btnPrimary");
                    throw null;
                }
                textView.setText(R.string.shield_scan_remove_block);
                view = activity.secondaryButton;
                if (view == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("btnSecondary");
                    throw null;
                }
                view.setVisibility(8);
            } else {
                textView = activity.primaryButton;
                if (textView == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("btnPrimary");
                    throw null;
                }
                textView.setText(R.string.shield_scan_block_perm);
                textView = activity.secondaryButton;
                if (textView == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("btnSecondary");
                    throw null;
                }
                textView.setText(R.string.shield_scan_allow_once);
            }
        } else if (ordinal == 2) {
            // Unknown
            TextView textView = activity.verdictView;
            if (textView == null) {
                Intrinsics.throwUninitializedPropertyAccessException("tvVerdict");
                throw null;
            }
            // The unknown and not-found results differ only in their text and colour; both leave a
            // retry button alone on screen.
            textView.setText(R.string.shield_scan_unknown);
            textView = activity.verdictView;
            if (textView == null) {
                Intrinsics.throwUninitializedPropertyAccessException("tvVerdict");
                throw null;
            }
            textView.setTextColor(activity.getColor(R.color.brand_gold));
            textView = activity.detailView;
            if (textView == null) {
                Intrinsics.throwUninitializedPropertyAccessException("tvDetail");
                throw null;
            }
            textView.setText(str + "\n" + reason);
            textView = activity.primaryButton;
            if (textView == null) {
                Intrinsics.throwUninitializedPropertyAccessException("btnPrimary");
                throw null;
            }
            textView.setText(R.string.shield_scan_retry);
            view = activity.secondaryButton;
            if (view == null) {
                Intrinsics.throwUninitializedPropertyAccessException("btnSecondary");
                throw null;
            }
            // Hidden because a retry is the only action offered for this status.
            view.setVisibility(8);
        } else if (ordinal == 3) {
            // Not found
            TextView textView = activity.verdictView;
            if (textView == null) {
                Intrinsics.throwUninitializedPropertyAccessException("tvVerdict");
                throw null;
            }
            // Shown in the secondary text colour, without a prefix symbol.
            textView.setText(R.string.shield_scan_not_found);
            textView = activity.verdictView;
            if (textView == null) {
                Intrinsics.throwUninitializedPropertyAccessException("tvVerdict");
                throw null;
            }
            textView.setTextColor(activity.getColor(R.color.textSecondary));
            textView = activity.detailView;
            if (textView == null) {
                Intrinsics.throwUninitializedPropertyAccessException("tvDetail");
                throw null;
            }
            textView.setText(str + "\n" + reason);
            textView = activity.primaryButton;
            if (textView == null) {
                Intrinsics.throwUninitializedPropertyAccessException("btnPrimary");
                throw null;
            }
            textView.setText(R.string.shield_scan_retry);
            view = activity.secondaryButton;
            if (view == null) {
                Intrinsics.throwUninitializedPropertyAccessException("btnSecondary");
                throw null;
            }
            view.setVisibility(8);
        } else if (ordinal == 4) {
            // Insecure connection
            TextView textView = activity.verdictView;
            if (textView == null) {
                Intrinsics.throwUninitializedPropertyAccessException("tvVerdict");
                throw null;
            }
            // A warning prefix in the same gold colour as the unknown result.
            textView.setText("\u26a0 " + activity.getString(R.string.shield_scan_insecure));
            textView = activity.verdictView;
            if (textView == null) {
                Intrinsics.throwUninitializedPropertyAccessException("tvVerdict");
                throw null;
            }
            textView.setTextColor(activity.getColor(R.color.brand_gold));
            textView = activity.detailView;
            if (textView == null) {
                Intrinsics.throwUninitializedPropertyAccessException("tvDetail");
                throw null;
            }
            // A failed VPN state lookup counts as "not connected"
            Object obj3;
            try {
                obj3 = VpnConnectionState.isConnected();
            } catch (Throwable e) {
                obj3 = ResultKt.createFailure(e);
            }
            // A failed lookup has been turned into a failure value, which becomes FALSE here, so
            // the VPN-off detail text is shown.
            Boolean vpnOn = (Boolean) (obj3 instanceof Result.Failure ? Boolean.FALSE : obj3);
            textView.setText(str + "\n" + activity.getString(vpnOn.booleanValue()
                    ? R.string.shield_scan_insecure_detail_vpn_on
                    : R.string.shield_scan_insecure_detail_vpn_off));
            // httpsAvailable is a nullable Boolean; areEqual with TRUE makes both null and false
            // pick the open-anyway label.
            textView = activity.primaryButton;
            if (textView == null) {
                Intrinsics.throwUninitializedPropertyAccessException("btnPrimary");
                throw null;
            }
            // The same httpsAvailable check decides what the click handler opens for this status, so
            // the label and the action stay in step.
            textView.setText(Intrinsics.areEqual(result.httpsAvailable, Boolean.TRUE) ? R.string.shield_scan_open_secure
                    : R.string.shield_scan_open_anyway);
            textView = activity.secondaryButton;
            if (textView == null) {
                Intrinsics.throwUninitializedPropertyAccessException("btnSecondary");
                throw null;
            }
            // Uses the same block-state rule as the safe case, because the insecure status also
            // offers the block toggle.
            textView.setText(activity.scanning ? R.string.shield_scan_remove_block : R.string.shield_scan_add_block);
        } else {
            throw new NoWhenBranchMatchedException();
        }
        // Unit is returned for every status that reaches this point; the verdict has already been
        // stored on the activity.
        return Unit.INSTANCE;
    }
}
