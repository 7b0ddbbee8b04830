/*
 * Full-screen dialog that searches locations and hands the chosen one to an outside listener. It
 * starts with any locations passed in its arguments, sends each submitted query to
 * SearchLocationViewModel, and redraws from the view model's state: a loading dialog, a result
 * list, or an error panel. When a row is picked, listener receives the Location and the dialog
 * closes. onCreate fills locations before onViewCreated copies them into the adapter, and the
 * adapter is built before state is observed.
 */
package com.ixdenex.android.app.ui.screen.social.location

import android.app.Dialog
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import androidx.appcompat.widget.SearchView
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import com.ixdenex.android.R
import com.ixdenex.android.app.data.util.logError
import com.ixdenex.android.app.ui.common.widgets.makeGone
import com.ixdenex.android.app.ui.common.widgets.makeVisible
import com.ixdenex.android.app.util.DeviceUtils
import app.ui.binding.SearchListBinding
import com.ixdenex.android.domain.entity.social.user.Location
import com.ixdenex.android.domain.error.NoConnectionException
import com.ixdenex.android.mvvm.Fail
import com.ixdenex.android.mvvm.Loading
import com.ixdenex.android.mvvm.Success
import com.ixdenex.android.mvvm.ViewState
import com.ixdenex.android.app.ui.base.component.fragment.BaseMVVMDialogFragment
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint(BaseMVVMDialogFragment::class)
class SearchLocationDialog : Hilt_SearchLocationDialog<SearchListBinding>() {
    override fun getBindingInflater(): (LayoutInflater, ViewGroup?, Boolean) -> SearchListBinding =
        { layoutInflater, viewGroup, b -> SearchListBinding.inflate(layoutInflater, viewGroup, b) }

    override fun isFullscreen(): Boolean = true

    private val viewModel by viewModels<SearchLocationViewModel>()
    /**
     * Filled once in onCreate from arguments and used only to seed the adapter; search results go
     * into the adapter's own list.
     */
    private val locations = arrayListOf<Location>()

    private lateinit var locationListAdapter: LocationAdapter
    /**
     * Set by the caller; if it is null, a selection still closes the dialog but reports nothing.
     */
    var listener: OnLocationSelectedListener? = null

    private fun setupSearchView() {
        binding.ivBack.setOnClickListener {
            onCancelClick(it)
        }
        binding.searchBar.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
            override fun onQueryTextSubmit(query: String?): Boolean {
                // A null query returns true without loading; nothing is fetched while typing, only
                // on submit.
                viewModel.loadSearchLocations(query ?: return true)
                return true
            }

            override fun onQueryTextChange(query: String?): Boolean {
                // Returning false lets SearchView handle text changes itself.
                return false
            }
        })
    }

    private fun onCancelClick(view: View) {
        dismiss()
    }

    private fun observeState() {
        viewModel.stateLiveData.observe(viewLifecycleOwner) {
            handleState(it)
        }
    }

    private fun handleState(state: ViewState<*>) {
        when (state) {
            is Fail -> showError(state.error)
            is Loading -> {
                // Hides the error panel so a stale message does not show behind the loading
                // dialog.
                displayLoadingDialog()
                binding.searchError.makeGone()
            }
            is Success -> showLocations((state.value as UserLomotifsEvent).locations)
            else -> {}
        }
    }

    private fun showError(e: Throwable) {
        dismissLoadingDialog()
        // Results already shown stay on screen after a failed search; the error panel appears only
        // when the list is empty.
        if (locationListAdapter.items.isEmpty()) {
            binding.searchError.makeVisible()
            when (e) {
                // NoConnectionException is compared by equality here, so only that object gets the
                // connection message; any other error gets the generic local one.
                NoConnectionException -> binding.searchError.messageLabel.text =
                    getString(R.string.message_error_no_connection)
                else -> binding.searchError.messageLabel.text = getString(R.string.message_error_local)
            }
        }
    }

    private fun showLocations(list: List<Location>) {
        dismissLoadingDialog()
        binding.searchError.makeGone()
        // Replaces the whole list rather than merging, so each search shows only its own results.
        locationListAdapter.items.clear()
        locationListAdapter.items.addAll(list)
        locationListAdapter.notifyDataSetChanged()
        // An empty result, such as a query that matches nothing, shows the empty message instead
        // of a blank list.
        if (locationListAdapter.items.isEmpty()) {
            binding.searchError.makeVisible()
            binding.searchError.messageLabel.setText(R.string.message_error_no_project)
        }
    }

    private fun setupViews() {
        binding.searchBar.requestFocus()
        // Sets the error panel to show only an icon and a message, hiding the header and the
        // action view.
        binding.searchError.iconDisplay.setImageResource(R.drawable.ic_search_empty)
        binding.searchError.iconDisplay.makeVisible()
        binding.searchError.messageLabel.makeVisible()
        binding.searchError.headerLabel.makeGone()
        binding.searchError.actionView.makeGone()
        logError("locations: ${locations.size}")
        locationListAdapter = LocationAdapter()
        locationListAdapter.listener = object : LocationAdapter.OnLocationClickListener {
            override fun onLocationSelected(location: Location) {
                // The outer listener is called before dismiss, so it gets the location while the
                // dialog is still attached.
                listener?.onLocationSelected(location)
                dismiss()
            }
        }
        locationListAdapter.items.addAll(locations)
        binding.listLocation.adapter = locationListAdapter
        binding.listLocation.layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A missing argument or a missing key gives null, which becomes an empty starting list.
        val data = arguments?.getSerializable("data_list") as ArrayList<Location>?
        locations.addAll(data ?: emptyList())
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        dialog.window?.requestFeature(Window.FEATURE_NO_TITLE)
        // The window background is painted in an app color instead of the default dialog
        // background.
        dialog.window?.setBackgroundDrawable(ColorDrawable(resources.getColor(R.color.ixdenex_bg_color_light)))
        return dialog
    }

    override fun onPause() {
        // Hides the keyboard opened by the focus request in setupViews before the fragment pauses.
        DeviceUtils.hideKeyboard(view)
        super.onPause()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // This must run before observeState, because handleState reads the lateinit adapter and
        // would throw if a state arrived first.
        setupViews()
        setupSearchView()
        observeState()
    }

    interface OnLocationSelectedListener {
        fun onLocationSelected(location: Location)
    }
}
