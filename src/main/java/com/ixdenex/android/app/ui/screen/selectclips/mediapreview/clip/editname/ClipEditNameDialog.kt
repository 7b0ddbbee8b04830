/*
 * Shows a full-screen dialog where the user edits a clip's name (up to 30 characters) and up to 5
 * tags, which appear as removable chips. The factory puts the starting name, tags and show method
 * into the arguments, and the lazy properties read them back. The two text watchers keep the
 * edited name, the tag set and the counters current, and each change re-runs hasChanges so the
 * Done action only shows when something differs from the start. Done passes the chosen name and
 * the joined tags to the save listener, and onDestroy clears all listeners.
 */
package com.ixdenex.android.app.ui.screen.selectclips.mediapreview.clip.editname

import android.content.DialogInterface
import android.os.Build
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import com.google.android.material.chip.Chip
import com.ixdenex.android.R
import com.ixdenex.android.app.ui.common.util.selectView
import com.ixdenex.android.app.ui.common.widgets.chip.TagBubbleChip
import com.ixdenex.android.app.ui.common.widgets.makeGone
import com.ixdenex.android.app.ui.common.widgets.makeVisible
import com.ixdenex.android.app.util.AppPreferences
import com.ixdenex.android.app.util.DeviceUtils
import app.ui.binding.DialogEditClipBinding
import java.io.Serializable
import kotlin.random.Random
import viewbinding.viewBinding

class ClipEditNameDialog : DialogFragment(R.layout.dialog_clip_edit_name) {

    /**
     * Serializable so the factory can store it in the arguments bundle; a Once key names a boolean
     * preference recording that the dialog was already shown.
     */
    sealed class ShowMethod : Serializable {
        data class Once(val key: String) : ShowMethod()
        object NORMAL : ShowMethod()
    }

    private val binding by viewBinding(DialogEditClipBinding::bind)

    private val originalName: String? by lazy { requireArguments().getString(ARG_CLIP_NAME) }
    private val initialTags: List<String> by lazy { requireArguments().getStringArrayList(ARG_TAG_LIST) ?: listOf() }
    /**
     * The cast holds for instances made through newInstance, which always stores a ShowMethod
     * (NORMAL by default).
     */
    private val initialShowMethod: ShowMethod by lazy { requireArguments().getSerializable(ARG_SHOW_METHOD) as ShowMethod }

    private var dismissListener: (() -> Unit)? = null
    private var alreadyShownListener: (() -> Unit)? = null
    private var saveListener: ((String?, String) -> Unit)? = null

    /**
     * mutableSetOf keeps insertion order and rejects duplicates, so the joined result lists tags
     * in the order they were entered, each once.
     */
    private val tags = mutableSetOf<String>()
    /**
     * Mirrors tags.size after each updateTagCountLabel call; addTag uses it to stop at 5.
     */
    private var tagCount = 0
    /**
     * Last accepted name text, never over 30 characters; the name watcher restores it when input
     * overflows.
     */
    private var editedName: String? = null
    private var nameLength = 0

    fun setOnDismissListener(onDismiss: () -> Unit) {
        dismissListener = onDismiss
    }

    fun setOnSaveListener(onSave: (String?, String) -> Unit) {
        saveListener = onSave
    }

    fun showDialog(manager: FragmentManager) {
        when (initialShowMethod) {
            is ShowMethod.Once -> {
                // A missing key reads as false, so the first call with a given key shows the
                // dialog.
                val hasShown = AppPreferences.getInstance().getPreferences().getBoolean((initialShowMethod as ShowMethod.Once).key, false)
                if (hasShown) {
                    alreadyShownListener?.invoke()
                } else {
                    // The flag is written before showing, so later calls with the same key take
                    // the already-shown branch.
                    AppPreferences.getInstance().newEditor().putBoolean((initialShowMethod as ShowMethod.Once).key, true).apply()
                    // A random number is used as the fragment tag, so repeated shows get distinct
                    // tags.
                    show(manager, Random.nextInt().toString())
                }
            }
            else -> show(manager, Random.nextInt().toString())
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The style must be set here, before the dialog is created, for the fullscreen theme to
        // apply.
        setStyle(STYLE_NORMAL, R.style.NewIxdenexTheme_Dialog_Fullscreen)
    }

    override fun onDestroy() {
        saveListener = null
        dismissListener = null
        alreadyShownListener = null
        super.onDestroy()
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        dismissListener?.invoke()
    }

    override fun onStart() {
        super.onStart()
        // Stretch the window to fill the screen rather than wrapping its content.
        dialog?.window?.let {
            it.setLayout(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) { // API 21
            dialog?.window?.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            dialog?.window?.statusBarColor = ContextCompat.getColor(requireContext(), R.color.status_bar_color)
        }

        dialog?.window?.let {
            // Removing dim and translucent status keeps the full-screen look; ADJUST_RESIZE below
            // shrinks the layout above the keyboard instead of covering the inputs.
            it.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS or WindowManager.LayoutParams.FLAG_DIM_BEHIND)
            it.setWindowAnimations(R.style.NewIxdenexTheme_Dialog_Anim)
            it.setGravity(Gravity.START or Gravity.TOP)
            it.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {

        binding.toolbar.setNavigationOnClickListener {
            dismissListener?.invoke()
            dismissAllowingStateLoss()
        }

        binding.actionDone.setOnClickListener {
            // Prepare for save e.g. Build string
            val completedTags = tags.toList().joinToString()
            // A blank edit falls back to the original name, which may itself be null.
            val newName =
                if (editedName.isNullOrEmpty() || editedName.isNullOrBlank()) originalName
                else editedName

            // Trigger saveListener
            saveListener?.invoke(newName, completedTags)

            // Dismiss dialog
            DeviceUtils.hideKeyboard(binding.editNewClipName)
            dismissAllowingStateLoss()
        }

        setupNameInput()
        setupTagInput()

        // 5 is the tag limit filled into the description text.
        binding.descAddTags.text = String.format(getString(R.string.desc_add_tags), 5)
    }

    override fun show(manager: FragmentManager, tag: String?) {
        // Showing after the manager saved its state or was destroyed would commit an illegal
        // transaction, so the call is silently dropped.
        if (manager.isStateSaved || manager.isDestroyed) return
        super.show(manager, tag)
    }

    /**
     * Prefills the name and counter. Example: a 42-character name shows its first 30 characters,
     * caret at 30, counter "30 / 30".
     */
    private fun setupNameInput() {
        // Trim name length to 30
        if (originalName.isNullOrEmpty()) {
            updateNameCounter(0)
        } else {
            originalName?.let {
                if (it.length <= 30) {
                    updateNameCounter(it.length)
                    binding.editNewClipName.text = Editable.Factory.getInstance().newEditable(it)
                    binding.editNewClipName.setSelection(it.length)
                    editedName = it
                } else {
                    val chopped = it.subSequence(0, 30)
                    binding.editNewClipName.text = Editable.Factory.getInstance().newEditable(chopped)
                    binding.editNewClipName.setSelection(30)
                    editedName = chopped.toString()
                }
                // Repeats the counter update with the capped length, matching the value set in
                // whichever branch ran.
                updateNameCounter(minOf(it.length, 30))
            }
        }
        binding.editNewClipName.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(editable: Editable?) {
                editable?.let {
                    // Texts of 30 or fewer characters are accepted as the new edited name.
                    if (editable.length <= 30) {
                        updateNameCounter(editable.length)
                        editedName = editable.toString()
                    } else {
                        // Past 30 characters, the last accepted text (empty if none yet) is put
                        // back and the caret goes one place before where it was, at most to the
                        // end of that text. Setting the text fires this watcher again with the
                        // shorter text.
                        val indexOfCur = binding.editNewClipName.selectionStart - 1
                        binding.editNewClipName.text = Editable.Factory.getInstance().newEditable(editedName.orEmpty())
                        binding.editNewClipName.setSelection(minOf(indexOfCur, binding.editNewClipName.length()))
                    }
                    // Runs after both branches, so the Done visibility follows the accepted name.
                    updateDoneButton()
                }
            }

            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {}
            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {}
        })
    }

    /**
     * Past 5 tags nothing is added, but the input is still cleared.
     */
    private fun addTag(tag: String) {
        if (tagCount < 5) {
            var carriedOver: TagBubbleChip

            carriedOver = TagBubbleChip(requireContext())
            carriedOver.text = tag

            // Add chip to tagset
            if (tags.add(tag)) {
                binding.tagChipGroup.addView(carriedOver)
                updateDoneButton()
            }

            updateTagCountLabel(tags.size)

            carriedOver.setOnCloseIconClickListener {
                removeTagChip(it)
            }
        }

        // Reset input
        binding.editAddTags.text = Editable.Factory.getInstance().newEditable("")
        binding.editAddTags.selectView()
    }

    private fun setupTagInput() {

        // Blank initial tags are skipped; each other one goes through the same path as typed
        // input, so the 5-tag limit and duplicate check apply.
        if (initialTags.isNotEmpty()) {
            initialTags.forEach {
                if (it.isNotBlank()) {
                    addTag(it)
                }
            }
        }

        // A tag is committed once the input is 2 to 30 characters long and holds a comma or
        // newline or reaches 30 characters. Example: typing "cat," adds "cat".
        binding.editAddTags.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(editable: Editable?) {
                val inputText = editable.toString()

                if (inputText.length in 2..30) {
                    // A lone comma is 1 character and not blank, so it stays in the field until
                    // more is typed.
                    if (inputText.contains('\n') || inputText.contains(',') || inputText.length == 30) {
                        // Only newlines and commas are stripped; other spaces remain, so " cat,"
                        // gives " cat".
                        val rawTag = inputText
                            .replace("\n", "")
                            .replace(",", "")

                        if (rawTag.isNotBlank()) {
                            addTag(rawTag)
                        }
                    }
                } else if (inputText.length == 1 && inputText.isBlank()) {
                    // A single blank character is dropped so a tag can't start with it.
                    binding.editAddTags.text = Editable.Factory.getInstance().newEditable("")
                    binding.editAddTags.selectView()
                } else if (inputText.length > 30) {
                    // Trimming to 30 fires the watcher again with exactly 30 characters, which
                    // commits that text as a tag.
                    binding.editAddTags.text =
                        Editable.Factory.getInstance().newEditable(inputText.substring(0, 30))
                    binding.editAddTags.selectView()
                }
            }

            override fun beforeTextChanged(
                charSequence: CharSequence?,
                p1: Int,
                p2: Int,
                p3: Int
            ) {
            }

            override fun onTextChanged(charSequence: CharSequence?, p1: Int, p2: Int, p3: Int) {
            }
        })
    }

    private fun hasChanges(): Boolean {
        return when {
            // An empty edited name never counts as a change, matching the fallback to the original
            // name on Done.
            editedName.isNullOrEmpty().not() && editedName != originalName -> true
            // Tags are compared as sets: equal sizes with a differing member still count. Example:
            // initial [a, b] and current {b, c} give true on the next check.
            initialTags.size != tags.size -> true
            tags.any { !initialTags.contains(it) } -> true
            initialTags.any { !tags.contains(it) } -> true
            else -> false
        }
    }

    /**
     * Removes the chip view first, then its text from the set, and refreshes the label and Done
     * visibility.
     */
    private fun removeTagChip(view: View) {
        binding.tagChipGroup.removeView(view)
        // Only chips created in addTag get this listener, so the cast matches the views it
        // receives.
        val removed = view as Chip
        tags.remove(removed.text)
        updateTagCountLabel(tags.size)
        updateDoneButton()
    }

    private fun updateNameCounter(amt: Int) {
        nameLength = amt
        // Shown as, e.g., "12 / 30".
        binding.clipNameCharCount.text = "$nameLength / 30"
    }

    private fun updateTagCountLabel(amt: Int) {
        tagCount = amt
        // At the limit the description switches to the limit message in red; below it, the normal
        // text in gray.
        if (tagCount >= 5) {
            binding.descAddTags.text =
                String.format(getString(R.string.desc_add_tags_limit_reached),
                    5)
            binding.descAddTags.setTextColor(ContextCompat.getColor(requireContext(),
                R.color.ixdenex_red))
        } else {
            binding.descAddTags.text =
                String.format(getString(R.string.desc_add_tags), 5)
            binding.descAddTags.setTextColor(ContextCompat.getColor(requireContext(),
                R.color.dusty_gray))
        }
    }

    /**
     * Called after every name or tag change, so Done is visible only while the edit differs from
     * the starting values.
     */
    private fun updateDoneButton() {
        if (hasChanges()) {
            binding.actionDone.makeVisible()
        } else {
            binding.actionDone.makeGone()
        }
    }

    companion object Factory {
        private const val ARG_CLIP_NAME = "clip_name"
        private const val ARG_TAG_LIST = "tags_list"
        private const val ARG_SHOW_METHOD = "show_method"

        /**
         * Null name or tags are allowed; missing tags read back as an empty list and a missing
         * name starts the counter at 0.
         */
        fun newInstance(
            clipName: String? = null,
            tagsList: List<String>? = null,
            showMethod: ShowMethod = ShowMethod.NORMAL
        ): ClipEditNameDialog {
            return ClipEditNameDialog().apply {
                arguments = bundleOf(
                    ARG_CLIP_NAME to clipName,
                    ARG_TAG_LIST to tagsList,
                    ARG_SHOW_METHOD to showMethod
                )
            }
        }
    }
}
