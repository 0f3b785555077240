package com.syberia.crownit;

/**
 * The referral policy page, opened from the invite page's "referral policy" link.
 */
public class RefferalPolicyWebviewActivity extends WebActionActivity {

    private static final String REFERRAL_POLICY_URL = "https://www.rewards.example/referral-policy";

    @Override
    protected String getPageUrl() {
        return REFERRAL_POLICY_URL;
    }
}
