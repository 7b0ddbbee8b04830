/*
 * Compiled into class UGChannelKt: one helper builds an id-only channel, and the other maps role
 * to a Membership, with NON_MEMBER for null or unknown roles.
 */
@file:JvmName("UGChannelKt")

package com.ixdenex.android.domain.entity.social.channels

fun createChannelFromId(id: String): UGChannel = UGChannel(id)

val UGChannel.membership: UGChannel.Membership
    get() = when (this.role) {
        ChannelRoles.CREATOR.tag -> UGChannel.Membership.CREATOR
        ChannelRoles.MEMBER.tag -> UGChannel.Membership.MEMBER
        ChannelRoles.COLLABORATOR.tag -> UGChannel.Membership.COLLABORATOR
        else -> UGChannel.Membership.NON_MEMBER
    }
