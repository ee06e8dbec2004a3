/*
 * The members and kinds of app.support.list.SupportListLambda2 (a class the shrinker merged) that wait on classes
 * still left out of the build, moved here unchanged with the imports that only they use.
 * build/pending.py puts each back into SupportListLambda2 when what it uses comes in.
 */
package app.support.list;

import app.feedback.DismissFeedbackSheet;
import app.feedback.FeedbackOutcome;
import app.feedback.MileBex;
import kotlin.Unit;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;

final class SupportListLambda2Pending {

    // cases of: public final Object invoke(Object p0)
    public final Object invoke(Object p0) {
        switch (kind) {
      default: {
        FeedbackOutcome it = (FeedbackOutcome) p0;
        BuildersKt.launch(MileBex.scope, Dispatchers.getIO(), CoroutineStart.DEFAULT, new DismissFeedbackSheet(context, it, null));
        return Unit.INSTANCE;
      }
        }
    }

}
