/*
 * Two constants, FIND_FRIENDS and SNOOP_CHALLENGE, with no fields or behaviour.
 */
package com.ixdenex.android.app.ui.screen.main;

public enum Experimental {
    FIND_FRIENDS,
    SNOOP_CHALLENGE
}
