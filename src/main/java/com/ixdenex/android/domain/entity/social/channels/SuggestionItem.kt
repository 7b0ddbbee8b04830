/*
 * When omitted, the integer type defaults to -1 and the identifier to null.
 */
package com.ixdenex.android.domain.entity.social.channels

data class SuggestionItem(val type : Int = -1, val identifier : String? = null)
