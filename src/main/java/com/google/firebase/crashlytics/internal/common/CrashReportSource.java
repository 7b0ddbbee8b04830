package com.google.firebase.crashlytics.internal.common;

import java.io.InputStream;

import reports.GetDiscoveryFeaturedItems;

/**
 * Source of one crash report, its session id and its raw stream.
 */
interface CrashReportSource {
    GetDiscoveryFeaturedItems.GetDebugInfoUseCase.Report getReport();

    String getSessionId();

    InputStream openStream();
}
