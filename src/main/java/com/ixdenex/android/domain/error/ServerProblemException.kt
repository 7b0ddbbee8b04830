package com.ixdenex.android.domain.error

import bl.ChannelLomotifsState

/**
 * Also a ChannelLomotifsState, so it can be passed wherever that type is expected.
 */
object ServerProblemException : IxdenexException(0x0402), ChannelLomotifsState
