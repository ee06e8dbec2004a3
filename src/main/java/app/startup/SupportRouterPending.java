// app.startup.SupportRouter's members and lines that wait on classes still left out of the build
// (this file is on left-out.txt). Each goes back into SupportRouter, at the place named, when its
// classes come in.
package app.startup;

// after getHostState (the start's deferred open until the home settles: FragmentCallbacks, StartupManager.enqueue and DispatchRunnable kind 23 wait; launchSupportSetup is back):
    /**
     * A null bundle means a fresh launch rather than a restore. Restored activities never handle
     * the intent here.
     */
    public static void setUpFromActivity(MainActivity activity, Bundle bundle, Intent intent) {
        getHostState(activity).attach();
        FragmentManager fm = activity.getSupportFragmentManager();
        // put returns null only the first time for a manager, so callbacks are registered once per
        // FragmentManager.
        if (presentedManagers.put(fm, Boolean.TRUE) == null) {
            WeakReference weakHost = new WeakReference<>(activity);
            FragmentCallbacks callbacks = new FragmentCallbacks(weakHost);
            ((CopyOnWriteArrayList) fm.n.A).add(new FragmentLifecycleCallbacksDispatcher.FragmentLifecycleCallbacksHolder(callbacks, false));
        }
        if (bundle == null && !StartupManager.homeSettled) {
            // Defer opening until startup has settled the home screen.
            Intent intentCopy = intent != null ? new Intent(intent) : null;
            WeakReference weakHost = new WeakReference<>(activity);
            DispatchRunnable openFromLaunch = new DispatchRunnable(weakHost, 23, intentCopy);
            StartupManager.enqueue(new QueueAction("support-open-from-launch", openFromLaunch, 0));
        } else if (bundle == null && handleSupportIntent(activity, intent, true)) {
        } else {
            launchSupportSetup(activity);
        }
    }

