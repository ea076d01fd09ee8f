/*
 * Hashes the package name, placement and ad type into a lowercase hex SHA-256 token through one
 * shared instance. The three strings are joined with no separator and encoded as UTF-8 before
 * hashing.
 */
package com.gu.ads.impl;

import android.app.Activity;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Signs a report with a token the host can check: the SHA-256 of the app's package name, the
 * placement and the ad type, in hex.
 */
final class Encryptor {
    private static final Encryptor INSTANCE = new Encryptor();

    static Encryptor getInstance() {
        return INSTANCE;
    }

    String encrypt(Activity activity, String placement, String adType) {
        try {
            MessageDigest digest = MessageDigest.getInstance("SHA-256");
            byte[] hash = digest.digest((activity.getPackageName() + placement + adType).getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : hash) {
                // Each byte becomes two lowercase hex digits, negative bytes included (-1 gives
                // "ff"), so the 32-byte hash yields 64 characters.
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            // Every Java platform must provide SHA-256, so this only rewraps a checked exception
            // as an unchecked one.
            throw new IllegalStateException(e);
        }
    }
}
