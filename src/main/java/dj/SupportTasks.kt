/*
 * Dispatches every value given to d by kind, with first and second cast to what that kind expects,
 * so a wrong pairing fails only when the first value arrives. Kinds 5 and 7 rewrite hasAccount and
 * isLoading in a uiState. The else branch, reached by kind 8 from the first secondary constructor,
 * feeds account data to a PremiumWatcher.
 */
package dj

import android.content.Context
import android.os.Handler
import android.view.View
import android.widget.TextView
import de.blinkt.openvpn.feature.support.feedback.FeedbackSheetFragment
import de.blinkt.openvpn.feature.support.feedback.FeedbackSheetViewModel
import de.blinkt.openvpn.feature.support.ui.compose.SupportComposerViewModel
import app.feedback.PremiumWatcher
import java.util.Locale
import kotlin.jvm.internal.Ref

/**
 * Collector shared by several flows; [kind] picks what each value is used for, [first] and
 * [second] hold what that kind needs.
 */
class SupportTasks(
  val first: Any?,
  val kind: Int,
  val second: Any?,
) : i_2 {

  // The scope argument is accepted but not kept.
  constructor(scope: aj.c0_2, context: Context, watcher: PremiumWatcher) : this(context, 8, watcher)

  /**
   * Yields kind 3, with the handler as first and the context as second. Scope is not stored here
   * either.
   */
  constructor(handler: Handler, scope: aj.c0_2, context: Context) : this(handler, 3, context)

  suspend fun startOnFirstSubscriber(count: Int) {
    if (count > 0) {
      val started = first as Ref.BooleanRef
      // The shared flag lets START go out only once: a count of 2 arriving after a count of 1
      // finds element already true and does nothing.
      if (!started.element) {
        started.element = true
        (second as i_2).d(t0_2.START)
      }
    }
  }

  suspend fun onStatus(status: th.VpnStatus) {
    // Any state other than CONNECTED returns before anything is posted or reported.
    if (status.state != th.VpnState.CONNECTED) return
    (first as Handler).post(androidx.media3.ui.AppTaskRunnable(6))
    val context = second as Context
    // Exceptions from report are caught and dropped, so they do not leave d.
    runCatching {
      eh.EventReporter.report(context, "connected")
    }
  }

  @Suppress("UNCHECKED_CAST")
  override suspend fun d(value: Any?) {
    when (kind) {
      0 -> {
        if ((first as suspend (Any?) -> Boolean)(value)) {
          (second as Ref.ObjectRef<Any?>).element = value
          // Kind 0 stores the first value the predicate accepts, then throws ej.a_2 holding this
          // collector, so the exception leaves d at that value.
          throw ej.a_2(this)
        }
      }

      1 -> startOnFirstSubscriber((value as Number).toInt())

      2 -> (first as e5.i_2).b(second as i5.o_2, value as e5.c_2)

      3 -> onStatus(value as th.VpnStatus)

      // A key that is absent from the map passes null on.
      4 -> (first as i_2).d((value as Map<*, *>)[second as String])

      5 -> {
        val state = value as app.voice.LoadState
        val model = first as SupportComposerViewModel
        val hasAccount = (second as app.voice.AccountStore).currentAccount() != null
        // Only loading and refreshing count; any other LoadState sets isLoading to false.
        val isLoading = state is app.voice.LoadStateLoading || state is app.voice.LoadStateRefreshing
        val uiState = model.uiState
        val current = uiState.j() as support.compose.coroutines.SupportComposerUiState
        // When neither field changed, nothing is written. Otherwise the loop rereads j and repeats
        // until i returns true for that read.
        if (current.hasAccount != hasAccount || current.isLoading != isLoading) {
          do {
            val expected = uiState.j()
            val updated = (expected as support.compose.coroutines.SupportComposerUiState)
              .copy(hasAccount = hasAccount, isLoading = isLoading)
          } while (!uiState.i(expected, updated))
        }
      }

      6 -> {
        val pair = value as Pair<*, *>
        val index = (pair.first as Number).toInt()
        val status = pair.second as xf.StatusInfo
        tj.bindStatus(first as View, second as TextView, index, status)
      }

      7 -> {
        val state = value as app.voice.LoadState
        val model: FeedbackSheetViewModel = (first as FeedbackSheetFragment).viewModel
        val hasAccount = (second as app.voice.AccountStore).currentAccount() != null
        val isLoading = state is app.voice.LoadStateLoading || state is app.voice.LoadStateRefreshing
        val uiState = model.uiState
        // Unlike kind 5, there is no pre-check here, so i is called even when both fields are
        // unchanged.
        while (true) {
          val expected = uiState.j()
          val updated = (expected as app.feedback.FeedbackSheetUiState)
            .copy(hasAccount = hasAccount, isLoading = isLoading)
          if (uiState.i(expected, updated)) break
        }
      }

      else -> {
        val snapshot = value as premium.AccountSnapshot
        val context = first as Context
        val watcher = second as PremiumWatcher
        // Everything runs inside runCatching, so a failure in the repository, the permission check
        // or the watcher does not leave d.
        val failure = runCatching {
          val account = premium.AccountRepository.current()
          val hasVpnPermission = m7.VpnPermission.isGranted(context)
          val networkFresh = snapshot.source == premium.DataSource.BACKEND_FRESH
          watcher.update(hasVpnPermission, account.tier, account.planCode, account.timestamp, networkFresh)
          // The watcher is updated for every snapshot, but posting needs both the permission and a
          // BACKEND_FRESH source.
          if (hasVpnPermission && networkFresh) {
            var isPaid = false
            if (account.tier == je.PlanTier.PAID) {
              // The code is trimmed and lowercased with Locale.ROOT before the lookup, so " ABC "
              // is looked up as "abc".
              val planCode = account.planCode?.trim()?.lowercase(Locale.ROOT)
              if (planCode in PremiumWatcher.knownPlans) {
                isPaid = true
              }
            }
            val enabled = account.enabled
            val timestamp = account.timestamp
            if (isPaid) {
              val applicationContext = context.applicationContext
              app.feedback.MainHandler.handler().post(a5.f_2(applicationContext, enabled, timestamp, 28))
            }
          }
        }.exceptionOrNull()
        if (failure != null) {
          val message = "feedback: premium watcher failed: " + failure.javaClass.simpleName
        }
      }
    }
  }
}
