package com.lorsatro.android.core.model;

import java.util.Date;
import java.util.List;

/**
 * A reward the user can claim, with the times it became available.
 */
public interface AvailableReward {
    String getID();

    List<Date> getTimestamps();
}
