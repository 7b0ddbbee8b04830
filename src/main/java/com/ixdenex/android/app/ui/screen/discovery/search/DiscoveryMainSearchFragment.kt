/*
 * Builds the discovery search screen: a search bar whose text is stored in SearchTermViewModel,
 * above five result pages, one per search category, switched by tabs. onViewCreated calls
 * setupViews, which wires the pager to SearchResultsPagerAdapter and labels each tab through
 * setTabTitle via TabLayoutMediator. Selecting a tab or pressing cancel sends an analytics event
 * carrying the view model's current search term, and cancel then pops the navigation back stack.
 * Tab positions 0 to 4 mean the same category in setTabTitle, the tab-selection analytics switch
 * and the adapter's createFragment, so all three must change together.
 */
package com.ixdenex.android.app.ui.screen.discovery.search

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.ixdenex.android.R
import com.ixdenex.android.app.data.util.dpToPxByDensityDpi
import com.ixdenex.android.app.ui.common.widgets.IxdenexSearchView
import com.ixdenex.android.app.util.DeviceUtils
import com.ixdenex.android.component.metrics.events.types.DiscoveryEvent
import analytics.Analytics
import dagger.hilt.android.AndroidEntryPoint
import com.ixdenex.android.databinding.ScreenDiscoverySearchBinding
@AndroidEntryPoint(com.ixdenex.android.app.ui.base.component.fragment.BaseMVVMFragment::class)
class DiscoveryMainSearchFragment :
    Hilt_DiscoveryMainSearchFragment<ScreenDiscoverySearchBinding>() {

    /**
     * Scoped to this fragment; the text watcher writes every edit here, and the analytics calls
     * read the term back from it.
     */
    private val viewModel: SearchTermViewModel by viewModels()
    private val navArgs by navArgs<DiscoveryMainSearchFragmentArgs>()

    override val bindingInflater: (LayoutInflater, ViewGroup?, Boolean) -> ScreenDiscoverySearchBinding =
        ScreenDiscoverySearchBinding::inflate

    private fun setupViews() = with(binding) {
        pager.adapter = SearchResultsPagerAdapter(childFragmentManager, viewLifecycleOwner.lifecycle)
        // With five pages, a limit of 4 keeps every page created from any position; for example,
        // from page 0, pages 1 to 4 all fall within the limit.
        pager.offscreenPageLimit = 4
        // Swiping is off, so the page changes only when a tab is tapped, which the mediator
        // forwards to the pager.
        pager.isUserInputEnabled = false
        // Attached after the adapter is set, because attach reads the adapter's item count to
        // create one tab per page.
        TabLayoutMediator(tabLayout, pager) { tab: TabLayout.Tab, position: Int ->
            setTabTitle(tab, position)
        }.attach()

        tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab?) {
                tab ?: return
                // Read when the tab is selected, so the event carries whatever term is typed at
                // that moment.
                val searchValue = viewModel.getSearchTerm().value
                // Positions match the adapter's page order; any other position sends no event.
                when (tab.position) {
                    0 -> Analytics.getEventTrackers()
                        .track(
                            DiscoveryEvent.DiscoverySearchSource.Top(
                                searchValue
                            )
                        )
                    1 -> Analytics.getEventTrackers()
                        .track(
                            DiscoveryEvent.DiscoverySearchSource.Hashtag(
                                searchValue
                            )
                        )
                    2 -> Analytics.getEventTrackers()
                        .track(
                            DiscoveryEvent.DiscoverySearchSource.Music(
                                searchValue
                            )
                        )
                    3 -> Analytics.getEventTrackers()
                        .track(
                            DiscoveryEvent.DiscoverySearchSource.Clips(
                                searchValue
                            )
                        )
                    4 -> Analytics.getEventTrackers()
                        .track(
                            DiscoveryEvent.DiscoverySearchSource.Users(
                                searchValue
                            )
                        )
                }
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) = Unit

            override fun onTabReselected(tab: TabLayout.Tab?) = Unit
        })

        // The method reference fits View.OnClickListener because onBackClicked takes a single
        // View.
        searchCancelButton.setOnClickListener(::onBackClicked)

        val searchView = searchBar
        // Passes 16 dp converted to pixels for the current screen density, and 0 for the second
        // margin.
        searchView.setSearchMargins(requireContext().dpToPxByDensityDpi(16), 0)
        // With no search term yet, focus the search field and bring up the keyboard
        viewModel.getSearchTerm().value.let { term ->
            if (term.isNullOrBlank()) {
                // Posting runs the focus call after setupViews has returned, with a 100 ms delay,
                // rather than during view setup.
                searchView.postDelayed({ focusSearchField() }, 100)
            }
        }
        searchView.getSearchField().addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(
                charSequence: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) = Unit

            override fun onTextChanged(
                charSequence: CharSequence?,
                start: Int,
                before: Int,
                count: Int
            ) = Unit

            override fun afterTextChanged(editable: Editable?) {
                // Every edit is pushed to the view model, so the analytics events always see the
                // latest text.
                viewModel.setSearchTerm(editable.toString())
            }
        })
        // Only the focus callback of this listener does anything: it hides the keyboard when the
        // field loses focus.
        searchView.onSearchFunctionListener = SearchFunctionListener(searchView)

        val hint = getString(R.string.label_search)
        searchView.setHint(hint)

        // When the navigation argument asks for it, the field text is set to empty.
        if (navArgs.focusSearch) {
            searchView.setSearchFieldText("")
        }
        val background =
            ContextCompat.getDrawable(requireContext(), R.drawable.bg_round_corner_grey_overlay_button)
        searchView.setSearchViewBackground(background!!)
    }

    private fun setupHook() {
    }

    /**
     * The mediator calls this only for positions below the adapter's count of 5, so the throwing
     * branch covers positions beyond 4.
     */
    private fun setTabTitle(tab: TabLayout.Tab, position: Int) {
        tab.text = when (position) {
            0 -> {
                getString(R.string.label_tab_channel_search_top)
            }
            1 -> {
                getString(R.string.label_tab_channel_search_hashtag)
            }
            2 -> {
                getString(R.string.label_music_tab)
            }
            3 -> {
                getString(R.string.label_tab_channel_search_clip)
            }
            4 -> {
                getString(R.string.label_tab_channel_search_user)
            }
            else -> throw IllegalArgumentException("Invalid position $position")
        }
    }

    /**
     * The cancel event is tracked before leaving, so it records the term the user abandoned.
     */
    private fun onBackClicked(view: View?) {
        Analytics.getEventTrackers().track(
            DiscoveryEvent.SearchCancel(
                viewModel.getSearchTerm().value
            )
        )
        findNavController().popBackStack()
    }

    /**
     * Focuses the field first, then opens the keyboard for that same field.
     */
    private fun focusSearchField() = with(binding) {
        searchBar.requestSearchFocus()
        DeviceUtils.showKeyboard(searchBar.getSearchField())
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Views are set up before setupHook runs.
        setupViews()
        setupHook()
    }

    /**
     * Holds the search view so the keyboard can be hidden from it when focus is lost; the other
     * callbacks do nothing.
     */
    private class SearchFunctionListener(private val searchView: IxdenexSearchView) :
        IxdenexSearchView.SearchFunctionListener {
        override fun onSearchTextChanged(keyword: String) = Unit

        override fun onSearchSubmitted(searchTerm: String, isFocused: Boolean) = Unit

        override fun onSearchFocusChanged(hasFocus: Boolean) {
            if (!hasFocus) DeviceUtils.hideKeyboard(searchView)
        }

        override fun onSearchCleared() = Unit
    }
}
