/*
 * Specializes PaginationUseCase to page MDEntry items with Unit as its input.
 */
package com.ixdenex.android.domain.usecase.media.music

import com.ixdenex.android.core.domain.PaginationUseCase
import com.ixdenex.android.domain.entity.media.MDEntry

abstract class MusicDiscoveryEntriesUseCase : PaginationUseCase<Unit, MDEntry>()
