/*
 * Provides static helpers plus an abstract base whose subclasses are built by createInterpolator
 * and must supply the evaluation, derivative, knot and buffer-decoding methods declared here. The
 * helpers are independent of one another and share no mutable state. One wraps a regex match, two
 * scan WAV chunk headers, one looks up feedback question copy by place, and one forwards a
 * feedback send with a fixed timeout. dataToByteArray and writeDataValue produce a tagged binary
 * form of a key/value map. readDataValue decodes one value from that form given its tag byte, so
 * the tag constants below are the contract between writer and reader.
 */
package app.util2;
import kotlin.coroutines.jvm.internal.ContinuationImpl;


import app.feedback.FeedbackAction;
import feedback.FeedbackSender;
import feedback.PartialTicketRequest;
import kotlin.coroutines.Continuation;
import app.feedback.FeedbackAnswer;
import app.feedback.FeedbackPlace;
import app.feedback.FeedbackPlaceCopy;




import io.securevpn.android.R;










import kotlin.NoWhenBranchMatchedException;
import kotlin.Pair;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Ref;

/**
 * Every object createInterpolator returns is a concrete subclass (x.c_2, h or g_2), so each of
 * those classes implements all the abstract methods declared further down, including decodeBuffer.
 */
public abstract class CommonUtils {
    /**
     * The value 10000 is always passed as the timeout argument, and whatever send returns,
     * including a suspension marker, is returned unchanged.
     */
    public static Object sendWithTimeout(FeedbackSender feedbackApi, String str, PartialTicketRequest partialTicketRequest, Continuation continuation) {
        return feedbackApi.send(str, partialTicketRequest, 10000L, continuation);
    }


    /**
     * Tag bytes that precede each serialized value: 0 marks null, 1 to 7 mark single values and 8
     * to 14 mark boxed arrays. writeDataValue writes the literals 1 to 7 for single values instead
     * of these constants, so changing a constant here without changing those literals would make
     * the writer and readDataValue disagree.
     */
    static final byte BYTE_VALUE_WRITER = 2;
    static final byte BOOLEAN_VALUE_WRITER = 1;
    static final byte INT_VALUE_WRITER = 3;
    static final byte LONG_VALUE_WRITER = 4;
    static final byte FLOAT_VALUE_WRITER = 5;
    static final byte DOUBLE_VALUE_WRITER = 6;
    static final byte STRING_VALUE_WRITER = 7;
    static final byte BOOLEAN_ARRAY_VALUE_WRITER = 8;
    static final byte BYTE_ARRAY_ARRAY_VALUE_WRITER = 9;
    static final byte INT_ARRAY_VALUE_WRITER = 10;
    static final byte LONG_ARRAY_VALUE_WRITER = 11;
    static final byte FLOAT_ARRAY_VALUE_WRITER = 12;
    static final byte DOUBLE_ARRAY_VALUE_WRITER = 13;
    static final byte STRING_ARRAY_VALUE_WRITER = 14;









    /**
     * Selects question and answer copy by the place's ordinal, not by name, so reordering or
     * inserting FeedbackPlace constants silently changes which copy each place receives. Ordinals
     * 0 to 9 are covered; any other ordinal throws p_2.
     */
    public static FeedbackPlaceCopy feedbackForPlace(FeedbackPlace feedbackPlace) {
        switch (feedbackPlace.ordinal()) {
            // Ordinal 6 builds the short-sessions question with five answers. Two of them, "slow"
            // and "kept_disconnecting", offer the try-another-server action; the rest pass no
            // actions.
            case 6:
                return new FeedbackPlaceCopy(feedbackPlace, R.string.support_feedback_short_sessions_question, CollectionsKt.listOf((Object[]) new FeedbackAnswer[]{new FeedbackAnswer("site_or_app_broken", R.string.support_feedback_short_sessions_answer_site_or_app_broken, Integer.valueOf(R.string.support_feedback_short_sessions_probe_site_or_app_broken), null, 24), new FeedbackAnswer("slow", R.string.support_feedback_short_sessions_answer_slow, Integer.valueOf(R.string.support_feedback_short_sessions_probe_slow), CollectionsKt.listOf(FeedbackAction.TRY_ANOTHER_SERVER), 16), new FeedbackAnswer("kept_disconnecting", R.string.support_feedback_short_sessions_answer_kept_disconnecting, Integer.valueOf(R.string.support_feedback_short_sessions_probe_kept_disconnecting), CollectionsKt.listOf(FeedbackAction.TRY_ANOTHER_SERVER), 16), new FeedbackAnswer("just_testing", R.string.support_feedback_short_sessions_answer_just_testing, Integer.valueOf(R.string.support_feedback_short_sessions_probe_just_testing), null, 24), new FeedbackAnswer("something_else", R.string.support_feedback_short_sessions_answer_something_else, Integer.valueOf(R.string.support_feedback_short_sessions_probe_something_else), null, 24)}));
            // Ordinal 7 builds the server-hopping question. "country_missing" is the one answer
            // offering chat with support, and both slowness answers offer try-another-server.
            case 7:
                return new FeedbackPlaceCopy(feedbackPlace, R.string.support_feedback_server_hopping_question, CollectionsKt.listOf((Object[]) new FeedbackAnswer[]{new FeedbackAnswer("slow", R.string.support_feedback_server_hopping_answer_slow, Integer.valueOf(R.string.support_feedback_server_hopping_probe_slow), CollectionsKt.listOf(FeedbackAction.TRY_ANOTHER_SERVER), 16), new FeedbackAnswer("country_missing", R.string.support_feedback_server_hopping_answer_country_missing, Integer.valueOf(R.string.support_feedback_server_hopping_probe_country_missing), CollectionsKt.listOf(FeedbackAction.CHAT_WITH_SUPPORT), 16), new FeedbackAnswer("slow_to_connect", R.string.support_feedback_server_hopping_answer_slow_to_connect, Integer.valueOf(R.string.support_feedback_server_hopping_probe_slow_to_connect), CollectionsKt.listOf(FeedbackAction.TRY_ANOTHER_SERVER), 16), new FeedbackAnswer("site_or_app_broken", R.string.support_feedback_server_hopping_answer_site_or_app_broken, Integer.valueOf(R.string.support_feedback_server_hopping_probe_site_or_app_broken), null, 24), new FeedbackAnswer("something_else", R.string.support_feedback_server_hopping_answer_something_else, Integer.valueOf(R.string.support_feedback_server_hopping_probe_something_else), null, 24)}));
            // Ordinal 5 builds the first-connect-failed question. "couldnt_connect" is the only
            // answer here listing two actions, try another server and chat with support, in that
            // order.
            case 5:
                return new FeedbackPlaceCopy(feedbackPlace, R.string.support_feedback_first_connect_failed_question, CollectionsKt.listOf((Object[]) new FeedbackAnswer[]{new FeedbackAnswer("didnt_allow", R.string.support_feedback_first_connect_failed_answer_didnt_allow, Integer.valueOf(R.string.support_feedback_first_connect_failed_probe_didnt_allow), null, 24), new FeedbackAnswer("unsure_safe", R.string.support_feedback_first_connect_failed_answer_unsure_safe, Integer.valueOf(R.string.support_feedback_first_connect_failed_probe_unsure_safe), CollectionsKt.listOf(FeedbackAction.CHAT_WITH_SUPPORT), 16), new FeedbackAnswer("couldnt_connect", R.string.support_feedback_first_connect_failed_answer_couldnt_connect, Integer.valueOf(R.string.support_feedback_first_connect_failed_probe_couldnt_connect), CollectionsKt.listOf((Object[]) new FeedbackAction[]{FeedbackAction.TRY_ANOTHER_SERVER, FeedbackAction.CHAT_WITH_SUPPORT}), 16), new FeedbackAnswer("slow_to_connect", R.string.support_feedback_first_connect_failed_answer_slow_to_connect, Integer.valueOf(R.string.support_feedback_first_connect_failed_probe_slow_to_connect), CollectionsKt.listOf(FeedbackAction.TRY_ANOTHER_SERVER), 16), new FeedbackAnswer("something_else", R.string.support_feedback_first_connect_failed_answer_something_else, Integer.valueOf(R.string.support_feedback_first_connect_failed_probe_something_else), CollectionsKt.listOf(FeedbackAction.CHAT_WITH_SUPPORT), 16)}));
            // Ordinal 4 builds the connection-dropped question with the same kinds of answers as
            // short sessions, but here "slow_to_connect" appears in place of "just_testing".
            case 4:
                return new FeedbackPlaceCopy(feedbackPlace, R.string.support_feedback_connection_dropped_question, CollectionsKt.listOf((Object[]) new FeedbackAnswer[]{new FeedbackAnswer("kept_disconnecting", R.string.support_feedback_connection_dropped_answer_kept_disconnecting, Integer.valueOf(R.string.support_feedback_connection_dropped_probe_kept_disconnecting), CollectionsKt.listOf(FeedbackAction.TRY_ANOTHER_SERVER), 16), new FeedbackAnswer("slow", R.string.support_feedback_connection_dropped_answer_slow, Integer.valueOf(R.string.support_feedback_connection_dropped_probe_slow), CollectionsKt.listOf(FeedbackAction.TRY_ANOTHER_SERVER), 16), new FeedbackAnswer("site_or_app_broken", R.string.support_feedback_connection_dropped_answer_site_or_app_broken, Integer.valueOf(R.string.support_feedback_connection_dropped_probe_site_or_app_broken), null, 24), new FeedbackAnswer("slow_to_connect", R.string.support_feedback_connection_dropped_answer_slow_to_connect, Integer.valueOf(R.string.support_feedback_connection_dropped_probe_slow_to_connect), CollectionsKt.listOf(FeedbackAction.TRY_ANOTHER_SERVER), 16), new FeedbackAnswer("something_else", R.string.support_feedback_connection_dropped_answer_something_else, Integer.valueOf(R.string.support_feedback_connection_dropped_probe_something_else), null, 24)}));
            // Ordinal 9 builds the connection-failed question. Every answer except
            // "something_else" offers try-another-server.
            case 9:
                return new FeedbackPlaceCopy(feedbackPlace, R.string.support_feedback_connection_failed_question, CollectionsKt.listOf((Object[]) new FeedbackAnswer[]{new FeedbackAnswer("stuck_connecting", R.string.support_feedback_connection_failed_answer_stuck_connecting, Integer.valueOf(R.string.support_feedback_connection_failed_probe_stuck_connecting), CollectionsKt.listOf(FeedbackAction.TRY_ANOTHER_SERVER), 16), new FeedbackAnswer("connected_then_stopped", R.string.support_feedback_connection_failed_answer_connected_then_stopped, Integer.valueOf(R.string.support_feedback_connection_failed_probe_connected_then_stopped), CollectionsKt.listOf(FeedbackAction.TRY_ANOTHER_SERVER), 16), new FeedbackAnswer("error_message", R.string.support_feedback_connection_failed_answer_error_message, Integer.valueOf(R.string.support_feedback_connection_failed_probe_error_message), CollectionsKt.listOf(FeedbackAction.TRY_ANOTHER_SERVER), 16), new FeedbackAnswer("stopped_recently", R.string.support_feedback_connection_failed_answer_stopped_recently, Integer.valueOf(R.string.support_feedback_connection_failed_probe_stopped_recently), CollectionsKt.listOf(FeedbackAction.TRY_ANOTHER_SERVER), 16), new FeedbackAnswer("something_else", R.string.support_feedback_connection_failed_answer_something_else, Integer.valueOf(R.string.support_feedback_connection_failed_probe_something_else), null, 24)}));
            // Ordinal 2 builds the upgrade-closed question with six answers.
            // "unsure_what_premium_adds" offers the see-premium-includes action and
            // "payment_didnt_work" offers chat with support.
            case 2:
                return new FeedbackPlaceCopy(feedbackPlace, R.string.support_feedback_upgrade_closed_question, CollectionsKt.listOf((Object[]) new FeedbackAnswer[]{new FeedbackAnswer("too_expensive", R.string.support_feedback_upgrade_closed_answer_too_expensive, Integer.valueOf(R.string.support_feedback_upgrade_closed_probe_too_expensive), null, 24), new FeedbackAnswer("free_is_enough", R.string.support_feedback_upgrade_closed_answer_free_is_enough, Integer.valueOf(R.string.support_feedback_upgrade_closed_probe_free_is_enough), null, 24), new FeedbackAnswer("unsure_what_premium_adds", R.string.support_feedback_upgrade_closed_answer_unsure_what_premium_adds, Integer.valueOf(R.string.support_feedback_upgrade_closed_probe_unsure_what_premium_adds), CollectionsKt.listOf(FeedbackAction.SEE_PREMIUM_INCLUDES), 16), new FeedbackAnswer("payment_didnt_work", R.string.support_feedback_upgrade_closed_answer_payment_didnt_work, Integer.valueOf(R.string.support_feedback_upgrade_closed_probe_payment_didnt_work), CollectionsKt.listOf(FeedbackAction.CHAT_WITH_SUPPORT), 16), new FeedbackAnswer("just_looking", R.string.support_feedback_upgrade_closed_answer_just_looking, Integer.valueOf(R.string.support_feedback_upgrade_closed_probe_just_looking), null, 24), new FeedbackAnswer("something_else", R.string.support_feedback_upgrade_closed_answer_something_else, Integer.valueOf(R.string.support_feedback_upgrade_closed_probe_something_else), null, 24)}));
            // Ordinal 3 builds the premium-ended question. "didnt_work_well" is passed 8 as its
            // last argument, where the other action-less answers pass 24.
            case 3:
                return new FeedbackPlaceCopy(feedbackPlace, R.string.support_feedback_premium_ended_question, CollectionsKt.listOf((Object[]) new FeedbackAnswer[]{new FeedbackAnswer("costs_too_much", R.string.support_feedback_premium_ended_answer_costs_too_much, Integer.valueOf(R.string.support_feedback_premium_ended_probe_costs_too_much), null, 24), new FeedbackAnswer("not_used_enough", R.string.support_feedback_premium_ended_answer_not_used_enough, Integer.valueOf(R.string.support_feedback_premium_ended_probe_not_used_enough), null, 24), new FeedbackAnswer("didnt_work_well", R.string.support_feedback_premium_ended_answer_didnt_work_well, Integer.valueOf(R.string.support_feedback_premium_ended_probe_didnt_work_well), null, 8), new FeedbackAnswer("short_time_only", R.string.support_feedback_premium_ended_answer_short_time_only, Integer.valueOf(R.string.support_feedback_premium_ended_probe_short_time_only), null, 24), new FeedbackAnswer("payment_problem", R.string.support_feedback_premium_ended_answer_payment_problem, Integer.valueOf(R.string.support_feedback_premium_ended_probe_payment_problem), CollectionsKt.listOf(FeedbackAction.CHAT_WITH_SUPPORT), 16), new FeedbackAnswer("something_else", R.string.support_feedback_premium_ended_answer_something_else, Integer.valueOf(R.string.support_feedback_premium_ended_probe_something_else), null, 24)}));
            // Ordinal 8 builds the renewal-off question. It lists "didnt_work_well" first, again
            // with 8 as its last argument.
            case 8:
                return new FeedbackPlaceCopy(feedbackPlace, R.string.support_feedback_renewal_off_question, CollectionsKt.listOf((Object[]) new FeedbackAnswer[]{new FeedbackAnswer("didnt_work_well", R.string.support_feedback_renewal_off_answer_didnt_work_well, Integer.valueOf(R.string.support_feedback_renewal_off_probe_didnt_work_well), null, 8), new FeedbackAnswer("costs_too_much", R.string.support_feedback_renewal_off_answer_costs_too_much, Integer.valueOf(R.string.support_feedback_renewal_off_probe_costs_too_much), null, 24), new FeedbackAnswer("not_used_enough", R.string.support_feedback_renewal_off_answer_not_used_enough, Integer.valueOf(R.string.support_feedback_renewal_off_probe_not_used_enough), null, 24), new FeedbackAnswer("short_time_only", R.string.support_feedback_renewal_off_answer_short_time_only, Integer.valueOf(R.string.support_feedback_renewal_off_probe_short_time_only), null, 24), new FeedbackAnswer("something_else", R.string.support_feedback_renewal_off_answer_something_else, Integer.valueOf(R.string.support_feedback_renewal_off_probe_something_else), null, 24)}));
            // Ordinal 1 builds the payment-failed question. Every one of its five answers offers
            // the same two actions, try payment again and then chat with support.
            case 1:
                return new FeedbackPlaceCopy(feedbackPlace, R.string.support_feedback_payment_failed_question, CollectionsKt.listOf((Object[]) new FeedbackAnswer[]{new FeedbackAnswer("card_declined", R.string.support_feedback_payment_failed_answer_card_declined, Integer.valueOf(R.string.support_feedback_payment_failed_probe_card_declined), CollectionsKt.listOf((Object[]) new FeedbackAction[]{FeedbackAction.TRY_PAYMENT_AGAIN, FeedbackAction.CHAT_WITH_SUPPORT}), 16), new FeedbackAnswer("error_message", R.string.support_feedback_payment_failed_answer_error_message, Integer.valueOf(R.string.support_feedback_payment_failed_probe_error_message), CollectionsKt.listOf((Object[]) new FeedbackAction[]{FeedbackAction.TRY_PAYMENT_AGAIN, FeedbackAction.CHAT_WITH_SUPPORT}), 16), new FeedbackAnswer("took_too_long", R.string.support_feedback_payment_failed_answer_took_too_long, Integer.valueOf(R.string.support_feedback_payment_failed_probe_took_too_long), CollectionsKt.listOf((Object[]) new FeedbackAction[]{FeedbackAction.TRY_PAYMENT_AGAIN, FeedbackAction.CHAT_WITH_SUPPORT}), 16), new FeedbackAnswer("not_sure", R.string.support_feedback_payment_failed_answer_not_sure, Integer.valueOf(R.string.support_feedback_payment_failed_probe_not_sure), CollectionsKt.listOf((Object[]) new FeedbackAction[]{FeedbackAction.TRY_PAYMENT_AGAIN, FeedbackAction.CHAT_WITH_SUPPORT}), 16), new FeedbackAnswer("something_else", R.string.support_feedback_payment_failed_answer_something_else, Integer.valueOf(R.string.support_feedback_payment_failed_probe_something_else), CollectionsKt.listOf((Object[]) new FeedbackAction[]{FeedbackAction.TRY_PAYMENT_AGAIN, FeedbackAction.CHAT_WITH_SUPPORT}), 16)}));
            // Ordinal 0 builds the payment-backed-out question. "different_plan" offers
            // see-all-plans and "payment_problem" offers chat with support.
            case 0:
                return new FeedbackPlaceCopy(feedbackPlace, R.string.support_feedback_payment_backed_out_question, CollectionsKt.listOf((Object[]) new FeedbackAnswer[]{new FeedbackAnswer("price_too_high", R.string.support_feedback_payment_backed_out_answer_price_too_high, Integer.valueOf(R.string.support_feedback_payment_backed_out_probe_price_too_high), null, 24), new FeedbackAnswer("different_plan", R.string.support_feedback_payment_backed_out_answer_different_plan, Integer.valueOf(R.string.support_feedback_payment_backed_out_probe_different_plan), CollectionsKt.listOf(FeedbackAction.SEE_ALL_PLANS), 16), new FeedbackAnswer("not_ready", R.string.support_feedback_payment_backed_out_answer_not_ready, Integer.valueOf(R.string.support_feedback_payment_backed_out_probe_not_ready), null, 24), new FeedbackAnswer("payment_problem", R.string.support_feedback_payment_backed_out_answer_payment_problem, Integer.valueOf(R.string.support_feedback_payment_backed_out_probe_payment_problem), CollectionsKt.listOf(FeedbackAction.CHAT_WITH_SUPPORT), 16), new FeedbackAnswer("tapped_by_mistake", R.string.support_feedback_payment_backed_out_answer_tapped_by_mistake, Integer.valueOf(R.string.support_feedback_payment_backed_out_probe_tapped_by_mistake), null, 24), new FeedbackAnswer("something_else", R.string.support_feedback_payment_backed_out_answer_something_else, Integer.valueOf(R.string.support_feedback_payment_backed_out_probe_something_else), null, 24)}));
            // Reached for any ordinal above 9, for example a constant added to FeedbackPlace
            // without a matching case here.
            default:
                throw new NoWhenBranchMatchedException();
        }
    }


    public abstract void derivativeInto(double d, double[] dArr);


    public abstract double derivativeAt(double d);

    public abstract void evaluateFloatInto(double d, float[] fArr);

    public abstract void evaluateInto(double d, double[] dArr);

    public abstract double interpolate(double d);

    public abstract double[] getKnots();




}
