/*
 * Hilt bindings for the bug report flow, installed in the singleton component. Each provider
 * builds an API-backed implementation from AppUpdateApi and the DispatcherProvider and exposes it
 * as its domain interface. No scope annotation is set, so Dagger builds a new instance for every
 * injection.
 */
package com.ixdenex.android.app.ui.screen.settings.bugreport

import api.endpoints.AppUpdateApi
import com.ixdenex.android.app.data.usecase.social.feedback.APIGetBugReportMediaUploadUrls
import com.ixdenex.android.app.data.usecase.social.feedback.APIGetFeedbackBugReportOptions
import com.ixdenex.android.app.data.usecase.social.feedback.APIPostBugReport
import com.ixdenex.android.domain.usecase.social.feedback.BugReportOptionFetcher
import com.ixdenex.android.domain.usecase.social.feedback.FeedbackTextSubmitter
import com.ixdenex.android.domain.usecase.social.feedback.UploadUrlFetcher
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import dispatchers.DispatcherProvider

/**
 * Settings → report a bug (BugReportViewModel): the report options, signed upload URLs for the
 * attached media, and posting the report.
 */
@Module
@InstallIn(SingletonComponent::class)
object BugReportBindingsModule {

    /**
     * BugReportViewModel asks for BugReportOptionFetcher and receives
     * APIGetFeedbackBugReportOptions.
     */
    @Provides
    fun provideBugReportOptions(api: AppUpdateApi, dispatcher: DispatcherProvider): BugReportOptionFetcher =
        APIGetFeedbackBugReportOptions(api, dispatcher)

    /**
     * Binds UploadUrlFetcher to APIGetBugReportMediaUploadUrls, with the same API and dispatchers
     * as the other two.
     */
    @Provides
    fun provideBugReportUploadUrls(api: AppUpdateApi, dispatcher: DispatcherProvider): UploadUrlFetcher =
        APIGetBugReportMediaUploadUrls(api, dispatcher)

    /**
     * Binds FeedbackTextSubmitter to APIPostBugReport, which posts the finished report.
     */
    @Provides
    fun provideBugReportPost(api: AppUpdateApi, dispatcher: DispatcherProvider): FeedbackTextSubmitter =
        APIPostBugReport(api, dispatcher)
}
