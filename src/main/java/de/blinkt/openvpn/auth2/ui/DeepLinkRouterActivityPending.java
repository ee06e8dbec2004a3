// DeepLinkRouterActivity's line that waits on the missing attribution task affiliate.u_2 (this file
// is on left-out.txt). It goes back into handleIntent's affiliate branch, after
// `Context applicationContext = getApplicationContext();`, when affiliate.u_2 comes in.
package de.blinkt.openvpn.auth2.ui;

                        BuildersKt.launch(AffiliateTrackingKt.scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new affiliate.u_2(applicationContext, null, affiliateCode, referralSource));
