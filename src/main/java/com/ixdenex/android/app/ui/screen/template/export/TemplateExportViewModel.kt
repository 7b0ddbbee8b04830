/*
 * Holds the user's export choices for a template and turns them into display labels and export
 * outcome signals. Each setter replaces fields of a single ExportState inside a MutableStateFlow.
 * uiState maps every new state to localized strings, and getExportState reads the current
 * snapshot. export() checks login first, then loads the user on a background dispatcher and
 * reports whether the email is verified, or forwards a failed lookup as an error.
 */
package com.ixdenex.android.app.ui.screen.template.export

import analytics.Analytics
import android.content.Context
import androidx.lifecycle.viewModelScope
import app.analytics2.TextEditingEvent
import com.ixdenex.android.R
import com.ixdenex.android.app.data.util.getCurrentUser
import com.ixdenex.android.app.data.util.isUserLoggedIn
import com.ixdenex.android.domain.entity.social.channels.UGChannel
import com.ixdenex.android.domain.entity.social.ixdenex.IxdenexCategory
import com.ixdenex.android.domain.usecase.social.user.GetUserProfile
import com.ixdenex.android.mvvm.BaseViewModel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import dispatchers.DispatcherProvider
import javax.inject.Inject
import dagger.hilt.android.lifecycle.HiltViewModel
import dagger.hilt.android.qualifiers.ApplicationContext

@HiltViewModel
class TemplateExportViewModel @Inject constructor(
    private val getProfile: GetUserProfile,
    private val dispatcherProvider: DispatcherProvider,
    @ApplicationContext private val context: Context
) : BaseViewModel<TemplateExportEvent>() {

    /**
     * Raw selections as set by the screen; the defaults are no channels or categories, public, and
     * saving locally switched on.
     */
    data class ExportState(
        val selectedChannels: List<UGChannel> = emptyList(),
        val unselectedChannels: List<UGChannel> = emptyList(),
        val selectedCategories: List<IxdenexCategory> = emptyList(),
        val isPrivate: Boolean = false,
        val saveToLocal: Boolean = true
    )

    /**
     * Display form of ExportState, where each list is collapsed into one label string.
     */
    data class ExportUiState(
        val channels: String,
        val categories: String,
        val isPrivate: Boolean,
        val privacyText: String,
        val saveToLocal: Boolean
    )

    private val exportState = MutableStateFlow(ExportState())

    var caption: String = ""

    fun setSaveToLocal(saveToLocal: Boolean) {
        exportState.update { it.copy(saveToLocal = saveToLocal) }
    }

    fun export() {
        Analytics.getEventTrackers().track(TextEditingEvent.PostClickMakeVideo)
        // A logged-out user gets only ExportBlocked, with no ExportStarted and no profile lookup.
        if (!isUserLoggedIn()) {
            postEffect { TemplateExportEvent.ExportBlocked }
            return
        }

        postEffect { TemplateExportEvent.ExportStarted }

        viewModelScope.launch(dispatcherProvider.default()) {
            // Use the cached user if present, otherwise fetch the profile.
            val userInfo = kotlin.runCatching {
                getCurrentUser() ?: getProfile.getUserProfile()
            }
            // runCatching turns a failed lookup into an error emission instead of letting the
            // exception escape the coroutine; getOrNull is then null, so no event follows.
            userInfo.exceptionOrNull()?.let { emitError { it } }
            userInfo.getOrNull()?.let { info ->
                emitEffect {
                    // Verification status alone chooses between stopping with EmailNotVerified and
                    // going on with ExportReady.
                    if (!info.isEmailVerified) {
                        TemplateExportEvent.EmailNotVerified
                    } else {
                        TemplateExportEvent.ExportReady
                    }
                }
            }
        }
    }

    /**
     * Each collector recomputes the labels for every state emission; distinctUntilChanged drops
     * repeats, for example when only unselectedChannels changes and every label stays the same.
     */
    val uiState: Flow<ExportUiState> = exportState.map { state ->
        val privacyText = if (state.isPrivate) {
            context.getString(R.string.label_privacy_private)
        } else {
            context.getString(R.string.label_privacy_public)
        }

        // An empty list shows the select prompt; otherwise names are joined with ", ", so Dance
        // and Pets give "Dance, Pets", and a null name adds an empty entry.
        val categories = if (state.selectedCategories.isEmpty()) {
            context.getString(R.string.label_select)
        } else state.selectedCategories.joinToString { it.name.orEmpty() }

        // Zero channels shows the prompt and one shows its name; three channels passes "3" into
        // label_channels_count.
        val channels = when (state.selectedChannels.size) {
            0 -> context.getString(R.string.label_select)
            1 -> state.selectedChannels.first().name.orEmpty()
            else -> context.getString(
                R.string.label_channels_count,
                state.selectedChannels.size.toString()
            )
        }

        ExportUiState(
            channels = channels,
            categories = categories,
            isPrivate = state.isPrivate,
            privacyText = privacyText,
            saveToLocal = state.saveToLocal
        )
    }.distinctUntilChanged()

    /**
     * Returns a plain snapshot rather than a flow, so it does not reflect setter calls made after
     * it is read.
     */
    fun getExportState() = exportState.asStateFlow().value

    fun setSelectedCategories(selectedCategories: List<IxdenexCategory>) =
        exportState.update { it.copy(selectedCategories = selectedCategories) }

    /**
     * Both lists are replaced in one update, so observers never see one list changed without the
     * other.
     */
    fun setSelectedChannels(
        selectedChannels: List<UGChannel>,
        unselectedChannels: List<UGChannel>
    ) = exportState.update {
        it.copy(
            selectedChannels = selectedChannels,
            unselectedChannels = unselectedChannels
        )
    }

    fun setPrivate(isPrivate: Boolean) =
        exportState.update { it.copy(isPrivate = isPrivate) }
}
