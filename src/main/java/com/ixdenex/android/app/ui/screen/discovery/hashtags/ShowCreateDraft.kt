package com.ixdenex.android.app.ui.screen.discovery.hashtags

import com.ixdenex.android.domain.entity.editor.Draft

/**
 * Asks the screen to open the new draft (built for this hashtag) in the editor flow.
 */
data class ShowCreateDraft(val draft: Draft) : HashtagInfoEvent()
