/*
 * Converts each parsed channel request, in list order, into a new domain list; an empty list gives
 * an empty result.
 */
package com.ixdenex.android.api.domain.pojo

import com.ixdenex.android.domain.entity.social.channels.ChannelRequest

fun List<ACChannelRequest>.convert(): List<ChannelRequest> {
    val results = ArrayList<ChannelRequest>()
    this.forEach {
        results.add(it.convert())
    }
    return results
}
