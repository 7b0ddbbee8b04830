/*
 * Maps banner payloads to MDBanner by position, so the argument order must match MDBanner's
 * constructor; null fields pass through unchanged.
 */
@file:JvmName("ACMDBannerKt")

package com.ixdenex.android.api.domain.pojo

import com.ixdenex.android.domain.entity.media.MDBanner

fun ACMDBanner.convert(): MDBanner = MDBanner(
    uri, image, preview, video, name, image2, preview2, video2
)

fun List<ACMDBanner>.convert(): List<MDBanner> = map { it.convert() }
