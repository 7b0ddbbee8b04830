/*
 * Builds a ServerFlag for key-will-use-template whose value comes from the Amplitude
 * templates-internal-testing flag.
 */
package com.ixdenex.android.app.ui.screen.template.abtest

import javax.inject.Inject

import com.ixdenex.android.app.data.interactors.analytics.platforms.AmplitudePlatform
import flags.ServerFlag

class TemplateFlag @Inject constructor(
    amplitude: AmplitudePlatform
) : ServerFlag(
    "key-will-use-template",
    {
        amplitude.isFlagValue("templates-internal-testing", "templates_on")
    }
) {
    companion object
}
