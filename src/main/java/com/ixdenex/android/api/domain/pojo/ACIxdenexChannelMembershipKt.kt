/*
 * Converts a list of API channel memberships to domain ones, element by element, keeping order.
 */
package com.ixdenex.android.api.domain.pojo

import com.ixdenex.android.domain.entity.social.channels.IxdenexChannelMembership

fun List<ACIxdenexChannelMembership>.convert(): List<IxdenexChannelMembership> {
    return map { it.convert() }
}
