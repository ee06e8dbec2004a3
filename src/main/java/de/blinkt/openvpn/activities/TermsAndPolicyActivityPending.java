// TermsAndPolicyActivity's line that waits on a class still missing: the back-press callback (the
// merged androidx.activity.b0_2, kind 3). This file is on left-out.txt; it goes back at the end of
// onCreate, after the affiliate claim button, when that class comes in.

        // System back press
        getOnBackPressedDispatcher().a(this, new androidx.activity.b0_2(3, this));
