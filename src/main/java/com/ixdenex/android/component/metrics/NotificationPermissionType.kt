package com.ixdenex.android.component.metrics

/**
 * Class that contains the possible actions users can take when it comes to notification permission
 */
enum class NotificationPermissionType {
    /**
     * User wants to get asked again later
     */
    NOTNOW,

    /**
     * User wants to go to the device's settings
     */
    TURNON,

    /**
     * The user provided the default ask permission with a yes
     */
    YES,

    /**
     * The user provided the default ask permission with a no
     */
    NO
}
