/*
 * Holds the state of one template preview screen and reports a view to analytics. On creation it
 * reads a template passed through navigation arguments; if there is one it publishes that template
 * at once, and if not it fetches the template by id in the view model scope. Fetch failures become
 * TemplatePreviewEvent effects rather than state. The screen observes state through liveState.
 */
package com.ixdenex.android.app.ui.screen.template.templatepreview

import androidx.lifecycle.LiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.asLiveData
import androidx.lifecycle.viewModelScope
import com.ixdenex.android.domain.entity.social.template.TemplateData
import com.ixdenex.android.domain.entity.social.template.toAnalyticsString
import com.ixdenex.android.domain.error.NotFoundException
import com.ixdenex.android.mvvm.AsUiEvent
import com.ixdenex.android.mvvm.BaseViewModel
import com.ixdenex.android.mvvm.MutableViewStateFlow
import com.ixdenex.android.mvvm.ViewState
import app.editor.data.TemplateDataSource
import app.analytics.EventDispatcher
import app.analytics2.Preview
import javax.inject.Inject
import dagger.hilt.android.lifecycle.HiltViewModel

/**
 * Shows one template, taken from navigation arguments when present or else fetched by id, and
 * sends one Preview analytics event per view model.
 */
@HiltViewModel
class TemplatePreviewViewModel @Inject constructor(
    savedStateHandle: SavedStateHandle,
    getTemplateUseCase: TemplateDataSource,
    private val eventTracker: EventDispatcher,
) : BaseViewModel<TemplatePreviewEvent>() {

    /**
     * Read only in the fetch branch, so a missing id throws only when no templateData argument was
     * passed either.
     */
    private val templateId: String by lazy {
        savedStateHandle.get<String>("templateId")!!
    }
    /**
     * A value that is not a TemplateData gives null here, which sends init down the fetch path
     * instead.
     */
    private val templateDataArgs: TemplateData? by lazy {
        savedStateHandle.get<Any?>("templateData")
            ?.let { it as? TemplateData }
    }
    /**
     * Starts with no content; it is filled either right away from the arguments or later by the
     * fetch.
     */
    private val state = MutableViewStateFlow<TemplateData>(null)
    val liveState: LiveData<ViewState<TemplateData>> = state.asLiveData()

    init {
        if (templateDataArgs != null) {
            state.update { templateDataArgs }
            // Track on preview template
            with(templateDataArgs!!) {
                eventTracker.track(
                    Preview(
                        id = id,
                        templateName = title,
                        category = categories.toAnalyticsString(),
                        requiredMediaCount = mediaCount,
                    )
                )
            }
        } else viewModelScope.launchAndEmit(
            state,
            emitFailure = AsUiEvent {
                // A NotFoundException becomes NotFound so the screen can treat a missing template
                // on its own; any other throwable is wrapped whole in ErrorEvent.
                when (it) {
                    is NotFoundException -> TemplatePreviewEvent.NotFound
                    else -> TemplatePreviewEvent.ErrorEvent(it)
                }
            }
        ) {
            // The Preview event is sent inside also, so it fires only after fetchTemplate returns
            // a template, and a failed fetch sends no event.
            getTemplateUseCase.fetchTemplate(templateId).also { tmp ->
                // Track on preview template
                eventTracker.track(
                    Preview(
                        id = tmp.id,
                        templateName = tmp.title,
                        category = tmp.categories.toAnalyticsString(),
                        requiredMediaCount = tmp.mediaCount,
                    )
                )
            }
        }
    }

}
