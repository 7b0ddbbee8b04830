/*
 * Shows one category's templates in a two-column grid, driven by the view model's view state, and
 * switches between a shimmer, the list and an error panel. onCreate hands the category argument to
 * the view model before any view exists. onViewCreated then builds the adapter and grid, wires
 * pull-to-refresh and paging, and starts observing last, so the lateinit adapter is set before any
 * state is handled. Tapping a template navigates to the preview screen with that template.
 */
package com.ixdenex.android.app.ui.screen.template.templatelist

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.GridLayoutManager
import com.ixdenex.android.R
import com.ixdenex.android.app.ui.common.util.setOnClick as setClickListener
import com.ixdenex.android.app.ui.common.widgets.LMSimpleRecyclerView
import com.ixdenex.android.app.ui.common.widgets.makeGone
import com.ixdenex.android.app.ui.common.widgets.makeVisible
import com.ixdenex.android.app.ui.common.widgets.toggleShimmer
import com.ixdenex.android.domain.entity.social.template.TemplateBase
import com.ixdenex.android.domain.error.NoConnectionException
import com.ixdenex.android.domain.error.NotFoundException
import com.ixdenex.android.mvvm.Fail
import com.ixdenex.android.mvvm.Loading
import com.ixdenex.android.mvvm.Success
import com.ixdenex.android.mvvm.ViewState
import com.ixdenex.android.databinding.FragmentTemplateListBinding
import androidx.navigation.fragment.findNavController
import api.client.NetworkChecker
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint(com.ixdenex.android.app.ui.base.component.fragment.BaseMVVMFragment::class)
class TemplateListFragment : Hilt_TemplateListFragment<FragmentTemplateListBinding>() {
    private lateinit var adapter: TemplateListAdapter
    private val viewModel: TemplateListViewModel by viewModels()
    /**
     * Read from the "template_category_title" argument key. requireArguments throws if the
     * fragment has no arguments at all, while a missing key gives null, in which case no id
     * reaches the view model.
     */
    private val templateCategoryId: String? by lazy {
        requireArguments().getString("template_category_title")
    }

    override val bindingInflater: (LayoutInflater, ViewGroup?, Boolean) -> FragmentTemplateListBinding
        get() = FragmentTemplateListBinding::inflate

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Placed in onCreate rather than onViewCreated, so returning from the back stack with a
        // new view does not pass the id again.
        templateCategoryId?.let { viewModel.changeTemplateId(it) }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupRecyclerView()
        setupListeners()
        // Must follow setupRecyclerView, because handling a state touches adapter, and reading an
        // uninitialized lateinit field throws.
        observeTemplates()
    }

    private fun observeTemplates() {
        viewModel.liveViewState.observe(viewLifecycleOwner) { state ->
            onTemplateStateChanged(state)
        }
    }

    private fun setupRecyclerView() {
        val linearLayoutManager = GridLayoutManager(requireContext(), 2).apply {
            // Sizes are looked up at layout time, so this lookup can read adapter even though
            // adapter is assigned further down. With 2 spans, view-type-0 items sit two per row,
            // and any other row (such as a load-more row) fills a whole row.
            spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                // View type 0 takes one column; every other type spans both columns.
                override fun getSpanSize(position: Int): Int {
                    return if (adapter.getItemViewType(position) != 0) {
                        2
                    } else 1
                }
            }
        }
        adapter = TemplateListAdapter(
            onItemClick = {
                findNavController().navigate(
                    TemplateListFragmentDirections.actionTemplateListToPreview(it.id, it)
                )
            },
            onRetryClick = {
                viewModel.getMoreTemplateList()
            }
        )
        binding.rvTemplate.adapter = adapter
        binding.rvTemplate.layoutManager = linearLayoutManager
    }

    private fun setupListeners() {
        binding.refreshLayout.setOnRefreshListener {
            refreshTemplates()
        }
        binding.rvTemplate.setActionListener(object : LMSimpleRecyclerView.ActionListener {
            // Left empty because pull-to-refresh is handled by refreshLayout's own listener.
            override fun onRefresh() {}

            override fun onLoadMore() {
                // This path adds the load-more row before fetching the next page; the adapter's retry
                // fetches the next page alone.
                viewModel.addLoadMoreView()
                viewModel.getMoreTemplateList()
            }
        })
    }

    private fun refreshTemplates() {
        viewModel.getTemplateList()
    }

    private fun showTemplates(templates: List<TemplateBase>) {
        binding.rvTemplate.makeVisible()
        adapter.submitList(templates)
        // An empty successful page first makes the list visible, then showErrorView hides it again
        // and shows the no-data panel.
        if (templates.isEmpty()) {
            showError(NotFoundException.Unspecified)
        }
    }

    private fun onTemplateStateChanged(state: ViewState<TemplateListUiModel>) {
        // Runs for every state, Loading included, so the swipe spinner stops once any state
        // arrives and the shimmer takes over any loading display.
        binding.refreshLayout.setRefreshingDeferred(false)
        when (state) {
            is Loading -> {
                hideErrorView()
                // The shimmer shows only while no templates are held. If value is null or its list
                // is empty, the shimmer turns on and the grid hides. A Loading state that already
                // carries items keeps the grid on screen while the next page loads.
                showLoading(state.value?.templateList.isNullOrEmpty())
            }
            is Fail -> {
                // This makes the grid visible, but showError hides it again right after, leaving
                // only the error panel.
                showLoading(false)
                showError(state.error)
            }
            is Success -> {
                hideErrorView()
                showLoading(false)
                showTemplates(state.value.templateList)
            }
            else -> {}
        }
    }

    private fun showError(error: Throwable) {
        when (error) {
            is NoConnectionException -> {
                showErrorView(
                    R.drawable.ic_no_internet,
                    getString(R.string.label_no_internet),
                    getString(R.string.message_no_internet)
                )
            }
            is NotFoundException.Unspecified -> {
                showErrorView(
                    R.drawable.ic_server_error,
                    getString(R.string.err_title_oops),
                    getString(R.string.err_label_no_data)
                )
            }
            else -> {
                showErrorView(
                    R.drawable.ic_server_error,
                    getString(R.string.label_server_error),
                    getString(R.string.message_server_error)
                )
            }
        }
    }

    private fun showErrorView(imageResource: Int, title: String, message: String) {
        binding.rvTemplate.makeGone()
        binding.errorView.makeVisible()
        binding.errorImage.setImageResource(imageResource)
        binding.errorTitleLabel.text = title
        binding.errorStateLabel.text = message
        binding.btnErrorState.setClickListener {
            // Without a network, tapping does nothing and the panel stays as it is.
            if (NetworkChecker.isNetworkAvailable(requireContext())) {
                viewModel.getTemplateList()
            }
        }
    }

    private fun hideErrorView() {
        binding.errorView.makeGone()
    }

    private fun showLoading(visible: Boolean) {
        binding.shimmerLayout.toggleShimmer(visible)
        if (visible) {
            binding.rvTemplate.makeGone()
        } else {
            binding.rvTemplate.makeVisible()
        }
    }

    override fun onDestroyView() {
        // The fragment keeps adapter beyond the view's lifetime, so detaching it here stops it
        // from staying registered with the destroyed RecyclerView.
        binding.rvTemplate.adapter = null
        super.onDestroyView()
    }
}
