/*
 * Hosts channel search: a search bar whose text flows into ChannelSearchViewModel, and a tabbed
 * view pager filled by SearchPagerAdapter. onViewCreated wires the back button, then the search
 * view, then the pager. The back button reads the current query from the view model. When the
 * query is blank it leaves the screen, otherwise it clears the bar. Swiping between pages is
 * turned off, so the tabs are the way to switch.
 */
package com.ixdenex.android.app.ui.screen.channels.channelrevamp.search

import com.ixdenex.android.app.ui.base.component.fragment.BaseMVVMFragment
import dagger.hilt.android.AndroidEntryPoint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.fragment.app.viewModels
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.ixdenex.android.R
import com.ixdenex.android.app.data.util.dpToPxByDensityDpi
import com.ixdenex.android.app.ui.common.widgets.IxdenexSearchView
import app.ui.binding.FragmentChannelSearchBinding
import androidx.navigation.fragment.NavHostFragment

/**
 * With this annotation form, the generated Hilt_ChannelSearchFragment extends BaseMVVMFragment,
 * which makes this class a BaseMVVMFragment too.
 */
@AndroidEntryPoint(BaseMVVMFragment::class)
class ChannelSearchFragment : Hilt_ChannelSearchFragment<FragmentChannelSearchBinding>() {

    /**
     * The view model is scoped to this fragment, so the query survives configuration changes.
     */
    private val viewModel by viewModels<ChannelSearchViewModel>()

    override val bindingInflater: (LayoutInflater, ViewGroup?, Boolean) -> FragmentChannelSearchBinding
        get() = FragmentChannelSearchBinding::inflate

    /**
     * distinctQuery holds null until the first query is set. A first press with text clears the
     * bar rather than leaving, and a press with no text navigates up.
     */
    private fun onToolbarButtonClick(view: View) {
        val query = viewModel.distinctQuery.value
        if (query.isNullOrBlank()) {
            NavHostFragment.findNavController(this).navigateUp()
        } else {
            binding.searchBar.performClearSearch()
        }
    }

    private fun setupPager() {
        val adapter = SearchPagerAdapter(this)
        binding.viewPager.apply {
            setAdapter(adapter)
            // With user input off, pages change only when a tab is selected through the mediator.
            setUserInputEnabled(false)
        }
        // attach throws if the pager has no adapter yet, so setAdapter must run first.
        TabLayoutMediator(binding.tabLayout, binding.viewPager) { tab, position ->
            configureTab(adapter, tab, position)
        }.attach()
    }

    private fun configureTab(
        adapter: SearchPagerAdapter,
        tab: TabLayout.Tab,
        position: Int
    ) {
        tab.text = adapter.getTitle(position)
    }

    private fun setupSearchView() {
        binding.searchBar.apply {
            onSearchFunctionListener = SearchListener()
            // Observing with viewLifecycleOwner drops the observer when the view is destroyed, so
            // a recreated view does not add duplicate observers.
            getLiveData().observe(viewLifecycleOwner) {
                onSearchQueryChanged(it)
            }

            setHint(getString(R.string.label_search_channels))
            setSearchMargins(0, requireContext().dpToPxByDensityDpi(16))
            ContextCompat.getDrawable(
                requireContext(),
                R.drawable.bg_round_corner_grey_overlay_button
            )?.also(::setSearchViewBackground)
        }
    }

    private fun onSearchQueryChanged(query: String) {
        viewModel.setQuery(query)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.backButton.setOnClickListener {
            onToolbarButtonClick(it)
        }

        setupSearchView()
        setupPager()
    }

    /**
     * Every callback is a no-op. Query changes reach the view model through the bar's LiveData
     * instead.
     */
    class SearchListener : IxdenexSearchView.SearchFunctionListener {

        override fun onSearchTextChanged(keyword: String) = Unit

        override fun onSearchFocusChanged(hasFocus: Boolean) = Unit

        override fun onSearchCleared() = Unit

        override fun onSearchSubmitted(searchTerm: String, fromButtonClick: Boolean) = Unit

    }
}
