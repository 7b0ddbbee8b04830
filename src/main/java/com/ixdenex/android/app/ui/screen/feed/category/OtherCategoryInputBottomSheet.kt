/*
 * Bottom sheet that lets the user type a name for the other category, prefilled from the
 * category_name argument. show() is the entry point: it stores the argument and two callbacks,
 * then displays the sheet. Done reports the typed text and Close reports a dismiss, each both as a
 * navigation result and through its callback, and then the sheet leaves via navigateBack. A text
 * watcher keeps a character counter current and enables Done only for a valid name.
 */
package com.ixdenex.android.app.ui.screen.feed.category

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.fragment.app.FragmentManager
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.ixdenex.android.R
import com.ixdenex.android.app.ui.screen.navigation.setFragmentNavigationResult
import com.ixdenex.android.app.util.isValidName
import com.ixdenex.android.databinding.BottomsheetOtherCategoryInputBinding
import androidx.navigation.fragment.NavHostFragment
import viewbinding.viewBinding

class OtherCategoryInputBottomSheet : BottomSheetDialogFragment() {
    private val binding: BottomsheetOtherCategoryInputBinding by viewBinding(bindingBlock = BottomsheetOtherCategoryInputBinding::bind)
    /**
     * Both callbacks live only in fields set by show(); after the system recreates the fragment
     * they fall back to these no-op defaults.
     */
    private var resultCallback: (String) -> Unit = { }
    private var dismissCallback: () -> Unit = { }
    /**
     * Throws if the sheet was created without arguments; a missing key yields an empty name.
     */
    private val categoryName: String by lazy {
        requireArguments().getString("category_name") ?: ""
    }

    companion object {
        fun show(
            fragmentManager: FragmentManager,
            categoryName: String,
            resultCallback: (String) -> Unit,
            dismissCallback: () -> Unit
        ) {
            OtherCategoryInputBottomSheet().apply {
                arguments = bundleOf("category_name" to categoryName)
                this.resultCallback = resultCallback
                this.dismissCallback = dismissCallback
            }.show(fragmentManager, "other_category_input")
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, R.style.Theme_Ixdenex_BottomSheet_OtherCategory)
        // Back presses and outside taps do not close the sheet, so only Close and Done leave it.
        isCancelable = false
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.bottomsheet_other_category_input, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        with(binding) {
            btnToolbarClose.setOnClickListener {
                try {
                    // A failure to post the result is logged to Crashlytics and does not stop the
                    // callback and navigation below.
                    setFragmentNavigationResult("dismiss_event", true)
                } catch (e: Throwable) {
                    FirebaseCrashlytics.getInstance().recordException(e)
                }
                dismissCallback.invoke()
                navigateBack()
            }

            btnDone.setOnClickListener {
                // Sent untrimmed, exactly as typed.
                val categoryName = etInput.text.toString()
                try {
                    setFragmentNavigationResult("other_category_name", categoryName)
                } catch (e: Throwable) {
                    FirebaseCrashlytics.getInstance().recordException(e)
                }
                resultCallback.invoke(categoryName)
                navigateBack()
            }

            // Character Limit
            labelCharacterLimit.text =
                getString(R.string.value_fraction, 0, 20)
            etInput.addTextChangedListener(object : TextWatcher {
                override fun afterTextChanged(input: Editable?) {
                    labelCharacterLimit.text =
                        getString(
                            R.string.value_fraction,
                            input?.length,
                            20
                        )
                    updateConfirmEnabled(input.toString())
                }

                override fun beforeTextChanged(
                    sequence: CharSequence?,
                    start: Int,
                    count: Int,
                    after: Int
                ) {
                }

                override fun onTextChanged(
                    sequence: CharSequence?,
                    start: Int,
                    before: Int,
                    count: Int
                ) {
                }
            })

            // Set after the watcher is attached so a prefilled name updates the counter and the
            // Done state.
            etInput.setText(categoryName)
        }
    }

    private fun navigateBack() {
        try {
            // findNavController throws when no NavController can be found for this fragment; that
            // case ends in dismiss().
            NavHostFragment.findNavController(this).navigateUp()
        } catch (e: Exception) {
            // Fall back to a plain dismiss if navigating up fails
            dismiss()
        }
    }

    private fun updateConfirmEnabled(input: String) {
        // Done is enabled only for a non-blank name that isValidName accepts, and the check runs
        // on every text change.
        binding.btnDone.isEnabled = input.isNotBlank() && isValidName(input)
    }
}
