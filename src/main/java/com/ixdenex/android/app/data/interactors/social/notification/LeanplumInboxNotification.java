/*
 * Extends the API notification type with a Leanplum inbox message, which callers attach through
 * the setter after construction.
 */
package com.ixdenex.android.app.data.interactors.social.notification;

import com.leanplum.LeanplumInboxMessage;
import com.ixdenex.android.api.retrofit.Notification;

public final class LeanplumInboxNotification extends Notification {
    private LeanplumInboxMessage inboxMessage;

    public final void setInboxMessage(LeanplumInboxMessage leanplumInboxMessage) {
        this.inboxMessage = leanplumInboxMessage;
    }
}
