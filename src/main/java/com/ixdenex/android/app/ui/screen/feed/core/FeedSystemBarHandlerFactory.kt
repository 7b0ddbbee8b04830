/*
 * Creates a fresh feed system bar handler on each call.
 */
package com.ixdenex.android.app.ui.screen.feed.core

internal val FeedSystemBarHandlerFactory = { FeedSystemBarHandler() }
