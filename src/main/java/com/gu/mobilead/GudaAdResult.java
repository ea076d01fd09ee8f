/*
 * Values print by name, giving test strings such as "OPEN ".
 */
package com.gu.mobilead;

public enum GudaAdResult {
    SHOWN,
    CLICKED,
    FAILED,
    /** The host turned the session off. */
    SHIELD,
    /** An opening was shown. */
    OPEN
}
