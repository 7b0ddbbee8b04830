package com.ixdenex.android.api.domain.pojo

import me.c_2

/**
 * Nullable, so an absent or null "taken" value stays distinct from false.
 */
data class EmailTaken(
    @c_2("taken") val isTaken: Boolean?
)
