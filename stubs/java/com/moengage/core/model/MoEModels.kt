// Stand-in for MoEngage core SDK model enums (moe-android-sdk is not served).
package com.moengage.core.model

enum class UserGender { MALE, FEMALE, OTHER }

enum class AppStatus { INSTALL, UPDATE }
