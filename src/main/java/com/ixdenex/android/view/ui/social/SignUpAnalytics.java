package com.ixdenex.android.view.ui.social;

import android.os.Bundle;

import com.ixdenex.android.analytics.AnalyticsEvent;

/** The entry form's sign-up event, as the sign-up form names it. */
final class SignUpAnalytics {

    private SignUpAnalytics() {
    }

    static AnalyticsEvent createEvent(String mail) {
        Bundle properties = new Bundle();
        properties.putString("Method", "email");
        properties.putString("Submitted Email", mail);
        return new AnalyticsEvent("Sign Up", properties);
    }
}
