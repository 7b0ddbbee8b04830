/*
 * Enumerates two kinds of user profile field: username and image.
 */
package com.ixdenex.android.domain.entity.social.user

enum class UserFieldType {
    USERNAME, IMAGE
}
