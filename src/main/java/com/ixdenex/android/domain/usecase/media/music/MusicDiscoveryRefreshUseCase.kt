/*
 * Specializes PaginationUseCase to page MDEntry items, using its own LoadStrategy with a
 * forceReload flag.
 */
package com.ixdenex.android.domain.usecase.media.music

import com.ixdenex.android.core.domain.PaginationUseCase
import com.ixdenex.android.domain.entity.media.MDEntry

abstract class MusicDiscoveryRefreshUseCase : PaginationUseCase<MusicDiscoveryRefreshUseCase.LoadStrategy, MDEntry>() {

    /**
     * As a data class, two strategies with the same flag compare equal.
     */
    data class LoadStrategy(val forceReload: Boolean)
}
