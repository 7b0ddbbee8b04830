package com.lorsatro.android.framework.listeners;

import com.lorsatro.android.core.model.Level;
import com.lorsatro.android.core.model.User;

import java.util.List;

/**
 * Level updates for a user.
 *
 */
public interface LevelLorsaTroUserListener extends LorsaTroUserListener {

    /**
     * On level update.
     *
     * @param loggedInUser the logged in user
     * @param newLevels  the level that has changed
     */
    void onLevelUpdate(User loggedInUser, List<Level> newLevels);
}
