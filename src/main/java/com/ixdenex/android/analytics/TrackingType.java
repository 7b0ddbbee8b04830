/*
 * Deprecated enum of three tracking kinds: event, state and attribute.
 */
package com.ixdenex.android.analytics;

@Deprecated
public enum TrackingType {
    EVENT,
    STATE,
    ATTRIBUTE
}
