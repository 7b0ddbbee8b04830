/*
 * Shortcut to the shared UserCreativeCloud instance, exposed to Java as UserCreativeCloudKt.
 */
@file:JvmName("UserCreativeCloudKt")

package com.ixdenex.android.domain.entity.editor

fun ucc(): UserCreativeCloud = UserCreativeCloud.getInstance()
