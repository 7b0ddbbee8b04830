/*
 * Specializes PaginationUseCase to page MDEntry items, taking a LoadStrategy that carries only a
 * forceReload flag.
 */
package com.ixdenex.android.domain.usecase.media.music

import com.ixdenex.android.core.domain.PaginationUseCase
import com.ixdenex.android.domain.entity.media.MDEntry

abstract class MusicDiscoveryLoadUseCase : PaginationUseCase<MusicDiscoveryLoadUseCase.LoadStrategy, MDEntry>() {

    /**
     * As an inline value class, LoadStrategy usually exists at runtime as just its Boolean.
     */
    @JvmInline
    value class LoadStrategy(val forceReload: Boolean)
}
