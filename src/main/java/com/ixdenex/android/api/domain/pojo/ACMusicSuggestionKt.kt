/*
 * Extension functions turn API suggestions into MusicSuggestion entities by copying keyword and
 * score field by field; the list version converts each element in its original order.
 */
package com.ixdenex.android.api.domain.pojo

import com.ixdenex.android.domain.entity.media.MusicSuggestion

fun ACMusicSuggestion.convert(): MusicSuggestion {
    val acSuggestion = this

    val suggestion = MusicSuggestion()
    suggestion.keyword = acSuggestion.keyword
    suggestion.score = acSuggestion.score
    return suggestion
}

fun List<ACMusicSuggestion>.convert(): List<MusicSuggestion> {
    val suggestions = ArrayList<MusicSuggestion>()
    forEach {
        suggestions.add(it.convert())
    }
    return suggestions
}
