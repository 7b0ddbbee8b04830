package com.ixdenex.android.domain.error

import bl.ChannelLomotifsState

/**
 * Singleton that is also a ChannelLomotifsState; carries no message or cause.
 */
object UploadException: IxdenexException(0x0403), ChannelLomotifsState
