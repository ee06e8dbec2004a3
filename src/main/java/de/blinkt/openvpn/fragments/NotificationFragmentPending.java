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
