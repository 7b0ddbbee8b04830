/*
 * Pairs a CategoryState with a title; both fields are immutable and required.
 */
package com.ixdenex.android.domain.entity.social.channels

data class SpecificCategoryData(val state : CategoryState, val title : String)
