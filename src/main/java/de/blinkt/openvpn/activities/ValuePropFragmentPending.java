// ValuePropFragment's back press, which waits on app.media.ActionHandler (kind 7, still left out).
// This file is on left-out.txt; the lines go back at the end of onViewCreated when it comes in.
import app.media.ActionHandler;
import app.engagement.EngagementNotifier;

        EngagementNotifier.observeWithLifecycle(dispatcher, v(), new ActionHandler(7, this));
