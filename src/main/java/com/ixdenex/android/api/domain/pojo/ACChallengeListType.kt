/*
 * Names the six kinds of challenge list, from SELF through FRESH.
 */
package com.ixdenex.android.api.domain.pojo

enum class ACChallengeListType {
    SELF,

    TOP,

    TRENDING,

    NEW,

    POPULAR,

    FRESH
}
