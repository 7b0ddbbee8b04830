package com.ixdenex.android.app.ui.screen.channels.create.wall

/**
 * Type of buttons on the screen.
 */
enum class CreateChannelType {
    /**
     * Button to create a channel.
     */
    CREATE_CHANNEL,

    /**
     * Nav up button in the toolbar.
     */
    TOOLBAR
}
