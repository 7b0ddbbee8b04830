package com.lorsatro.android.core.model;

import java.util.Date;

/**
 * An asset the user holds: how many, under which id, and when the last one was acquired.
 */
public interface AcquiredAsset {
    int getAmount();

    String getID();

    Date getLastAcquired();
}
