/*
 * Declares a Moshi JSON qualifier, kept at runtime so Moshi can find it by reflection.
 */
package com.ixdenex.android.domain.entity.media

import com.squareup.moshi.JsonQualifier

import kotlin.annotation.AnnotationRetention
import kotlin.annotation.Retention

@JsonQualifier
@Retention(AnnotationRetention.RUNTIME)
annotation class PrivacyCode
