package com.lorsatro.android.framework.listeners;

import com.lorsatro.android.core.exceptions.LorsaTroException;

/**
 * The interface Captain up error listener.
 */
@SuppressWarnings("UnusedDeclaration")
public interface ErrorLorsaTroListener extends LorsaTroListener {

    /**
     * On error.
     *
     * @param exception the exception
     */
    void onError(LorsaTroException exception);
}
