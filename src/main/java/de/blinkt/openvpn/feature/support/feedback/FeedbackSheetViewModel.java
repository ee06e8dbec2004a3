/*
 * Holds the feedback sheet's UI state in stateFlow, exposed read-only as state, and one-shot UI
 * events in events, exposed as eventFlow. The typing flag, the ticket-started flag and the ticket
 * id are restored from SavedStateHandle at construction. Closing either emits ENTER when content
 * is pending or submits. Both submit and b lead into reportResolved, which logs
 * feedback_sheet_resolved at most once per instance.
 */
package de.blinkt.openvpn.feature.support.feedback;

import androidx.lifecycle.SavedStateHandle;
import androidx.lifecycle.ViewModel;

import app.feedback.AttachmentKind;
import app.feedback.CallbackAdapter;
import app.feedback.Confirmation;
import app.feedback.ConfirmationJob;
import app.feedback.FeedbackPlace;
import app.feedback.FeedbackSheetArgs;
import app.feedback.FeedbackStateCollector;
import app.feedback.FeedbackUiState;
import app.feedback.PromptKind;
import app.feedback.SentResult;
import app.feedback.ResolutionStatus;
import app.feedback.TalkingStatus;
import app.feedback.UiEventType;
import app.shared.Analytics;
import app.support5.VideoAttachment;
import androidx.lifecycle.ViewModelKt;
import feedback.FeedbackSender;
import kotlin.collections.CollectionsKt;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.enums.EnumEntries;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.channels.BufferOverflow;
import kotlinx.coroutines.flow.FlowKt;
import kotlinx.coroutines.flow.MutableSharedFlow;
import kotlinx.coroutines.flow.SharedFlow;
import kotlinx.coroutines.flow.SharedFlowKt;
import kotlinx.coroutines.flow.StateFlow;
import kotlinx.coroutines.flow.StateFlowKt;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import kotlin.jvm.internal.Intrinsics;
import kotlinx.coroutines.flow.MutableStateFlow;

public final class FeedbackSheetViewModel extends ViewModel {
    public final FeedbackSheetArgs args;
    public final SavedStateHandle savedState;
    public final Function0<FeedbackSender> repository;
    public final Function2 dontAskAgain;
    public final long timeoutMillis;
    public final Function2 analytics;
    public final MutableStateFlow stateFlow;
    public final StateFlow state;
    public final MutableSharedFlow events;
    public final SharedFlow eventFlow;
    public boolean ticketStarted;
    /**
     * AttachmentKind values recorded as answered. reportResolved only checks membership and
     * emptiness, so insertion order never reaches the log.
     */
    public final LinkedHashSet answers;
    public String ticketId;
    public boolean replyWanted;
    /**
     * Guards reportResolved, which both submit and b call, so the event is logged once at most.
     */
    public boolean resolved;
    /**
     * Set by submit and never cleared here, so every later submit returns at once.
     */
    public boolean submitting;

    public FeedbackSheetViewModel(FeedbackSheetArgs feedbackSheetArgs, SavedStateHandle savedStateHandle, Function0 action, Function2 dontAsk, long timeout, Function2 analyticsLogger, int defaults, DefaultConstructorMarker marker) {
        // Bit 16 of defaults picks a 3000 ms timeout and bit 32 picks the SingletonHolder log
        // function. For example, defaults 48 replaces both, while defaults 0 keeps the passed
        // timeout and logger.
        this(feedbackSheetArgs, savedStateHandle, action, dontAsk, (defaults & 16) != 0 ? 3000L : timeout, (defaults & 32) != 0 ? (Function2) (name, params) -> { Analytics.logEvent((String) name, (java.util.Map) params); return kotlin.Unit.INSTANCE; } : analyticsLogger);
    }

    public FeedbackSheetViewModel(FeedbackSheetArgs feedbackSheetArgs, SavedStateHandle savedStateHandle, Function0 action, Function2 dontAsk, long timeout, Function2 analyticsLogger) {
        Intrinsics.checkNotNullParameter(feedbackSheetArgs, "args");
        Intrinsics.checkNotNullParameter(savedStateHandle, "saved");
        Intrinsics.checkNotNullParameter(action, "repository");
        Intrinsics.checkNotNullParameter(dontAsk, "dontAskAgain");
        Intrinsics.checkNotNullParameter(analyticsLogger, "analytics");
        this.args = feedbackSheetArgs;
        this.savedState = savedStateHandle;
        this.repository = action;
        this.dontAskAgain = dontAsk;
        this.timeoutMillis = timeout;
        this.analytics = analyticsLogger;
        Boolean typing = (Boolean) savedStateHandle.get("feedback_typing");
        // The state starts at TALKING with empty text, no items and PromptKind.KIND_SECOND. Only the
        // typing flag comes from saved state, and it is false when absent.
        MutableStateFlow initialState = StateFlowKt.MutableStateFlow(new FeedbackUiState(TalkingStatus.TALKING, typing != null ? typing.booleanValue() : false, "", false, false, CollectionsKt.emptyList(), null, false, PromptKind.KIND_SECOND, null));
        this.stateFlow = initialState;
        this.state = FlowKt.asStateFlow(initialState);
        MutableSharedFlow newEvents = SharedFlowKt.MutableSharedFlow(0, 4, BufferOverflow.SUSPEND);
        this.events = newEvents;
        this.eventFlow = FlowKt.asSharedFlow(newEvents);
        Boolean bool = (Boolean) savedStateHandle.get("feedback_ticket_started");
        this.ticketStarted = bool != null ? bool.booleanValue() : false;
        this.answers = new LinkedHashSet<>();
        this.ticketId = (String) savedStateHandle.get("feedback_ticket_id");
    }

    /**
     * SUBMIT is emitted before the prompt is placed in the state. The state update retries
     * compare-and-set until it wins, and only then is ConfirmationJob started in the view-model
     * scope.
     */
    public static final void askConfirmation(FeedbackSheetViewModel model, Confirmation confirmation) {
        model.events.tryEmit(UiEventType.SUBMIT);
        MutableStateFlow flow = model.stateFlow;
        Object current;
        do {
            current = flow.getValue();
        } while (!flow.compareAndSet(current, FeedbackUiState.copy$default((FeedbackUiState) current, null, false, false, null, null, false, new SentResult(confirmation), null, 767)));
        BuildersKt.launch(ViewModelKt.getViewModelScope(model), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new ConfirmationJob(model, null));
    }

    @Override
    protected final void onCleared() {
        reportResolved();
    }

    /**
     * Whether a cancel already held the sheet once for its pending content (the dialog's
     * mayCancel, FragmentActionFunction kind 14): the next cancel goes through.
     */
    public boolean promptShown;

    public final void markPromptShown() {
        this.promptShown = true;
    }

    public final void onCloseRequested() {
        // When content is pending, ENTER is emitted and nothing is submitted. Otherwise the sheet
        // submits right away.
        if (((FeedbackUiState) this.stateFlow.getValue()).hasPendingContent()) {
            this.events.tryEmit(UiEventType.ENTER);
        } else {
            submit();
        }
    }

    public final void submit() {
        if (this.submitting) {
            return;
        }
        // Set before any other work, so a second call returns early.
        this.submitting = true;
        // Logs before the collector job starts, so the reported stage is the one current at submit
        // time.
        reportResolved();
        BuildersKt.launch(ViewModelKt.getViewModelScope(this), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new FeedbackStateCollector(this, null));
    }

    public final void reportResolved() {
        if (this.resolved) {
            return;
        }
        this.resolved = true;
        TalkingStatus talkingStatus = ((FeedbackUiState) this.stateFlow.getValue()).stage;
        LinkedHashSet linkedHashSet = this.answers;
        boolean noAnswers = linkedHashSet.isEmpty();
        Intrinsics.checkNotNullParameter(talkingStatus, "stage");
        // The DONT_ASK_AGAIN stage wins over any answers. Otherwise one or more answers give
        // ANSWERED and none give CLOSED; for example, the TALKING stage with one answer logs
        // ANSWERED.
        ResolutionStatus resolutionStatus = talkingStatus == TalkingStatus.DONT_ASK_AGAIN ? ResolutionStatus.DONT_ASK_AGAIN : !noAnswers ? ResolutionStatus.ANSWERED : ResolutionStatus.CLOSED;
        FeedbackPlace feedbackPlace = this.args.place;
        boolean reply = this.replyWanted;
        Intrinsics.checkNotNullParameter(feedbackPlace, "place");
        kotlin.collections.builders.MapBuilder params = new kotlin.collections.builders.MapBuilder();
        params.put("status", resolutionStatus.value);
        params.put("place", feedbackPlace.key);
        // Kinds are listed in declaration order, not in the order they were answered
        EnumEntries entries = AttachmentKind.ENTRIES;
        ArrayList list = new ArrayList<>();
        for (Object entry : entries) {
            if (linkedHashSet.contains((AttachmentKind) entry)) {
                list.add(entry);
            }
        }
        // Joins the matched kinds with "+". With no matches the result is empty and is reported as
        // "none".
        String extra = CollectionsKt.joinToString(list, "+", "", "", -1, "...", new CallbackAdapter(1));
        params.put("extra", extra.length() == 0 ? "none" : extra);
        params.put("reply_wanted", String.valueOf(reply));
        this.analytics.invoke("feedback_sheet_resolved", params.build());
    }

    /**
     * Replaces the attachment list and the current attachment in the state, retrying
     * compare-and-set until the write wins.
     */
    public final void updateAttachments(List list, VideoAttachment attachment) {
        MutableStateFlow flow = this.stateFlow;
        Object current;
        do {
            current = flow.getValue();
        } while (!flow.compareAndSet(current, FeedbackUiState.copy$default((FeedbackUiState) current, null, false, false, list, attachment, false, null, null, 927)));
    }
}
