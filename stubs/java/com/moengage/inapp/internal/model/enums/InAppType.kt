// Stand-in for the MoEngage in-app module's InAppType (moe-android-sdk inapp is not served).
package com.moengage.inapp.internal.model.enums

enum class InAppType { NATIVE, HTML }
