/*
 * Distinguishes loading the first page from loading a further page.
 */
package com.ixdenex.android.core.domain

enum class LoadAction
{
    First,
    More
}
