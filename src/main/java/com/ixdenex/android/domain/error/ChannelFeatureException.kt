/*
 * A sealed set of channel membership and ownership errors; each singleton passes its own 0x10xx
 * code to IxdenexException and leaves the message null.
 */
package com.ixdenex.android.domain.error

/**
 * The private constructor keeps new variants inside this class body, so when-expressions over it
 * stay exhaustive.
 */
sealed class ChannelFeatureException private constructor(code: Int) : IxdenexException(code) {
    object NotMemberException : ChannelFeatureException(0x1001)

    object AlreadyMemberException : ChannelFeatureException(0x1002)

    object ChannelNameBlankException : ChannelFeatureException(0x1003)

    object ChannelDescriptionBlankException : ChannelFeatureException(0x1004)

    object AlreadyCollaboratorException : ChannelFeatureException(0x1005)

    object OwnerCannotJoinException : ChannelFeatureException(0x1006)

    object UserNotOwnerException : ChannelFeatureException(0x1007)

    object OwnerCannotLeaveException : ChannelFeatureException(0x1008)
}
