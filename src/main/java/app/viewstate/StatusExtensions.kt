/*
 * Extension that is true only when a Status equals SUCCESS.
 */
package app.viewstate

import com.ixdenex.android.app.repo.Status

fun Status.isSuccess() = this == Status.SUCCESS
