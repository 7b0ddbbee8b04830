/*
 * Enumerates four fixed category values: dance, music, funny and food.
 */
package com.ixdenex.android.domain.entity.social.channels

enum class CategoryState {
    DANCE, MUSIC, FUNNY, FOOD
}
