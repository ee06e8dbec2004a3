// LaunchRouterCoroutine's steps that wait on screens still left out of the build: the cold-start
// paywall overlay (PaywallFragment, ValuePropFragment, the paywall factory in b_2) for PAYWALL,
// and SupportRouter for the handoffs of TERMS and LOGIN_ATTACH (its line goes back before each
// startActivity). This file is on left-out.txt; each piece goes
// back into its case of invokeSuspend (in this order: the imports, case 1, case 2 after
// showPaywallOverlay(), case 3 after the app_launch event) when those classes come in.
import de.blinkt.openvpn.activities.paywall.PaywallFragment;

import uf.SupportRouter;

                // The new intent carries none of the launch extras, so the support ticket in them
                // is persisted before this activity finishes.
                SupportRouter.persistTicketFromExtras(mainActivity, mainActivity.getIntent());

                Pair overlay;
                if (showValueProp) {
                    overlay = new Pair(new ValuePropFragment(), "ColdStartValueProp");
                } else if (setupDone) {
                    Fragment paywall = new PaywallFragment();
                    paywall.b0(BundleKt.bundleOf(new Pair[] {
                            new Pair("pre_auth_mode", Boolean.FALSE),
                            new Pair("referral_after_close", Boolean.FALSE),
                            new Pair("entry_source", "app_open") }));
                    overlay = new Pair(paywall, "ColdStartPaywall");
                } else {
                    PaywallFragment paywall = android.support.v4.media.session.b_2.H("app_open", true, false);
                    overlay = new Pair(paywall, "ColdStartPaywall");
                }
                Fragment fragmentToShow = (Fragment) overlay.getFirst();
                String tag = (String) overlay.getSecond();
                FragmentManager supportFragmentManager = mainActivity.getSupportFragmentManager();
                supportFragmentManager.getClass();
                androidx.fragment.app.a_2 transaction = new androidx.fragment.app.a_2(supportFragmentManager);
                transaction.k(R.id.paywallOverlayHost, fragmentToShow, tag);
                if (transaction.g) {
                    throw new IllegalStateException("This transaction is already being added to the back stack");
                }
                transaction.h = false;
                transaction.r.z(transaction, true);

                SupportRouter.persistTicketFromExtras(mainActivity, mainActivity.getIntent());
