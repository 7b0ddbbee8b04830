package com.ixdenex.android.api.domain.pojo

import me.c_2

/**
 * emails defaults to null, so this can be built with no arguments.
 */
data class ACEmailListData(
    @c_2("emails") var emails: List<String>? = null
)
