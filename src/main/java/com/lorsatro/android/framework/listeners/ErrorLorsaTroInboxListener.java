package com.lorsatro.android.framework.listeners;

import com.lorsatro.android.core.exceptions.LorsaTroException;

/**
 * The interface Exception captain up inbox listener.
 */
public interface ErrorLorsaTroInboxListener extends LorsaTroInboxListener {

    /**
     * On inbox error.
     *
     * @param exception the exception
     */
    void onInboxError(LorsaTroException exception);
}
