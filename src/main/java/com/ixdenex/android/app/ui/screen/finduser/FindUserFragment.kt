/*
 * Hosts a nested navigation host whose two-screen graph is built in code: a social users screen
 * and a search results screen. The toolbar search field drives movement between them. Non-blank
 * text from the search view goes to SearchUserViewModel and moves forward to the results screen.
 * Clearing the search pops back and clears the view model. The view model's stored term is pushed
 * back into the search view. onViewCreated sets up the views, which builds the graph, before it
 * starts observing the view model.
 */
package com.ixdenex.android.app.ui.screen.finduser

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.navigation.NavGraphBuilder
import androidx.navigation.fragment.FragmentNavigator
import androidx.navigation.fragment.FragmentNavigatorDestinationBuilder
import androidx.navigation.fragment.NavHostFragment
import androidx.navigation.fragment.findNavController
import com.ixdenex.android.R
import com.ixdenex.android.app.ui.common.widgets.IxdenexSearchView
import com.ixdenex.android.app.ui.screen.finduser.search.SearchUserFragment
import com.ixdenex.android.app.ui.screen.finduser.search.SearchUserViewModel
import com.ixdenex.android.app.ui.screen.finduser.social.FindSocialUserFragment
import com.ixdenex.android.app.ui.screen.navigation.doWithNavController
import com.ixdenex.android.app.util.DeviceUtils
import com.ixdenex.android.app.util.ui.addBackPressedCallback
import app.ui.binding.FindUserBinding
import com.ixdenex.android.app.ui.base.component.fragment.BaseMVVMFragment
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint(BaseMVVMFragment::class)
class FindUserFragment : Hilt_FindUserFragment<FindUserBinding>() {
    companion object {}

    /**
     * Resolved on first use, after the layout has been inflated; the cast throws if no
     * NavHostFragment sits at nav_host.
     */
    private val navHostDelegate = lazy {
        childFragmentManager.findFragmentById(R.id.nav_host) as NavHostFragment
    }

    private val navHost by navHostDelegate

    /**
     * Scoped to this fragment, so the search term outlives view recreation and can be written back
     * into the field by observeViewModel.
     */
    private val searchViewModelDelegate = viewModels<SearchUserViewModel>()

    private val searchViewModel by searchViewModelDelegate

    override val bindingInflater: (
        inflater: LayoutInflater,
        parent: ViewGroup?,
        attachToParent: Boolean
    ) -> FindUserBinding
        get() = FindUserBinding::inflate

    private fun setUpViews() {
        // On the results screen, back press clears the field instead of leaving. Elsewhere,
        // findNavController() resolves the host that contains this fragment, not the child
        // navHost, so navigating up leaves this whole screen.
        addBackPressedCallback {
            if (isOnSearchDestination()) {
                binding.searchView.getSearchField().clearFocus()
                binding.searchView.performClearSearch()
            } else {
                findNavController().navigateUp()
            }
        }
        binding.toolbar.setNavigationOnClickListener {
            doWithNavController { it.navigateUp() }
        }
        val hint = getString(R.string.label_search_users)
        binding.searchView.setHint(hint)
        // set listener
        binding.searchView.onSearchFunctionListener = object : IxdenexSearchView.SearchFunctionListener {
            override fun onSearchTextChanged(keyword: String) {

            }

            override fun onSearchCleared() {
                clearSearchState()
            }

            override fun onSearchFocusChanged(hasFocus: Boolean) {

            }

            override fun onSearchSubmitted(searchTerm: String, hasFocus: Boolean) {

            }
        }
        // Blank text is ignored, so an empty field never starts a search or opens the results
        // screen.
        binding.searchView.getLiveData().observe(viewLifecycleOwner) {
            if (it.isNotBlank()) {
                submitSearch(it)
            }
        }
        setUpGraph()
    }

    // Destination 3 is the search results screen of the graph built in setUpGraph()
    private fun isOnSearchDestination(): Boolean {
        // Returns false while the controller has no current destination, such as before setUpGraph
        // assigns the graph.
        return navHost.navController.currentDestination?.id == 3
    }

    private fun observeViewModel() {
        searchViewModel.getSearchTerm().observe(viewLifecycleOwner) {
            if (!it.isNullOrEmpty()) {
                binding.searchView.submitSearch(it, false)
            }
        }
        connectErrorEventFrom(searchViewModel)
    }

    private fun clearSearchState() {
        DeviceUtils.hideKeyboard(binding.searchView)
        searchViewModel.clearSearch()
        // Pops only from the results screen, so clearing on the social screen leaves the back
        // stack alone.
        if (isOnSearchDestination()) {
            navHost.navController.navigateUp()
        }
    }

    private fun submitSearch(term: String) {
        searchViewModel.searchUser(term)
        // Each term still reaches the view model, but navigation happens once. Searching "ann"
        // then "anna" runs two searches and stacks only one results entry.
        if (!isOnSearchDestination()) {
            // Action 4 leads from the social users screen to the search results
            navHost.navController.navigate(4)
        }
    }

    // Graph 1 starts at the social users screen (2); action 4 opens the search results (3)
    private fun setUpGraph() {
        // Assigning a graph resets the controller to its start destination, so this skips
        // rebuilding when a destination already exists.
        if (navHost.navController.currentDestination != null) {
            return
        }
        val navController = navHost.navController
        // The arguments are the navigator provider, the graph id and the start destination id.
        val builder = NavGraphBuilder(navController.navigatorProvider, 1, 2)
        val socialUserDestination = FragmentNavigatorDestinationBuilder(
            builder.provider.getNavigator(FragmentNavigator::class.java),
            2,
            FindSocialUserFragment::class
        )
        socialUserDestination.action(4) {
            destinationId = 3
        }
        builder.destination(socialUserDestination)
        val searchUserDestination = FragmentNavigatorDestinationBuilder(
            builder.provider.getNavigator(FragmentNavigator::class.java),
            3,
            SearchUserFragment::class
        )
        builder.destination(searchUserDestination)
        navController.graph = builder.build()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setUpViews()
        // The graph must exist before observers fire, because a restored term can lead to
        // navigation.
        observeViewModel()
    }
}
