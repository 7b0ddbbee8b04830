/*
 * Tells photo results from video results, and is stored in FacebookMediaResult's type field.
 */
package com.ixdenex.android.app.model.pojo

enum class FacebookMediaResultType {

    PHOTO, VIDEO
}
