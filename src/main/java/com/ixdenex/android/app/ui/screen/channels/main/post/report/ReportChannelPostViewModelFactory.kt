/*
 * Builds the report view model by hand. It takes the API from the service locator and wraps it in
 * the API-backed report use case.
 */
package com.ixdenex.android.app.ui.screen.channels.main.post.report

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import api.endpoints.AppUpdateApi
import app.service2.ServiceLocator
import com.ixdenex.android.app.data.usecase.social.channels.APIReportContent
import com.ixdenex.android.domain.usecase.social.channels.ReportContent
import dispatchers.DispatcherProvider

class ReportChannelPostViewModelFactory(
    private val context: Context,
    private val dispatcherProvider: DispatcherProvider
) : ViewModelProvider.Factory {

    /**
     * The requested class is never checked. This factory always returns a
     * ReportChannelPostViewModel, cast to T.
     */
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        val api = ServiceLocator.fromContext(context, AppUpdateApi::class.java)
        val reportContent: ReportContent = APIReportContent(api)
        @Suppress("UNCHECKED_CAST")
        return ReportChannelPostViewModel(reportContent, dispatcherProvider) as T
    }
}
