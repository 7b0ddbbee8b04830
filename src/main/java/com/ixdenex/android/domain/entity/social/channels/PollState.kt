/*
 * Three poll states: active and unselected, active and selected, or inactive.
 */
package com.ixdenex.android.domain.entity.social.channels

enum class PollState {
    UNSELECTED_ACTIVE,
    SELECTED_ACTIVE,
    INACTIVE
}
