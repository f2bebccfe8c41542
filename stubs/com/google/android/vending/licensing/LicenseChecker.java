package com.google.android.vending.licensing;

import android.content.Context;

/**
 * Stand-in for Play licensing's LicenseChecker, i.e. for the licence server: it always refuses.
 * checkAccess answers dontAllow(Policy.NOT_LICENSED) on the calling thread.
 */
public class LicenseChecker {

    public LicenseChecker(Context context, Policy policy, String encodedPublicKey) {
    }

    public synchronized void checkAccess(LicenseCheckerCallback callback) {
        callback.dontAllow(Policy.NOT_LICENSED);
    }
}
