/*
 * Bundles a search term and a country code into one input for searching.
 */
package com.ixdenex.android.domain.usecase.media.music

data class SearchParams(val searchTerm: String, val countryCode: String)
