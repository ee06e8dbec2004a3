package affiliate;

/**
 * How strict extractReferralCode is: ENVELOPE_REQUIRED takes a code only from a referral link of
 * an allowed host, ALLOW_BARE_TOKEN also takes a typed or pasted bare code.
 */
public enum ReferralCodeMode {
    ENVELOPE_REQUIRED,
    ALLOW_BARE_TOKEN
}
