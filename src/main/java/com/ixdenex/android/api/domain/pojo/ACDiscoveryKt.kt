/*
 * Turns a parsed ACDiscovery into the domain Discovery entity.
 */
package com.ixdenex.android.api.domain.pojo

import com.ixdenex.android.domain.entity.social.channels.Discovery

/**
 * A null banner list becomes an empty list rather than null.
 */
fun ACDiscovery.convert(): Discovery =
    Discovery(
        name = this.name,
        banners = this.banners?.let { it.convert() } ?: emptyList(),
        channels = this.channels.convert()
    )
