/*
 * Lists the three horizontal alignment choices: left, center and right.
 */
package com.ixdenex.android.domain.entity.editor

enum class Alignment {
    LEFT,
    CENTER,
    RIGHT
}
