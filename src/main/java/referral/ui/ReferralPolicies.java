/*
 * Helpers that read the feature policies from FeatureRegistry and check them for null.
 * getUsedBodyText chooses the body text from the policy's pricing tier: ordinal 0 gets the free
 * text, filled with the welcome bonus and referral hours from ShareCta, and ordinal 1 gets the
 * paid text. Any other ordinal throws u_2.
 */
package referral.ui;

import android.content.Context;

import androidx.fragment.app.u_2;

import app.access.FeatureConfig;

import ri.Intrinsics;

import de.blinkt.openvpn.feature.referral.ShareCta;

import features.FeatureRegistry;

import io.securevpn.android.R;

public final class ReferralPolicies {

    // Loads the policies and checks the arguments; nothing else is done with them.
    public static void ensurePolicies(Context context) {
        FeatureConfig defaults = FeatureConfig.PAID_ONLY_CONFIG;
        FeatureConfig policies = FeatureRegistry.getPolicies();
        Intrinsics.checkParameter("context", context);
        Intrinsics.checkParameter("policies", policies);
    }

    public static String getUsedBodyText(Context context) {
        FeatureConfig defaults = FeatureConfig.PAID_ONLY_CONFIG;
        FeatureConfig policies = FeatureRegistry.getPolicies();
        Intrinsics.checkParameter("policies", policies);
        int i = policies.policy.pricingTier().ordinal();
        if (i != 0) {
            if (i != 1) {
                throw new u_2();
            }
            String string = context.getString(R.string.free_connect_used_body_paid);
            Intrinsics.checkExpression("getString(...)", string);
            return string;
        }
        // The two ShareCta values fill the format arguments of free_connect_used_body in this
        // order: welcome bonus first, then referral hours.
        String string2 = context.getString(R.string.free_connect_used_body, new Object[]{ShareCta.INSTANCE.welcomeBonusText(context), ShareCta.INSTANCE.referralHours(context)});
        Intrinsics.checkExpression("getString(...)", string2);
        return string2;
    }
}
