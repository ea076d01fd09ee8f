/*
 * Has a single method, so callers may pass a lambda, as the tests do.
 */
package com.gu.mobilead;

/**
 * How a session answers its caller.
 */
public interface GudaAdCallback {
    void result(GudaAdResult result, String detail);
}
