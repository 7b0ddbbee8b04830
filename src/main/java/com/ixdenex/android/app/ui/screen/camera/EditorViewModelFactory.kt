package com.ixdenex.android.app.ui.screen.camera

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStore
import com.ixdenex.android.app.ui.screen.camera.recorder.CameraActivity
import com.ixdenex.android.app.ui.screen.camera.recorder.RecorderViewModel
import com.ixdenex.android.app.ui.screen.classicEditor.ClassicEditorActivity
import kotlin.reflect.KClass

/**
 * Returns a [Lazy] delegate for a [ViewModel] whose class is supplied by [viewModelClass].
 * When [factoryProducer] is null, the fragment's default factory is used.
 */
fun <VM : ViewModel> Fragment.createEditorViewModelLazy(
    viewModelClass: () -> KClass<VM>,
    storeProducer: () -> ViewModelStore,
    factoryProducer: (() -> ViewModelProvider.Factory)?
): Lazy<VM> {
    // When the producer is null, this fragment's own default factory is used, not the activity's.
    return VMLazy(
        viewModelClass = viewModelClass,
        storeProducer = storeProducer,
        factoryProducer = {
            factoryProducer?.invoke() ?: defaultViewModelProviderFactory
        }
    )
}

/**
 * Resolves the editor view model of the hosting activity, picking its class from the activity type.
 */
@Suppress("UNCHECKED_CAST")
fun Fragment.editorActivityViewModels(
): Lazy<BaseEditorViewModel> =
    createEditorViewModelLazy<BaseEditorViewModel>(
        {
            // The class follows the host activity type, and any other host throws. Calling this
            // before the fragment is attached fails in requireActivity.
            when (val activity = requireActivity()) {
                is CameraActivity -> RecorderViewModel::class
                is FullScreenEditorActivity -> EditorViewModel::class
                is ClassicEditorActivity -> ClassicEditorViewModel::class
                else -> throw IllegalArgumentException("Invalid activity class")
            } as KClass<BaseEditorViewModel>
        },
        {
            // Using the activity's store means every fragment in that activity gets the same view
            // model instance.
            requireActivity().viewModelStore
        },
        {
            requireActivity().defaultViewModelProviderFactory
        }
    )
