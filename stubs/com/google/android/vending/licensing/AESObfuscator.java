package com.google.android.vending.licensing;

/**
 * Stand-in for Play licensing's AESObfuscator (constructor only; the stand-in stores nothing).
 */
public class AESObfuscator {

    public AESObfuscator(byte[] salt, String applicationId, String deviceId) {
    }
}
