package com.lorsatro.android.framework.listeners;

import com.lorsatro.android.core.model.Action;

/**
 * The interface Action processed user captain up listener.
 */
public interface ActionProcessedUserLorsaTroListener extends LorsaTroUserListener {

    /**
     * On action done.
     *
     * @param action the action
     */
    void onActionDone(Action action);
}
