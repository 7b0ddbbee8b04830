package com.ixdenex.android.platform.local.mapper.notification;

import com.ixdenex.android.app.domain.social.notification.pojo.NotificationResult;
import com.ixdenex.android.app.domain.social.notification.pojo.NotificationState;
import com.ixdenex.android.platform.local.prefs.ResultStore;

/**
 * Classifies a loaded result for the badge against the unseen count seen before (at first the
 * stored result's): nothing unread, more unread than before, or unread as before.
 */
public class NotificationStateMapper {

    private int lastUnseen;

    public NotificationStateMapper(ResultStore<NotificationResult> store) {
        NotificationResult stored = store.load();
        lastUnseen = stored != null ? stored.unseen : 0;
    }

    public NotificationState map(NotificationResult result) {
        NotificationState.State state;
        if (result.unseen == 0) {
            state = NotificationState.State.NO_UNREAD_NOTIFICATIONS;
        } else if (result.unseen > lastUnseen) {
            state = NotificationState.State.NEW_UNREAD_NOTIFICATIONS;
        } else {
            state = NotificationState.State.SAME_UNREAD_NOTIFICATIONS;
        }
        lastUnseen = result.unseen;
        return new NotificationState(state);
    }

    /** After the user viewed the list, nothing counts as unread any more. */
    public void reset() {
        lastUnseen = 0;
    }
}
