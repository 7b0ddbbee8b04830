/*
 * Supplies a crash report together with its session id and a stream for reading its contents.
 */
package com.google.firebase.crashlytics.internal.common;

import java.io.InputStream;

import com.google.firebase.crashlytics.internal.model.CrashlyticsReport;

interface CrashReportSource {
    CrashlyticsReport getReport();

    String getSessionId();

    InputStream openStream();
}
