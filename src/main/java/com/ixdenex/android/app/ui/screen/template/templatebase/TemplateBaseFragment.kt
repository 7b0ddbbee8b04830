/*
 * Shows template categories as tabs over a ViewPager2, one TemplateListFragment per category, and
 * swaps to an error panel when loading fails or returns no categories. The view model's viewState
 * drives rendering: Success rebuilds the pages if needed and reattaches a TabLayoutMediator, while
 * Fail shows the error panel, whose button retries the fetch. Page changes travel from the pager
 * callback into the view model's selectedPage and back to the pager. onDestroyView undoes what
 * onViewCreated registered, since the pages list outlives the view.
 */
package com.ixdenex.android.app.ui.screen.template.templatebase

import analytics.Analytics
import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.DrawableRes
import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayoutMediator
import com.ixdenex.android.app.ui.common.util.setOnClick
import com.ixdenex.android.app.ui.screen.template.templatelist.TemplateListFragment
import app.ui.binding.TemplateBaseBinding
import com.ixdenex.android.domain.error.NoConnectionException
import com.ixdenex.android.domain.error.NotFoundException
import com.ixdenex.android.mvvm.Fail
import com.ixdenex.android.mvvm.Loading
import com.ixdenex.android.mvvm.Success
import dagger.hilt.android.AndroidEntryPoint
import app.analytics2.TemplatePageEvent
import api.client.NetworkChecker

@AndroidEntryPoint(com.ixdenex.android.app.ui.base.component.fragment.BaseMVVMFragment::class)
class TemplateBaseFragment : Hilt_TemplateBaseFragment<TemplateBaseBinding>() {

    private val viewModel by viewModels<TemplateBaseViewModel>()
    private var tabMediator: TabLayoutMediator? = null
    /**
     * Category id paired with its page fragment, in category order. As a fragment field it
     * survives view recreation, so a new view's adapter starts from the previous pages.
     */
    private val pages = mutableListOf<Pair<String, Fragment>>()
    /**
     * Lazy, so the same callback instance is registered in onViewCreated and unregistered in
     * onDestroyView.
     */
    private val listener by lazy {
        object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                viewModel.selectPage(position)
            }
        }
    }

    override val bindingInflater: (LayoutInflater, ViewGroup?, Boolean) -> TemplateBaseBinding
        get() = TemplateBaseBinding::inflate

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.viewPager.apply {
            // Swiping is off, so pages change only through tab taps or the selectedPage observer.
            isUserInputEnabled = false
            adapter = TemplatePagerAdapter(fragment = this@TemplateBaseFragment, pages)
            registerOnPageChangeCallback(listener)
        }
        Analytics.getEventTrackers().track(TemplatePageEvent.TemplatePageView)
        setupToolbar()
        observeViewState()
    }

    override fun onDestroyView() {
        // Detaches the mediator and drops the callback and adapter before the view goes away, so
        // neither keeps a reference to the destroyed pager.
        tabMediator?.detach()
        tabMediator = null
        binding.viewPager.unregisterOnPageChangeCallback(listener)
        binding.viewPager.adapter = null
        super.onDestroyView()
    }

    private fun setupToolbar() {
        binding.toolbar.setNavigationOnClickListener {
            requireActivity().finish()
        }
    }

    private fun observeViewState() {
        viewModel.apply {
            // Only moves the pager when the position differs, so a position that came from the
            // pager's own callback is not written back to it.
            selectedPage.observe(viewLifecycleOwner) { pos ->
                if (binding.viewPager.currentItem != pos) {
                    binding.viewPager.currentItem = pos
                }
            }
            viewState.observe(viewLifecycleOwner) {
                when (it) {
                    is Fail -> {
                        dismissProgressDialog()
                        renderError(it.error)
                    }
                    is Loading -> binding.errorView.isVisible = false
                    is Success -> {
                        binding.errorView.isVisible = false
                        dismissProgressDialog()
                        showCategories(it.value)
                        // An empty list still runs showCategories first, and then the error panel
                        // hides the empty tab row.
                        if (it.value.categories.isEmpty()) renderError(NotFoundException.Unspecified)
                    }
                    else -> {}
                }
            }
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    private fun showCategories(categories: TemplateCategories) {
        binding.tabLayout.isVisible = true
        // Pages are only rebuilt when the category ids have changed
        if (pages.map { it.first } != categories.categories.map { it.id }) {
            val categoryPairs = categories.categories.map {
                val fragment = TemplateListFragment().apply {
                    // The category id, not its title, is passed under this key.
                    arguments = bundleOf("template_category_title" to it.id)
                }
                it.id to fragment
            }
            pages.apply {
                clear()
                addAll(categoryPairs)
            }
        }
        (binding.viewPager.adapter as? TemplatePagerAdapter)?.apply {
            setFragments(pages.map { it.second })
            // Notifies the full data set on every Success, even when the pages were kept.
            notifyDataSetChanged()
        }
        // Keeps every category page alive, so 4 categories give a limit of 4. ViewPager2 rejects a
        // limit of 0, so an empty list falls back to the default.
        binding.viewPager.offscreenPageLimit = if (categories.categories.isEmpty()) ViewPager2.OFFSCREEN_PAGE_LIMIT_DEFAULT else categories.categories.size
        // The previous mediator is detached before a new one is attached to the same tab layout
        // and pager. Tab titles come from the categories captured here, and a position past their
        // end gets a blank title.
        tabMediator?.detach()
        tabMediator = TabLayoutMediator(binding.tabLayout, binding.viewPager) { tab, pos ->
            tab.text = categories.categories.getOrNull(pos)?.title ?: ""
        }.also {
            it.attach()
        }
    }

    private fun renderError(e: Throwable) {
        when (e) {
            is NoConnectionException -> {
                showErrorView(
                    imageRes = com.ixdenex.android.R.drawable.ic_no_internet,
                    title = getString(com.ixdenex.android.R.string.label_no_internet),
                    message = getString(com.ixdenex.android.R.string.message_no_internet)
                ) {
                    // Retries only when a network is available; otherwise the tap does nothing and
                    // the panel stays.
                    if (NetworkChecker.isNetworkAvailable(requireContext()))
                        viewModel.getCategoryList()
                }
            }
            is NotFoundException.Unspecified -> {
                showErrorView(
                    imageRes = com.ixdenex.android.R.drawable.ic_server_error,
                    title = getString(com.ixdenex.android.R.string.err_title_oops),
                    message = getString(com.ixdenex.android.R.string.err_label_no_data)
                ) {
                    if (NetworkChecker.isNetworkAvailable(requireContext()))
                        viewModel.getCategoryList()
                }
            }
            else -> {
                showErrorView(
                    imageRes = com.ixdenex.android.R.drawable.ic_server_error,
                    title = getString(com.ixdenex.android.R.string.label_server_error),
                    message = getString(com.ixdenex.android.R.string.message_server_error)
                ) {
                    if (NetworkChecker.isNetworkAvailable(requireContext()))
                        viewModel.getCategoryList()
                }
            }
        }
    }

    fun showErrorView(
        @DrawableRes imageRes: Int,
        title: String,
        message: String,
        onClickAction: () -> Unit
    ) {
        // Hides the tabs; the next Success shows them again in showCategories.
        binding.tabLayout.isVisible = false
        binding.errorView.isVisible = true
        binding.imgErrorState.setImageResource(imageRes)
        binding.tvTitleErrorState.text = title
        binding.tvErrorState.text = message
        // Each call replaces the button's previous click action.
        binding.btnErrorState.setOnClick { onClickAction() }
    }
}
