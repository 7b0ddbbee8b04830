/*
 * Carries the kind of load a request wants: a refresh, new data or more data.
 */
package com.ixdenex.android.app.domain.common.pojo

/**
 * [action] defaults to LOAD_REFRESH_DATA
 */
open class ActionParams(val action: Action = Action.LOAD_REFRESH_DATA){
    enum class Action{
        LOAD_REFRESH_DATA, LOAD_NEW_DATA, LOAD_MORE_DATA
    }
}
