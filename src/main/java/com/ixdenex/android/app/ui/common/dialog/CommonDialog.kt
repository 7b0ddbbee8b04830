/*
 * A reusable dialog fragment whose content travels in its arguments bundle while its callbacks
 * live only in instance fields. create() packs the title, message, button labels, image, show
 * method and flags into the bundle, and the lazy properties read them back when onViewCreated
 * binds the layout, hiding each view whose value is null. Builder gathers the same values plus
 * lambdas in a CommonDialogConfig, calls create(), then copies the lambdas onto the dialog's
 * listener fields. Callers show it through showIfNeeded so a ShowMethod.Once key is checked and
 * recorded in AppPreferences, and onDestroy clears all five listener fields.
 */
package com.ixdenex.android.app.ui.common.dialog

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.core.os.bundleOf
import androidx.fragment.app.FragmentManager
import com.ixdenex.android.app.ui.base.component.fragment.BaseMVVMDialogFragment
import com.ixdenex.android.app.ui.common.widgets.makeGone
import com.ixdenex.android.app.util.AppPreferences
import com.ixdenex.android.databinding.DialogBaseBinding
import java.io.Serializable
import kotlin.random.Random

/**
 * A generic dialog with an optional title, message, image and up to two action buttons.
 */
open class CommonDialog : BaseMVVMDialogFragment<DialogBaseBinding>() {
    companion object {
        /**
         * Null values are stored under their keys like any other value. The lambdas are not part
         * of the bundle, so a fragment the FragmentManager recreates from its arguments comes back
         * with all its listener fields null.
         */
        fun create(
            title: String? = null,
            message: CharSequence? = null,
            primaryAction: String? = null,
            secondaryAction: String? = null,
            @DrawableRes image: Int? = null,
            showMethod: ShowMethod = ShowMethod.NORMAL,
            cancelable: Boolean = false,
            dismissDialogOnAction: Boolean = true
        ) = CommonDialog().apply {
            // Each key here must match the string read by the lazy argument properties below, or
            // that property reads its default instead.
            arguments = bundleOf(
                "title" to title,
                "message" to message,
                "primary_action" to primaryAction,
                "secondary_action" to secondaryAction,
                "image" to image,
                "show_method" to showMethod,
                "cancelable" to cancelable,
                "dismiss_on_action" to dismissDialogOnAction
            )
        }
    }

    /**
     * Used to show a dialog "once ever".
     */
    sealed class ShowMethod : Serializable {
        /**
         * Shows normally, every time it gets called.
         */
        object NORMAL : ShowMethod()

        /**
         * Shows only on first trigger.
         */
        data class Once(val key: String) : ShowMethod()
    }

    /**
     * Data class defining all the content for the dialog.
     */
    data class CommonDialogConfig(
        var title: String? = null,
        var message: CharSequence? = null,
        var primaryAction: String? = null,
        var secondaryAction: String? = null,
        var primaryActionListener: (Dialog.() -> Unit) = {},
        var secondaryActionListener: (Dialog.() -> Unit) = {},
        val imageRes: Int? = null,
        var onDismissListener: () -> Unit = {},
        var hasShownPreviouslyListener: () -> Unit = {},
        val onShowListener: (DialogInterface.() -> Unit) = {},
        var showOnce: Boolean = false,
        val cancelable: Boolean = true,
        var key: String? = null
    )

    /**
     * Utility class to use if you prefer "named parameters" when creating the Dialog.
     */
    class Builder {
        // This is a var because setCancelable swaps in a copied config, while the other setters
        // change fields in place.
        private var config = CommonDialogConfig()

        fun setTitle(value: String?): Builder {
            config.title = value
            return this
        }

        fun setMessage(value: CharSequence?): Builder {
            config.message = value
            return this
        }

        fun setPositiveButton(value: String?, action: Dialog.() -> Unit = {}): Builder {
            config.primaryAction = value
            config.primaryActionListener = action
            return this
        }

        fun setNegativeButton(value: String?, action: Dialog.() -> Unit = {}): Builder {
            config.secondaryAction = value
            config.secondaryActionListener = action
            return this
        }

        fun setOnDismissListener(action: () -> Unit): Builder {
            config.onDismissListener = action
            return this
        }

        fun setCancelable(value: Boolean): Builder {
            // cancelable is a val in CommonDialogConfig, so copy() is the only way to change it;
            // every other field carries over into the new instance.
            config = config.copy(cancelable = value)
            return this
        }

        fun setHasShownPreviouslyListener(action: () -> Unit): Builder {
            config.hasShownPreviouslyListener = action
            return this
        }

        // The key is stored even when value is false, but build() only uses it when showOnce is
        // true.
        fun setShowOnce(value: Boolean, key: String): Builder {
            config.showOnce = value
            config.key = key
            return this
        }

        fun build(): CommonDialog {
            val key = config.key
            // For example, setShowOnce(true, "intro") builds ShowMethod.Once("intro"), while
            // setShowOnce(false, "intro") or never calling it builds NORMAL.
            val showMethod = if (config.showOnce && key != null) {
                ShowMethod.Once(key)
            } else {
                ShowMethod.NORMAL
            }
            // The Builder has no setters for image or the show listener, so it always builds a
            // dialog with no image and the default no-op show listener. Unless setCancelable says
            // otherwise it is cancelable, unlike create(), which defaults to non-cancelable.
            val dialog = create(
                title = config.title,
                message = config.message,
                primaryAction = config.primaryAction,
                secondaryAction = config.secondaryAction,
                image = config.imageRes,
                showMethod = showMethod,
                cancelable = config.cancelable,
                dismissDialogOnAction = true
            )
            // Builder is nested in CommonDialog, so it can assign the private listener fields
            // directly; these assignments live only in memory, not in the bundle.
            dialog.primaryActionListener = config.primaryActionListener
            dialog.secondaryActionListener = config.secondaryActionListener
            dialog.onShowListener = config.onShowListener
            dialog.onDismissListener = config.onDismissListener
            dialog.hasShownPreviouslyListener = config.hasShownPreviouslyListener

            return dialog
        }
    }

    // region - event listeners
    private var primaryActionListener: (Dialog.() -> Unit)? = null
    /**
     * All listeners start null and are invoked with ?., so an unset listener simply does nothing.
     */
    private var secondaryActionListener: (Dialog.() -> Unit)? = null
    private var hasShownPreviouslyListener: (() -> Unit)? = null
    private var onDismissListener: (() -> Unit)? = null
    private var onShowListener: (DialogInterface.() -> Unit)? = null
    // endregion

    //region - Arguments

    // of type `String?`
    private val title: String? by lazy { requireArguments().getString("title") }
    // of type `CharSequence`
    private val message: CharSequence? by lazy { requireArguments().getCharSequence("message") }
    // of type `String?`
    private val primaryAction: String? by lazy { requireArguments().getString("primary_action") }
    // of type `String?`
    private val secondaryAction: String? by lazy { requireArguments().getString("secondary_action") }
    // of type `@DrawableRes Int?`; a missing image is stored as null and read back as 0
    private val imageRes: Int? by lazy {
        // takeIf turns the 0 default into null, which makes bindImage hide the image view.
        requireArguments().getInt("image").takeIf { it != 0 }
    }
    // of type `ShowMethod`
    private val showMethod: ShowMethod by lazy {
        // showIfNeeded tests only for Once and sends anything else to its else branch, so a
        // deserialized NORMAL need not be the same instance as the object.
        requireArguments().getSerializable("show_method") as ShowMethod
    }
    // of type `Boolean`
    private val canCancel: Boolean by lazy { requireArguments().getBoolean("cancelable") }
    // of type `Boolean`
    private val dismissOnAction: Boolean by lazy { requireArguments().getBoolean("dismiss_on_action") }
    //endregion

    //region - View binders
    private fun bindImage(imageView: ImageView, @DrawableRes res: Int?) {
        // Only null hides the view; any non-null id is passed to setImageResource.
        if (res == null) {
            imageView.makeGone()
        } else {
            imageView.setImageResource(res)
        }
    }

    private fun bindText(textView: TextView, message: CharSequence?) {
        // Only null hides the view; an empty string still leaves it visible, with no text.
        if (message == null) {
            textView.makeGone()
        } else {
            textView.text = message
        }
    }
    //endregion

    // region - binding overrides
    override fun getBindingInflater(): (LayoutInflater, ViewGroup?, Boolean) -> DialogBaseBinding? =
        DialogBaseBinding::inflate

    // endregion

    // region Setters
    fun setOnDismiss(onDismiss: () -> Unit) {
        // These setters overwrite whatever Builder assigned; they take effect for any event that
        // fires after the call.
        onDismissListener = onDismiss
    }

    fun setOnPrimaryAction(onPrimaryAction: (Dialog.() -> Unit)) {
        primaryActionListener = onPrimaryAction
    }

    fun setOnSecondaryAction(onSecondaryAction: (Dialog.() -> Unit)) {
        secondaryActionListener = onSecondaryAction
    }
    // endregion

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return super.onCreateDialog(savedInstanceState).apply {
            // The lambda reads onShowListener when the dialog shows, not when it is created, so a
            // listener assigned later still runs.
            setOnShowListener { onShowListener?.invoke(it) }
        }
    }

    override fun onDestroy() {
        // Dropping the lambdas here releases anything they capture from the caller once the
        // fragment is destroyed.
        onShowListener = null
        onDismissListener = null
        hasShownPreviouslyListener = null
        primaryActionListener = null
        secondaryActionListener = null
        super.onDestroy()
    }

    override fun onDismiss(dialog: DialogInterface) {
        // This runs on every dismissal, including the one the action buttons trigger when
        // dismissOnAction is true, so the dismiss listener fires after the action listener.
        super.onDismiss(dialog)
        onDismissListener?.invoke()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        bindText(binding.labelTitle, title)
        bindText(binding.labelMessage, message)
        // LinkMovementMethod lets clickable spans in the message respond to taps; it is set only
        // when there is a message to show.
        if (message != null) {
            binding.labelMessage.movementMethod = LinkMovementMethod()
        }
        bindImage(binding.ivImage, imageRes)
        bindText(binding.buttonActionPrimary, primaryAction)
        bindText(binding.buttonActionSecondary, secondaryAction)
        // Cancelability comes from the arguments, so create() defaults it to false and Builder to
        // true unless setCancelable changes it.
        isCancelable = canCancel
        binding.buttonActionPrimary.setOnClickListener {
            // The action listener gets the underlying Dialog and runs before dismiss(), so it can
            // still use the dialog; with dismissOnAction false the dialog stays open after the
            // tap.
            primaryActionListener?.invoke(requireDialog())
            if (dismissOnAction) {
                dismiss()
            }
        }
        binding.buttonActionSecondary.setOnClickListener {
            secondaryActionListener?.invoke(requireDialog())
            if (dismissOnAction) {
                dismiss()
            }
        }
    }

    /**
     * Shows the dialog according to its [ShowMethod].
     */
    fun showIfNeeded(manager: FragmentManager) {
        // The argument is read through the lazy property, so this needs the arguments that
        // create() sets.
        when (showMethod) {
            is ShowMethod.Once -> {
                // A stored true means the key was already shown: the dialog is not shown at all
                // and only hasShownPreviouslyListener runs. A missing key reads as false.
                if (AppPreferences.getInstance().preferences.getBoolean((showMethod as ShowMethod.Once).key, false)) {
                    hasShownPreviouslyListener?.invoke()
                } else {
                    // The flag is written before show(), so a key counts as shown from its first
                    // display on, whether or not the user taps an action.
                    AppPreferences.getInstance().newEditor()
                        .putBoolean((showMethod as ShowMethod.Once).key, true).apply()
                    // Each show gets a random tag, so callers cannot look this instance up later
                    // by tag.
                    show(manager, Random.nextInt().toString())
                }
            }
            else -> {
                show(manager, Random.nextInt().toString())
            }
        }
    }
}
