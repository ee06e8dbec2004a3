// TermsAndPolicyActivity's lines that wait on classes still missing: the affiliate claim button
// (its click, TermsClickListener kind 2, opens runner.NavigationHelper) and the back-press
// callback (the merged androidx.activity.b0_2, kind 3). This file is on left-out.txt; both go back
// at the end of onCreate, in this order, when those classes come in.

        // Affiliate claim button
        Button affiliateClaimBtn = (Button) findViewById(R.id.tvAffiliateClaim);
        affiliateClaimBtn.setOnClickListener(new TermsClickListener(this, 2));

        // System back press
        getOnBackPressedDispatcher().a(this, new androidx.activity.b0_2(3, this));
