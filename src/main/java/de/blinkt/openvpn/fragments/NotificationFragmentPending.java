// NotificationFragment's lines that wait on classes still missing or left out (this file is on
// left-out.txt). Each goes back into NotificationFragment.java at the place named.

// Fields (NotificationLazyInit, the two view-model holders, is missing):
    public final Lazy itemsViewModel;

    public final Lazy actionsViewModel;

// Constructor, last lines (NotificationLazyInit):
        // Two suppliers with indices 0 and 1 back the two holders.
        final NotificationLazyInit itemsSupplier = new NotificationLazyInit(this, 0);
        this.itemsViewModel = LazyKt.lazy(itemsSupplier);
        final NotificationLazyInit actionsSupplier = new NotificationLazyInit(this, 1);
        this.actionsViewModel = LazyKt.lazy(actionsSupplier);

// onViewCreated, after the adapter (SwipeCallback missing; CallbackDispatcher kind 21 has no body; app.attach.ClickActionListener left out):
        final RecyclerView recyclerView2 = this.recyclerView;
        if (recyclerView2 != null) {
            final SwipeCallback swipeCallback = new SwipeCallback(this);
            final ItemTouchHelper touchHelper = new ItemTouchHelper(swipeCallback);
            touchHelper.i(recyclerView2);
        }
        final Toolbar toolbar = this.toolbar;
        if (toolbar != null) {
            toolbar.setOnMenuItemClickListener(new CallbackDispatcher(21, this));
        }
        final View clearAllButton = this.clearAllButton;
        if (clearAllButton != null) {
            clearAllButton.setOnClickListener(new ClickActionListener(12, this));
        }

// onViewCreated, last lines (CollectNotificationsCoroutine missing):
        // Any previous collector is cancelled first so at most one collection runs; J cancels this
        // one with the view.
        final Job previousJob = this.collectJob;
        if (previousJob != null) {
            previousJob.cancel(null);
        }
        this.collectJob = BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(this.v()), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new CollectNotificationsCoroutine(this, null));

// handleAction, case OPEN_SECURITY_SCORE (ProfileFragment.openSecurityScorePending/openSecurityScore are another version's):
                // Left set when the profile view does not exist yet, so it opens the score itself.
                ProfileFragment.openSecurityScorePending = true;
                activity.navigateTo(R.id.navigation_profile);
                final Fragment c = this.r().C("ProfileFragment");
                if (c instanceof ProfileFragment) {
                    o = c;
                }
                final ProfileFragment profileFragment = (ProfileFragment)o;
                // With the profile view already present it is opened directly and the flag
                // cleared, so it is not opened a second time.
                if (profileFragment != null && profileFragment.d0 != null) {
                    ProfileFragment.openSecurityScorePending = false;
                    profileFragment.openSecurityScore();
                }
