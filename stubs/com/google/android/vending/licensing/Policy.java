package com.google.android.vending.licensing;

/**
 * Stand-in for Play licensing's Policy (com.google.android.vending.licensing): the response codes
 * that the licence-server stand-in (LicenseChecker) answers with.
 */
public interface Policy {
    int LICENSED = 0x0100;
    int NOT_LICENSED = 0x0231;
    int RETRY = 0x0123;
}
