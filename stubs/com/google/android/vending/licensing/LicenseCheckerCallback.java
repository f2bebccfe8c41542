package com.google.android.vending.licensing;

/**
 * Stand-in for Play licensing's LicenseCheckerCallback: the answers of a licence check.
 */
public interface LicenseCheckerCallback {
    void allow(int reason);

    void dontAllow(int reason);

    void applicationError(int errorCode);
}
