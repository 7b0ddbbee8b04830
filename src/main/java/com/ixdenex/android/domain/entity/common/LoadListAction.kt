package com.ixdenex.android.domain.entity.common

/**
 * This enum defines the item loading actions which should be taken by the UI or backend service
 */
enum class LoadListAction {
    REFRESH,

    MORE,

    NEW
}
