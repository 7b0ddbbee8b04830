/*
 * Tags a partial row rebind; JoinedPayload means only the join icon changes.
 */
package com.ixdenex.android.app.ui.screen.social.community

sealed class ChannelPayload {
    object JoinedPayload : ChannelPayload()
}
