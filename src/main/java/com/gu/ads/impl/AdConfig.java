/*
 * Holds only the nested AdSlot value, whose two ids are fixed at construction and read by sessions
 * and their reports.
 */
package com.gu.ads.impl;

public final class AdConfig {

    /**
     * The ad network's app id and the slot id a session loads from.
     */
    public static final class AdSlot {
        public final String appId;
        public final String slotId;

        public AdSlot(String appId, String slotId) {
            this.appId = appId;
            this.slotId = slotId;
        }
    }
}
