/*
 * Shows a dialog with a title, a message that can hold links, an optional image and three buttons,
 * built from arguments set in the companion's create. Each text property reads its argument lazily
 * with a non-null assertion, so a dialog that was not built through create fails on first access.
 * Callers register their callbacks on the instance, then call showWithMethod, which may skip
 * showing if a once-only preference key was already recorded. On destroy, every callback field is
 * set back to null.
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
import androidx.annotation.DrawableRes
import androidx.core.os.bundleOf
import androidx.fragment.app.FragmentManager
import com.ixdenex.android.app.ui.base.component.fragment.BaseMVVMDialogFragment
import com.ixdenex.android.app.ui.common.util.setOnSingleClickListener as setOnSafeClickListener
import com.ixdenex.android.app.ui.common.widgets.hide
import com.ixdenex.android.app.util.AppPreferences
import com.ixdenex.android.databinding.DialogCommonThreeActionsBinding
import java.io.Serializable
import kotlin.random.Random

class CommonThreeActionsDialog : BaseMVVMDialogFragment<DialogCommonThreeActionsBinding>() {

    private val title: String by lazy {
        requireArguments().getString("title")!!
    }

    private val message: CharSequence by lazy {
        requireArguments().getCharSequence("message")!!
    }

    private val primaryAction: String by lazy {
        requireArguments().getString("primary_action")!!
    }

    private val secondaryAction: String by lazy {
        requireArguments().getString("secondary_action")!!
    }

    private val dismissAction: String by lazy {
        requireArguments().getString("dismiss_action")!!
    }

    // A missing image is stored as null and read back as 0
    private val imageRes: Int? by lazy { requireArguments().getInt("image").takeIf { it != 0 } }

    private val showMethod: ShowMethod by lazy {
        requireArguments().getSerializable("show_method") as ShowMethod
    }

    private val cancelable: Boolean by lazy { requireArguments().getBoolean("cancelable") }

    private val dismissOnClick: Boolean by lazy {
        requireArguments().getBoolean("dismissOnClick")
    }
    /**
     * Callbacks live only on this instance, not in arguments, so a dialog that the framework
     * recreates has none set and its buttons then invoke nothing.
     */
    private var primaryActionListener: ((dialog: Dialog?) -> Unit)? = null

    private var secondaryActionListener: ((dialog: Dialog?) -> Unit)? = null

    private var alreadyShownListener: (() -> Unit)? = null

    private var onDismissListener: (() -> Unit)? = null

    private var onShowListener: ((DialogInterface) -> Unit)? = null

    private fun bindImage(view: ImageView, imageRes: Int?) = view.run {
        imageRes?.let(this::setImageResource) ?: hide()
    }

    override fun getBindingInflater(): (LayoutInflater, ViewGroup?, Boolean) -> DialogCommonThreeActionsBinding {
        return DialogCommonThreeActionsBinding::inflate
    }

    fun setDismissListener(onDismiss: () -> Unit) {
        onDismissListener = onDismiss
    }

    fun setPrimaryActionListener(onPrimaryAction: (dialog: Dialog?) -> Unit) {
        primaryActionListener = onPrimaryAction
    }

    fun setSecondaryActionListener(onSecondaryAction: (dialog: Dialog?) -> Unit) {
        secondaryActionListener = onSecondaryAction
    }

    fun showWithMethod(
        manager: FragmentManager
    ) {
        // With Once("intro"), the first call finds the "intro" flag false, stores true and shows;
        // every later call finds it true and does not show.
        when (showMethod) {
            is ShowMethod.Once -> {
                // Shown only the first time for this key; the flag is kept in preferences
                if (!AppPreferences.getInstance().getPreferences()
                        .getBoolean((showMethod as ShowMethod.Once).key, false)
                ) {
                    // The flag is written before show, so the dialog counts as shown even if it is
                    // never seen.
                    AppPreferences.getInstance().newEditor().putBoolean((showMethod as ShowMethod.Once).key, true)
                        .apply()
                    // Each show uses a random integer as its tag, so two dialogs shown at once do
                    // not share a tag, and the tag cannot be used to look the dialog up later.
                    show(manager, Random.nextInt().toString())
                } else {
                    alreadyShownListener?.invoke()
                }
            }
            else -> {
                show(manager, Random.nextInt().toString())
            }
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        // Forwards the platform show event to onShowListener when one is set.
        dialog.setOnShowListener { onShowListener?.invoke(it) }
        return dialog
    }

    override fun onDestroy() {
        // Dropping the lambdas releases anything they capture, such as the calling screen, once
        // this fragment is destroyed.
        onShowListener = null
        onDismissListener = null
        alreadyShownListener = null
        primaryActionListener = null
        secondaryActionListener = null
        super.onDestroy()
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // Runs for every dismissal, whether from a button, from dismiss() or from cancelling.
        onDismissListener?.invoke()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.run {
            tvTitle.text = title
            tvMessage.text = message
            // Needed so that link spans inside the message respond to taps.
            tvMessage.movementMethod = LinkMovementMethod()
            bindImage(ivImage, imageRes)
            buttonActionPrimary.run {
                text = primaryAction
            }

            buttonActionSecondary.run {
                text = secondaryAction
            }

            buttonActionDismiss.run {
                text = dismissAction
            }
            // With the default false from create, back presses and taps outside do not close the
            // dialog.
            isCancelable = cancelable

            buttonActionPrimary.setOnSafeClickListener {
                // The listener runs before dismiss, so the dialog it receives has not been closed
                // yet.
                primaryActionListener?.invoke(dialog)
                if (dismissOnClick) {
                    dismiss()
                }
            }

            buttonActionSecondary.setOnSafeClickListener {
                secondaryActionListener?.invoke(dialog)
                if (dismissOnClick) {
                    dismiss()
                }
            }

            // This button closes the dialog whatever dismissOnClick says.
            buttonActionDismiss.setOnSafeClickListener {
                dismiss()
            }
        }
    }

    /**
     * Serializable so the chosen method can be stored in the arguments bundle and read back by
     * showMethod.
     */
    sealed class ShowMethod : Serializable {
        object NORMAL : ShowMethod()

        data class Once(
            val key: String
        ) : ShowMethod()
    }

    companion object {
        fun create(
            title: String,
            message: CharSequence,
            primaryAction: String,
            secondaryAction: String,
            dismissAction: String,
            @DrawableRes imageRes: Int? = null,
            showMethod: ShowMethod = ShowMethod.NORMAL,
            cancelable: Boolean = false,
            dismissOnClick: Boolean = true
        ): CommonThreeActionsDialog {
            return CommonThreeActionsDialog().apply {
                // These keys must match the ones the lazy properties read, and a null imageRes is
                // stored here as null.
                arguments = bundleOf(
                    Pair("title", title),
                    Pair("message", message),
                    Pair("primary_action", primaryAction),
                    Pair("secondary_action", secondaryAction),
                    Pair("dismiss_action", dismissAction),
                    Pair("image", imageRes),
                    Pair("show_method", showMethod),
                    Pair("cancelable", cancelable),
                    Pair("dismissOnClick", dismissOnClick)
                )
            }
        }
    }
}
