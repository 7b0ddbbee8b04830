/*
 * Holds the category picker's state: a list of CategoryUI items loaded once through the use case,
 * with up to three of them selected. Each change (a click, a restored bundle or a custom name for
 * the Others entry) builds a new list and passes it through emitCategoryUpdate, which recomputes
 * the disabled flags and publishes a Success result. selectedCategories holds a restored selection
 * until it is merged into loaded data. User edits clear it so that it cannot be applied again. The
 * Others entry can carry a user-typed name, tracked by modifiedByUser.
 */
package com.ixdenex.android.app.ui.screen.feed.category

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import com.ixdenex.android.app.util.UiResult
import com.ixdenex.android.domain.entity.social.ixdenex.IxdenexCategory
import com.ixdenex.android.domain.entity.social.ixdenex.isOthers
import com.ixdenex.android.domain.error.BaseDomainException
import com.ixdenex.android.domain.usecase.social.ixdenex.IxdenexCategoriesUseCase
import com.ixdenex.android.domain.usecase.social.ixdenex.executeCoroutine
import app.event2.OneTimeEvent
import kotlinx.coroutines.launch

class ChooseIxdenexCategoryViewModel(
    private val getCategories: IxdenexCategoriesUseCase
) : ViewModel() {

    class Factory(
        private val getCategories: IxdenexCategoriesUseCase
    ) : ViewModelProvider.Factory {
        /**
         * The cast is unchecked, so this view model is returned whatever class is requested.
         */
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            return ChooseIxdenexCategoryViewModel(getCategories) as T
        }
    }

    companion object {
        private val DEFAULT_CATEGORIES = listOf(
            IxdenexCategory("Gaming", "Gaming"),
            IxdenexCategory("Beauty", "Beauty"),
            IxdenexCategory("Fashion", "Fashion"),
            IxdenexCategory("Food", "Food"),
            IxdenexCategory("Travel", "Travel"),
            IxdenexCategory("Music", "Music"),
            IxdenexCategory("Dance", "Dance"),
            IxdenexCategory("Fitness", "Fitness"),
            IxdenexCategory("Entertainment", "Entertainment"),
            IxdenexCategory("Learning", "Learning"),
            IxdenexCategory("Animals", "Animals"),
            IxdenexCategory("Fandom", "Fandom"),
            IxdenexCategory("Comedy", "Comedy"),
            IxdenexCategory("Wellness", "Wellness"),
            IxdenexCategory("Art", "Art"),
            IxdenexCategory("Lifestyle", "Lifestyle"),
            IxdenexCategory("Anime", "Anime"),
            IxdenexCategory("Nature", "Nature"),
            IxdenexCategory("others-us", "Others")
        ).map { CategoryUI(data = it) }
    }

    private val mutableCategories = MutableLiveData<UiResult<List<CategoryUI>>>()
    val categories: LiveData<UiResult<List<CategoryUI>>> = mutableCategories
    private var selectedCategories = listOf<IxdenexCategory>()
    /**
     * Reapplies restored selections by slug. The Others entry also takes the restored name and
     * counts as modified only when it is selected and that name differs from the loaded one.
     * Example: loaded "Others", restored "Pets", so the name becomes "Pets" and modified is true.
     * With nothing restored, the list is returned unchanged.
     */
    private fun mergeSelectedCategories(categoryList: List<CategoryUI>): List<CategoryUI> {
        if (selectedCategories.isNotEmpty()) {
            val others = selectedCategories.firstOrNull { it.isOthers() }
            val defaultOther = categoryList.firstOrNull { it.data.isOthers() }
            val selectedSlugs = selectedCategories.map { it.slug }

            return categoryList.map {
                val isSelected = selectedSlugs.contains(it.data.slug)
                if (it.data.isOthers()) {
                    val modified = if (isSelected) {
                        others?.name != defaultOther?.data?.name
                    } else {
                        false
                    }
                    it.copy(
                        selected = isSelected,
                        modifiedByUser = modified,
                        data = it.data.copy(name = others?.name ?: it.data.name)
                    )
                } else {
                    it.copy(selected = isSelected)
                }
            }
        }
        return categoryList
    }

    /**
     * Carries the Others item when the user starts selecting it, wrapped so that it is handled
     * once.
     */
    private val mutableEvents = MutableLiveData<OneTimeEvent<CategoryUI>>()
    val events: LiveData<OneTimeEvent<CategoryUI>> = mutableEvents

    init {
        loadCategories()
    }

    private fun loadCategories() {
        viewModelScope.launch {
            // Loading is published first, so the selection getters return empty and canSelectMore
            // returns true until data arrives.
            mutableCategories.value = UiResult.Loading()
            try {
                val updatedCategories = getCategories.executeCoroutine().map { CategoryUI(data = it) }
                // A selection restored before loading finished is merged here.
                emitCategoryUpdate(mergeSelectedCategories(updatedCategories))
            } catch (e: BaseDomainException) {
                mutableCategories.value = UiResult.Error(e)
            }

        }
    }

    // At most three categories can be selected at once
    private fun canSelectMore() = mutableCategories.value?.asSuccess()?.data?.count { it.selected }
        ?.let { count -> count < 3 } ?: true

    /**
     * With three or more selected, every unselected item is disabled. Example: Music, Art and
     * Anime are selected, so the other sixteen are disabled. Below three, all flags are cleared,
     * so deselecting one re-enables the rest.
     */
    private fun emitCategoryUpdate(updatedCategories: List<CategoryUI>) {
        val categoryList = updatedCategories.filter { it.selected }
        if (categoryList.size >= 3) {
            updateDisabledCategories(updatedCategories, categoryList)
        } else {
            mutableCategories.value =
                UiResult.Success(updatedCategories.map { it.copy(disabled = false) })
        }
    }

    private fun updateDisabledCategories(
        updatedCategories: List<CategoryUI>,
        categoryList: List<CategoryUI>
    ) {
        val selectedSlugs = categoryList.map { it.data.slug }
        mutableCategories.value =
            UiResult.Success(
                updatedCategories.map {
                    it.copy(disabled = !selectedSlugs.contains(it.data.slug))
                }
            )
    }

    private fun toggleCategory(item: CategoryUI) {
        // Deselecting is always allowed. Only adding a fourth item is blocked.
        if (!canSelectMore() && !item.selected) {
            return
        }

        // Remove original selection
        selectedCategories = emptyList()

        val updatedCategories =
            mutableCategories.value?.asSuccess()?.data?.map {
                if (it.data.slug == item.data.slug) {
                    it.copy(selected = !it.selected)
                } else {
                    it
                }
            } ?: return
        emitCategoryUpdate(updatedCategories)
    }

    fun getOthersCategory(): CategoryUI? {
        return mutableCategories.value?.asSuccess()?.data?.firstOrNull { it.data.isOthers() }
    }

    /**
     * Returns an empty list while the state is loading, an error, or not yet set.
     */
    fun getSelectedCategories(): List<IxdenexCategory> {
        return mutableCategories.value
            ?.asSuccess()
            ?.data
            ?.filter { it.selected }
            ?.map { it.data } ?: emptyList()
    }

    fun restoreSelection(bundle: CategoryBundle?) {
        // A null bundle clears any pending restore. If data has already loaded, the merge happens
        // now. Otherwise loadCategories applies it when loading finishes.
        selectedCategories = bundle?.selectedCategories ?: emptyList()
        mutableCategories.value?.asSuccess()?.data?.let {
            emitCategoryUpdate(mergeSelectedCategories(it))
        }
    }

    fun applyOtherCategoryName(otherCategoryName: String) {
        // Remove original selection
        selectedCategories = emptyList()

        // Renames and selects the Others entry, and marks it as user-modified so the custom name
        // is distinguishable from the default.
        val updatedCategories = mutableCategories.value?.asSuccess()?.data?.map {
            if (it.data.isOthers()) {
                it.copy(
                    selected = true,
                    modifiedByUser = true,
                    data = it.data.copy(name = otherCategoryName)
                )
            } else {
                it
            }
        } ?: return
        emitCategoryUpdate(updatedCategories)
    }

    fun onCategoryClicked(it: CategoryUI) {
        // Only an unselected Others item triggers the event, and only while under the limit.
        // Clicking a selected Others item simply deselects it through toggleCategory.
        if (it.data.isOthers() && !it.selected) {
            if (!canSelectMore()) {
                return
            }
            mutableEvents.value = OneTimeEvent(it)
        }
        toggleCategory(it)
    }
}
