/*
 * The export step of the classic editor: a caption field and a Done button. It shares the
 * activity's ClassicEditorViewModel with the editor, so it works on the same draft. It inflates a
 * plain layout and looks views up by id rather than through a binding.
 */
package com.ixdenex.android.app.ui.screen.classicEditor

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import androidx.fragment.app.activityViewModels
import com.ixdenex.android.R
import com.ixdenex.android.app.ui.base.component.fragment.BaseFragment
import com.ixdenex.android.app.ui.screen.camera.ClassicEditorViewModel
import com.ixdenex.android.editor.api.editor.Quality
import exporting.ExportOption

/**
 * The classic editor's export screen, over the editor: the caption, then Done exports the draft with
 * it (the upload file with its thumbnail) through the editor's view model.
 */
class ExportIxdenexFragment : BaseFragment() {

    /**
     * activityViewModels returns the editor activity's instance, so currentDraft here is the draft
     * being edited.
     */
    private val classicViewModel by activityViewModels<ClassicEditorViewModel>()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_export_ixdenex, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<View>(R.id.done_button).setOnClickListener {
            // The caption goes into the draft's export metadata before export is called; an empty
            // field gives an empty caption.
            classicViewModel.currentDraft().exportMetadata.caption = view.findViewById<EditText>(R.id.caption).text.toString()
            classicViewModel.export(ExportOption.Thumbnail(Quality.NORMAL))
        }
    }

    companion object {
        /**
         * The full class name, for use as this fragment's tag.
         */
        val TAG: String = ExportIxdenexFragment::class.java.name

        fun newInstance() = ExportIxdenexFragment()
    }
}
