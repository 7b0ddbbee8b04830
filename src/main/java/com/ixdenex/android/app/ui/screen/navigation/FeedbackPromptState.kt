package com.ixdenex.android.app.ui.screen.navigation

import com.ixdenex.android.app.util.AppPreferences

/**
 * Whether the rating prompt has been shown to the user, kept in the app preferences under the
 * key RatingPromptHelper writes when it shows the prompt.
 */
class FeedbackPromptState private constructor() {

    fun setPrompted(value: Boolean) {
        AppPreferences.getInstance().newEditor().putBoolean(KEY_RATING_PROMPT_SHOWN, value).apply()
    }

    companion object {
        private const val KEY_RATING_PROMPT_SHOWN = "pref_rating_prompt_shown"

        val instance: FeedbackPromptState by lazy { FeedbackPromptState() }
    }
}
