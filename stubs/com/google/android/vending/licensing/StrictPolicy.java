package com.google.android.vending.licensing;

/**
 * Stand-in for Play licensing's StrictPolicy. The licence-server stand-in refuses whatever the policy.
 */
public class StrictPolicy implements Policy {
}
