package com.google.android.vending.licensing;

import android.content.Context;

/**
 * Stand-in for Play licensing's ServerManagedPolicy. The licence-server stand-in refuses whatever the policy.
 */
public class ServerManagedPolicy implements Policy {

    public ServerManagedPolicy(Context context, AESObfuscator obfuscator) {
    }
}
