package com.lorsatro.android.framework.listeners;

import com.lorsatro.android.core.model.Application;

/**
 * The interface Connection captain up listener.
 */
public interface ConnectionLorsaTroListener extends LorsaTroListener {

    /**
     * On after connect.
     *
     * @param applicationDetails the application details
     */
    void onAfterConnect(Application applicationDetails);
}
