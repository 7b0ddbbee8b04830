/*
 * Declares an empty singleton object with no members or behaviour.
 */
package com.ixdenex.android.domain.usecase.social.auth

object AuthUtils
