/*
 * Describes a parcelable media fragment by its id, cartoon flag, video height and width, and
 * duration.
 */
package com.ixdenex.android.template.domain.data

import android.os.Parcelable

import java.time.Duration

import kotlinx.parcelize.Parcelize

@Parcelize
data class MediaFragment(
    val id: String,
    val isCartoon: Boolean,
    val videoHeight: Int,
    val videoWidth: Int,
    val duration: Duration
) : Parcelable
