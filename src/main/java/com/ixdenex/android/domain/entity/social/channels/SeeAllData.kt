/*
 * Immutable holder for a single non-null title string.
 */
package com.ixdenex.android.domain.entity.social.channels

data class SeeAllData(val title : String)
