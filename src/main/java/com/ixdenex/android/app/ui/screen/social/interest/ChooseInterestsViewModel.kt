/*
 * Holds an interest-picking screen's state: it loads channel categories into a list of unselected
 * items, toggles single items and uploads the selected slugs. Loading starts from init and fills
 * interestsState, which liveState exposes as LiveData. updateItem swaps in a toggled copy through
 * selectItem. sendUserInterests sends the selected slugs and reports Success or FailedUpload as an
 * effect. After a successful upload, the slugs go into selectedSlugs, which resetAllItem uses to
 * restore the selection flags.
 */
package com.ixdenex.android.app.ui.screen.social.interest

import androidx.lifecycle.LiveData
import androidx.lifecycle.asLiveData
import androidx.lifecycle.viewModelScope
import analytics.Analytics
import app.analytics.events.AuthEvent
import com.ixdenex.android.app.data.usecase.social.user.SendUserInterests
import com.ixdenex.android.domain.usecase.social.channels.ChannelCategoriesUseCase
import com.ixdenex.android.mvvm.BaseViewModel
import com.ixdenex.android.mvvm.MutableViewStateFlow
import com.ixdenex.android.mvvm.ViewState
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import logging.Logger
import dispatchers.DispatcherProvider
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject

@HiltViewModel
class ChooseInterestsViewModel @Inject constructor(
    private val getCategories: ChannelCategoriesUseCase,
    private val sendUserInterestsUseCase: SendUserInterests,
    private val dispatcherProvider: DispatcherProvider,
) : BaseViewModel<InterestsUploadState>() {

    /**
     * The lambda passed here returns true only when a state value already exists.
     */
    private val interestsState = MutableViewStateFlow<ChooseInterestsUiModel>()
        .switchFailureAsErrorEvent { state, _ -> state != null }

    /**
     * Filled only after a successful upload; isSlugSelected and resetAllItem read it.
     */
    private val selectedSlugs = arrayListOf<String>()

    var hasChanged = false

    init {
        loadCategoryInterests()
    }

    // Replaces the item with the given name by a copy carrying the new selection state.
    private fun selectItem(
        list: List<InterestItem>?,
        name: String,
        selected: Boolean,
    ): Pair<List<InterestItem>?, Boolean> {
        // The Boolean in the result is false when there is no list or no item matches, so callers
        // can skip the state update.
        if (list == null) return list to false
        // Only the first item with a matching name is replaced, so duplicate names leave later
        // items unchanged.
        val indexOfTarget = list.indexOfFirst { it.name == name }
        return if (indexOfTarget != -1) {
            val mutableList = list.toMutableList()
            val oldItem = list[indexOfTarget]
            mutableList.removeAt(indexOfTarget)
            // The copy goes back at the same index, so order is kept: with [A, B, C] and name B,
            // index 1 gets the new B and the result is ([A, B', C], true).
            mutableList.add(indexOfTarget, oldItem.copy(isSelected = selected))
            mutableList to true
        } else {
            list to false
        }
    }

    private fun loadCategoryInterests() {
        viewModelScope.launchAndEmit(interestsState) {
            val categories = getCategories.loadCategories()
            ChooseInterestsUiModel(
                categories.map {
                    // Null names or slugs become empty strings, and every item starts unselected.
                    InterestItem(it.name.orEmpty(), it.slug.orEmpty(), isSelected = false)
                }
            )
        }
    }

    fun resetAllItem() {
        viewModelScope.launch {
            kotlin.runCatching {
                withContext(dispatcherProvider.io()) {
                    val data = interestsState.value.data ?: return@withContext
                    val list = data.interestsList.map {
                        // With no uploaded slugs, every flag is cleared. Otherwise each item is
                        // selected only if its slug was part of an upload.
                        if (selectedSlugs.isEmpty()) {
                            it.isSelected = false
                            it
                        } else {
                            it.isSelected = isSlugSelected(it.slug)
                            it
                        }
                    }
                    interestsState.update { data.copy(interestsList = list) }
                }
            }.onFailure {
                emitError { it }
            }
        }
    }

    fun isSlugSelected(slug: String): Boolean {
        if (selectedSlugs.isEmpty()) return false
        return selectedSlugs.contains(slug)
    }

    fun sendUserInterests() {
        viewModelScope.launch(Dispatchers.IO) {
            try {
                val data = interestsState.value.data
                val slugs = data?.interestsList
                    ?.filter { it.isSelected }
                    ?.map { it.slug }
                    ?: emptyList()
                // For slugs ["art", "music"], the analytics event gets "art,music", while the use
                // case receives the list itself.
                val joinedSlugs = slugs.joinToString(",")
                Logger.e("confirm_onboard " + joinedSlugs + " - " + slugs.joinToString())
                Analytics.getEventTrackers().track(AuthEvent.ConfirmOnboardingInterest(joinedSlugs))
                sendUserInterestsUseCase.executeCoroutine(slugs)
                // Reached only if executeCoroutine returns normally; any Throwable skips this and
                // emits FailedUpload instead.
                selectedSlugs.addAll(slugs)
                emitEffect { InterestsUploadState.Success }
            } catch (ex: Throwable) {
                emitEffect { InterestsUploadState.FailedUpload(ex) }
            }
        }
    }

    fun updateItem(item: InterestItem) {
        viewModelScope.launch {
            kotlin.runCatching {
                withContext(dispatcherProvider.io()) {
                    val data = interestsState.value.data ?: return@withContext
                    val itemList = data.interestsList
                    val (list, isSuccess) = selectItem(
                        itemList,
                        item.name,
                        !item.isSelected
                    )
                    // An item with no matching name leaves the state unchanged.
                    if (isSuccess) {
                        interestsState.update { data.copy(interestsList = list ?: emptyList()) }
                    }
                }
            }.onFailure {
                emitError { it }
            }
        }
    }

    fun liveState(): LiveData<ViewState<ChooseInterestsUiModel>> =
        interestsState.asLiveData()
}
