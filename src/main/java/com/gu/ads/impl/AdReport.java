/*
 * A plain holder with package-private mutable fields and no behaviour of its own.
 */
package com.gu.ads.impl;

import org.json.JSONObject;

/**
 * The values of one report to the host.
 */
final class AdReport {
    String requestId;
    String placement;
    String source;
    String detail;
    String sessionId;
    boolean flagged;
    JSONObject extra;
    long timestamp;
}
