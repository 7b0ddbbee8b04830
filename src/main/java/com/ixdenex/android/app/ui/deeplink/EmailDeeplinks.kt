package com.ixdenex.android.app.ui.deeplink

import android.app.Activity
import android.content.Context
import android.content.Intent
import com.airbnb.deeplinkdispatch.DeepLink
import com.ixdenex.android.app.model.helper.ActivityDialogHelper

object EmailDeeplinks {

    @DeepLink("ixdenex://triggerProfileVerified")
    @JvmStatic
    fun triggerProfileVerified(context: Context): Intent {
        (context as? Activity)?.let {
            // The support email draft is opened only when the context is an Activity. The method
            // always returns an empty Intent, so no screen is launched.
            ActivityDialogHelper(it).composeEmail(
                "help+android@support.example",
                "Email Support",
                "",
            )
        }
        return Intent()
    }
}
