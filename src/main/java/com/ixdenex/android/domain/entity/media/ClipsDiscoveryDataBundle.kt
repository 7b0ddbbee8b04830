/*
 * Groups banners and categories; both start as empty lists but may be set to null.
 */
package com.ixdenex.android.domain.entity.media

data class ClipsDiscoveryDataBundle(
    var banners: List<MDBanner>? = listOf(),
    var categories: List<ClipCategory>? = listOf()
)
