/*
 * The members and kinds of app.dispatch2.CallbackDispatcher (a class the shrinker merged) that wait on classes
 * still left out of the build, moved here unchanged with the imports that only they use.
 * build/pending.py puts each back into CallbackDispatcher when what it uses comes in.
 */
package app.dispatch2

/* the header as the first commit has it:
public class CallbackDispatcher(
    public val kind: Int,
    public val target: Any,
) : ComponentFactory<Any>,
    OnCompleteListener<Any?>,
    FragmentResultListener,
    i1_2,
    v.i_2,
    OnApplyWindowInsetsListener,
    ListenerSet.Event<Any?>,
    AccessibilityManagerCompat.TouchExplorationStateChangeListener,
    ActivityResultCallback<Any?>,
    ChipGroup.OnCheckedStateChangeListener,
    Toolbar.OnMenuItemClickListener {
*/

import app.dispatch.p0
import app.dispatch2.l0_2
import app.dispatch2.n0_2
import android.content.Intent
import android.view.MenuItem
import app.notifications.EventLogger
import app.playback.PermissionStatus
import app.ui.InsetsUtils
import app.render.i1_2
import com.google.firebase.messaging.FirebaseMessagingRegistrar
import de.blinkt.openvpn.activities.DnsSettingsActivity
import de.blinkt.openvpn.auth2.ui.SignupFragment
import de.blinkt.openvpn.family.FamilyActivity
import de.blinkt.openvpn.family.FamilyQrScannerActivity
import de.blinkt.openvpn.feature.support.ui.compose.SupportComposerFragment
import de.blinkt.openvpn.fragments.NotificationFragment
import de.blinkt.openvpn.fragments.ProfileFragment
import de.blinkt.openvpn.fragments.ReportIssueFragment
import de.blinkt.openvpn.fragments.SettingsFragment
import de.blinkt.openvpn.ui.VmpToast
import de.blinkt.openvpn.ui.VmpToastType
import io.securevpn.android.R
import t1.h1_2
import v0.v1_2
import z3.e1
import java.util.concurrent.ScheduledFuture
import androidx.activity.result.ActivityResult
import androidx.media3.common.MediaMetadata
import androidx.media3.common.Metadata
import androidx.media3.common.PlaybackException
import androidx.media3.common.Player
import androidx.media3.common.VideoFrameProcessingException
import androidx.media3.exoplayer.DecoderCounters
import androidx.media3.exoplayer.ExoPlayerImpl
import androidx.media3.exoplayer.analytics.MediaMetricsListener
import com.google.firebase.components.ComponentContainer
import com.google.firebase.components.Qualified
import kotlin.collections.firstOrNull
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Job
/**
 * Each override below branches on kind and casts target to the type that branch expects, so a kind
 * paired with a target of the wrong type fails with a ClassCastException rather than being
 * skipped.
 */
final class CallbackDispatcherPending {

    public override fun onApplyWindowInsets(
        view: View,
        insets: WindowInsetsCompat,
    ): WindowInsetsCompat =
        when (kind) {
        }


    /**
     * Reads target as a Deferred and passes F a p0 built from h, the tag 1 and that same deferred.
     * The value returned is a fixed string, not anything produced by the deferred.
     */
    public override fun a(h: v.h): Any {
        val deferred: Job = target as Deferred<*>
        deferred.F(p0(h, 1, deferred))
        return "Deferred.asListenableFuture"
    }

    /**
     * The chain of casts requires target to be a v5.d_2 whose A is an e1. D.b receives h1 when it
     * is non-null and otherwise the result of h1_2.a.
     */
    public override fun b(h1: VideoFrameProcessingException?) {
        ((target as v5.d_2).A as e1).D.b(
            if (h1 == null) {
                h1_2.a(h1)
            } else {
                h1
            },
        )
    }

    // cases of: public override fun onActivityResult(o: Any?)
    public override fun onActivityResult(o: Any?) {
        when (kind) {
            // Kind 18 passes the raw result on as an ActivityResult, while kinds 19 and 24 treat
            // it as a Boolean grant flag.
            18 -> FamilyActivity.handleActivityResult(target as FamilyActivity, o as ActivityResult)
            19 -> FamilyQrScannerActivity.onPermissionResult(target as FamilyQrScannerActivity, o as Boolean)
            22 -> {
                val fragment = target as ProfileFragment
                fragment.pendingResultKey
            }
            // On a denial, onPermissionDenied runs first. refreshPermissionState runs on both
            // grant and denial, so the fragment re-reads the permission state either way.
            24 -> {
                val fragment = target as SettingsFragment
                if (!(o as Boolean)) {
                    fragment.onPermissionDenied()
                }
                fragment.refreshPermissionState()
            }
            else -> {
                // Every kind other than 18, 19, 22 and 24 lands here, so for those kinds the
                // target must be a SupportComposerFragment.
                val fragment = target as SupportComposerFragment
                val granted = o as Boolean
                // If l() returns null, the result is dropped and neither recording nor the refusal
                // prompt happens.
                val activity = fragment.l()
                if (activity != null) {
                    val canAskAgain = i0.b_2.k(activity, "android.permission.RECORD_AUDIO")
                    // Worked case: granted false and canAskAgain true gives Denied, while granted
                    // false and canAskAgain false gives PermanentlyDenied. A grant wins regardless
                    // of canAskAgain.
                    val status =
                        if (granted) {
                            PermissionStatus.Granted
                        } else if (canAskAgain) {
                            PermissionStatus.Denied
                        } else {
                            PermissionStatus.PermanentlyDenied
                        }
                    when (status) {
                        PermissionStatus.Granted -> fragment.viewModel.voiceInput.startRecording()
                        // Both denial states are handled the same way. If a binding exists, the
                        // composer input shows its refusal UI and is given focusMessage as its
                        // callback.
                        PermissionStatus.Denied, PermissionStatus.PermanentlyDenied -> {
                            val binding = fragment.binding
                            if (binding != null) {
                                binding.composerInput.showPermissionRefused(fragment::focusMessage)
                            }
                        }
                    }
                }
            }
        }
    }

    public override fun invoke(o: Any?) {
        when (kind) {
            // Kinds 8 to 12 hand target, or for kind 11 the listener's z.P, to a different
            // Player.Listener callback. Kinds 13 and anything above 15 do nothing.
            8 -> (o as Player.Listener).F(target as MediaMetadata)
            9 -> (o as Player.Listener).m(target as t1.e1)
            10 -> (o as Player.Listener).B(target as v1.c_2)
            11 -> (o as Player.Listener).F((target as ExoPlayerImpl.ComponentListener).z.P)
            12 -> (o as Player.Listener).A(target as Metadata)
            14 -> (o as MediaMetricsListener).n = target as PlaybackException
            15 -> {
                // Counters accumulate instead of being overwritten. For example, event.x of 2 and
                // source.g of 3 leave x at 5, so repeated calls sum across decoder sessions.
                val source = target as DecoderCounters
                val event = o as MediaMetricsListener
                event.x += source.g
                event.y += source.e
            }
            else -> {}
        }
    }

    // cases of: public override fun onApplyWindowInsets( view: View, insets: WindowInsetsCompat, ): WindowInsetsCompat = when (kind)
    public override fun onApplyWindowInsets( view: View, insets: WindowInsetsCompat, ): WindowInsetsCompat = when (kind) {
        // Kind 7 pads the view itself and consumes nothing; every other kind delegates to
        // SignupFragment.
        when (kind) {
            7 -> {
                val activity = target as DnsSettingsActivity
                val impl = insets.a
                val systemBars = impl.f(519)
                val ime = impl.f(8)
                val left = systemBars.a_3
                val systemBarsTop = impl.f(519)
                val cutout = impl.f(128)
                // Top padding is the larger of the system-bar and cutout tops, and bottom padding
                // is the larger of the system-bar and keyboard bottoms. For example, a 48px bar
                // bottom with an 800px keyboard gives 800.
                view.setPadding(
                    left,
                    maxOf(systemBarsTop.b, cutout.b),
                    systemBars.c,
                    maxOf(systemBars.d, ime.d),
                )
                // Scroll insets are set up only while the keyboard has a bottom inset, and only if
                // the dnsScroll view exists.
                if (ime.d > 0) {
                    val scroll = activity.findViewById<View>(R.id.dnsScroll)
                    if (scroll != null) {
                        InsetsUtils.setupScrollInsets(scroll)
                    }
                }
                v1_2.b
            }
            else -> {
                val helper = (target as SignupFragment).insetsHelper
                if (helper != null) {
                    helper.apply(insets)
                }
                // The insets are returned unchanged whether or not insetsHelper is set.
                insets
            }
        }
    }

    // cases of: public override fun onComplete(i: Task<Any?>)
    public override fun onComplete(i: Task<Any?>) {
        // The task's outcome is not read in any branch; completion alone triggers the action
        // chosen by kind.
        when (kind) {
            1 -> l0_2.b(target as Intent)
            2 -> (target as n0_2).b.c(null)
            else -> (target as ScheduledFuture<*>).cancel(false)
        }
    }

    /**
     * Firebase component factory: the target must be a Qualified, which is forwarded with the
     * container to FirebaseMessagingRegistrar.a.
     */
    public override fun create(d: ComponentContainer): Any = FirebaseMessagingRegistrar.a(target as Qualified, d)

}
