package com.ixdenex.android.domain.error

import bl.ChannelLomotifsState

/**
 * Code 0x0403; also a ChannelLomotifsState, usable directly as that state.
 */
object TooManyRequestException : IxdenexException(0x0403), ChannelLomotifsState
