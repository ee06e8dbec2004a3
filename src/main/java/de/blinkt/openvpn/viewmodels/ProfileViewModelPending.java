// ProfileViewModel's start of the stats load, which waits on app.shield.ProfileStatsLoadCoroutine
// (missing). The import and the launch go back at the end of the constructor when it comes in.
// This file is on left-out.txt.
import app.shield.ProfileStatsLoadCoroutine;
        BuildersKt.launch(ViewModelKt.getViewModelScope(this), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new ProfileStatsLoadCoroutine(this, null));
