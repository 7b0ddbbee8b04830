/*
 * Shows a dialog with no title that lists the gender labels from a string resource. It checks the
 * gender passed in the "gender" argument, and when a row is tapped it reports that gender's slug
 * to the listener and closes. onViewCreated builds the adapter and makes this dialog the click
 * handler. onItemClick then maps the tapped position onto Gender.values().
 */
package com.ixdenex.android.app.ui.screen.settings.details

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.AdapterView
import com.ixdenex.android.R
import com.ixdenex.android.app.ui.base.component.fragment.BaseMVVMDialogFragment
import com.ixdenex.android.domain.entity.social.user.Gender
import app.ui.binding.DialogListBinding

class GenderPickerDialog
    : BaseMVVMDialogFragment<DialogListBinding>(), AdapterView.OnItemClickListener {

    private var listener: OnGenderSelectedListener? = null

    private var adapter: GenderListAdapter? = null

    override fun getBindingInflater(): (LayoutInflater, ViewGroup?, Boolean) -> DialogListBinding =
        DialogListBinding::inflate

    fun setListener(listener: OnGenderSelectedListener?) {
        this.listener = listener
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        // requestFeature has to run before the window gets its content, so it is called right
        // after the base dialog is created.
        dialog.window?.requestFeature(Window.FEATURE_NO_TITLE)
        return dialog
    }

    override fun onItemClick(adapterView: AdapterView<*>, view: View, position: Int, id: Long) {
        // The position indexes Gender.values() directly, so the rows are taken to follow the
        // enum's order. With no listener set, the dialog just closes.
        listener?.onGenderSelected(Gender.values()[position].slug)
        dismiss()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        adapter = GenderListAdapter(
            requireContext(),
            resources.getStringArray(R.array.gender).asList()
        )
        // A missing arguments bundle or missing key leaves the selection null, so no row is
        // checked.
        adapter?.setSelectedGender(arguments?.getString("gender"))
        adapter?.notifyDataSetChanged()
        binding.listView.adapter = adapter
        binding.listView.onItemClickListener = this
    }

    interface OnGenderSelectedListener {
        fun onGenderSelected(gender: String?)
    }
}
