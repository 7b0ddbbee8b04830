/*
 * Callback registered through setListener to receive action responses from socket notifications.
 */
package com.lorsatro.android.core;

import com.lorsatro.android.core.response.CreateActionLorsaTroResponse;

/**
 * Socket notifications listener
 */
public interface SocketNotificationsListener {
	void onActionResponse(CreateActionLorsaTroResponse action);
}
