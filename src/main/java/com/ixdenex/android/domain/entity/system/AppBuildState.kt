/*
 * Enumerates three build kinds: DEBUG, STAGING and RELEASE.
 */
package com.ixdenex.android.domain.entity.system

enum class AppBuildState {
    DEBUG,
    STAGING,
    RELEASE
}
