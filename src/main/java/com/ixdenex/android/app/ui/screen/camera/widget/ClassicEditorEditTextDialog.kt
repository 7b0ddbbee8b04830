/*
 * Full-screen dialog for entering or editing the text of a TextInfo. show() hands the dialog a
 * TextInfo, and onViewCreated styles the field from its font, colors and padding. Done, the
 * field's back handler and a tap on the root view all run updateTextInfo, which writes the text,
 * line count and measured size into that same object and then hides the keyboard and dismisses.
 * Cancel dismisses without writing. onDismiss passes the object to the listener either way, so
 * setListener must be called before the dialog closes.
 */
package com.ixdenex.android.app.ui.screen.camera.widget

import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.Typeface
import android.os.Bundle
import android.text.Layout
import android.text.SpannableStringBuilder
import android.text.TextPaint
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.lifecycleScope
import com.ixdenex.android.R
import com.ixdenex.android.app.ui.common.util.setOnSingleClickListener as clickOnce
import com.ixdenex.android.app.ui.common.util.setupEditText
import com.ixdenex.android.app.ui.common.widgets.setWindowInsetsListener
import com.ixdenex.android.app.util.hideKeyboard
import com.ixdenex.android.databinding.DialogClassicEditTextBinding
import com.ixdenex.android.domain.entity.editor.TextInfo
import com.ixdenex.android.editor.api.textPaster.FontListProvider
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import kotlin.math.roundToInt
import textlayout.TextLayoutUtils

@AndroidEntryPoint(BaseBindingDialogFragment::class)
class ClassicEditorEditTextDialog : Hilt_ClassicEditorEditTextDialog<DialogClassicEditTextBinding>() {
  companion object {
    private const val DIALOG_TAG = "ClassicEditorEditTextDialog"

    /**
     * The new instance is shown only when no fragment with DIALOG_TAG is attached, but it is
     * returned either way.
     */
    fun show(fm: FragmentManager, textInfo: TextInfo?): ClassicEditorEditTextDialog {
      val dialog = ClassicEditorEditTextDialog().apply {
        this.textInfo = textInfo
        isCancelable = false
      }

      val existing = fm.findFragmentByTag(DIALOG_TAG)
      if (existing == null) {
        dialog.show(fm, DIALOG_TAG)
      }
      return dialog
    }
  }

  /**
   * This reference is set by show() and edited in place by updateTextInfo. When it is null, the
   * field starts empty and nothing is written back.
   */
  private var textInfo: TextInfo? = null
  private var textInfoListener: TextInfoListener? = null

  @Inject
  lateinit var fontListProvider: FontListProvider

  override val bindingInflater: (LayoutInflater, ViewGroup?, Boolean) -> DialogClassicEditTextBinding
    get() = DialogClassicEditTextBinding::inflate

  override fun gainBackground(): Boolean {
    return true
  }

  override fun getTheme(): Int {
    return R.style.DialogFragment
  }

  fun setListener(listener: TextInfoListener) {
    textInfoListener = listener
  }

  private fun dismissKeyboardAndDialog() {
    // Focus is cleared before the keyboard is hidden, so the field does not request the keyboard
    // again as the window goes away.
    binding.editText.clearFocus()
    (context?.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager)
      ?.hideSoftInputFromWindow(binding.editText.windowToken, 0)
    dismiss()
  }

  private fun linesOf(
    editText: EditText
  ): List<CharSequence> {
    return layoutLines(editText.layout, editText.text)
  }

  /**
   * Before the field is laid out, when there is no layout or its width is 0, the text is split on
   * CRLF, CR or LF. After layout, each visual line is taken, soft wraps included. A piece ending
   * at a hard break keeps its "\n". For example, "hello\nworld" in a wide field gives "hello\n"
   * and "world".
   */
  private fun layoutLines(
    layout: Layout?,
    charSequence: CharSequence
  ): List<CharSequence> {
    return if (layout == null || layout.width == 0) {
      charSequence.split(Regex("\r\n|\r|\n"))
    } else {
      val lines = layout.lineCount
      val text = layout.text
      val lineStrings = mutableListOf<CharSequence>()
      var lineStart = 0
      var lineEnd: Int
      for (i in 0 until lines) {
        lineEnd = layout.getLineEnd(i)
        lineStrings.add(text.subSequence(lineStart, lineEnd))
        lineStart = lineEnd
      }
      lineStrings
    }
  }

  private fun updateTextInfo(
    onDone: () -> Unit
  ) {
    val editText = binding.editText

    val lines = linesOf(editText)

    // Every line gets a "\n" unless it already contains one or is the last, which turns soft wraps
    // into hard breaks. For example, "hello world" wrapped as "hello " and "world" is saved as
    // "hello \nworld" with lines = 2.
    val spb = SpannableStringBuilder()
    val info = textInfo
    val fontFile = fontListProvider.findFont(textInfo?.font)
    val font = Typeface.createFromFile(fontFile.filePath)

    // Size and typeface are set only when textInfo is non-null. Otherwise measuring uses a default
    // TextPaint.
    val paint = TextPaint().apply {
      info?.let {
        textSize = it.textSize
        typeface = font
      }
    }

    // Text that is empty or only whitespace is saved as "". In that case the line count and layout
    // size keep their old values.
    if (lines.isNotEmpty() && lines.any { it.isNotBlank() }) {
      lines.forEachIndexed { index, line ->
        if (line.contains("\n") || index == lines.size - 1) {
          spb.append(line)
        } else {
          spb.append(line)
          spb.append("\n")
        }
      }
      textInfo?.text = spb.toString()
      textInfo?.lines = lines.size

      // The widest line is picked by character count, not pixel width. lines is non-empty here, so
      // maxLine is never null.
      val maxLine = lines.maxByOrNull { it.length }
      val width = paint.measureText(maxLine.toString())
      val containWidth = width.roundToInt()

      val dimension = TextLayoutUtils.measureDimension(
        requireContext(),
        spb.toString(),
        paint,
        containWidth,
        fontFile
      )
      textInfo?.layoutHeight = dimension.height
      textInfo?.layoutWidth = dimension.width
    } else {
      textInfo?.text = ""
    }

    // onDone runs synchronously in both branches, after textInfo has been updated.
    onDone.invoke()
  }

  /**
   * The window fills the screen, draws behind a transparent status bar and is pinned to the top,
   * with the fade animation.
   */
  override fun onActivityCreated(savedInstanceState: Bundle?) {
    super.onActivityCreated(savedInstanceState)

    val window = dialog?.window
    window?.let {
      val attrs = it.attributes
      val windowAnimatorResId = R.style.NewIxdenexTheme_Dialog_Anim_Fade
      attrs.windowAnimations = windowAnimatorResId

      it.setLayout(
        WindowManager.LayoutParams.MATCH_PARENT,
        WindowManager.LayoutParams.MATCH_PARENT
      )
      it.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
      // ADJUST_NOTHING keeps the layout from resizing when the keyboard opens. ALWAYS_VISIBLE asks
      // for the keyboard when the window gains focus.
      it.setSoftInputMode(
        WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING
          or WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE
      )
      it.clearFlags(
        WindowManager.LayoutParams.FLAG_DIM_BEHIND
          or WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS
      )

      it.statusBarColor = Color.TRANSPARENT
      it.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
      it.setGravity(Gravity.TOP or Gravity.CENTER_HORIZONTAL)
    }
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    setStyle(STYLE_NORMAL, theme)
  }

  /**
   * Neither an outside touch nor the system back key closes the dialog. Closing goes only through
   * the buttons, the field's back handler or the root-view tap.
   */
  override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
    return super.onCreateDialog(savedInstanceState).apply {
      setCanceledOnTouchOutside(false)
      setCancelable(false)
    }
  }

  override fun onCreateView(
    inflater: LayoutInflater,
    container: ViewGroup?,
    savedInstanceState: Bundle?
  ): View? {
    // The same soft-input mode is set here, in onActivityCreated and in onStart, so it holds at
    // each lifecycle stage.
    dialog?.window?.setSoftInputMode(
      WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING
        or WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE
    )
    return super.onCreateView(inflater, container, savedInstanceState)
  }

  /**
   * The listener is called before super on every dismissal, including cancel, with the object
   * unchanged when nothing was written.
   */
  override fun onDismiss(dialog: DialogInterface) {
    textInfoListener?.onTextInfoChanged(textInfo)
    super.onDismiss(dialog)
  }

  override fun onPause() {
    super.onPause()
    // This coroutine waits until the fragment resumes, then refocuses the field and reopens the
    // keyboard.
    lifecycleScope.launchWhenResumed {
      binding.editText.requestFocus()
      (requireContext().getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager)
        ?.showSoftInput(binding.editText, 0)
    }
  }

  override fun onStart() {
    super.onStart()

    dialog?.window?.run {
      // FLAG_FULLSCREEN is applied only once the dialog has started.
      setFlags(
        WindowManager.LayoutParams.FLAG_FULLSCREEN,
        WindowManager.LayoutParams.FLAG_FULLSCREEN
      )
      setWindowAnimations(R.style.NewIxdenexTheme_Dialog_Anim_Fade)
      clearFlags(
        WindowManager.LayoutParams.FLAG_DIM_BEHIND
          or WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS
      )

      setSoftInputMode(
        WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING or
          WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE
      )
    }
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)
    val inputMethodManager =
      requireContext().getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
    binding.editText.requestFocus()
    inputMethodManager.showSoftInput(binding.editText, 0)

    // The toolbar's top margin adds the status-bar inset, because the window draws beneath the
    // status bar.
    binding.toolbar.setWindowInsetsListener { view, insets, _, margin, _ ->
      val layoutParams = view.layoutParams as ViewGroup.MarginLayoutParams
      layoutParams.leftMargin = margin.left
      layoutParams.topMargin = margin.top + insets.systemWindowInsetTop
      layoutParams.rightMargin = margin.right
      layoutParams.bottomMargin = margin.bottom
      view.layoutParams = layoutParams
    }

    // Cancel uses the single-click helper. Done uses a plain listener.
    binding.btnCancel.clickOnce {
      dismissKeyboardAndDialog()
    }

    binding.btnDone.setOnClickListener {
      updateTextInfo {
        dismissKeyboardAndDialog()
      }
    }

    textInfo?.let { textInfo ->
      binding.title.setText(
        getString(
          if (textInfo.text.isNullOrEmpty()) R.string.label_add_text
          else R.string.label_edit_text
        )
      )
      val fontFile = fontListProvider.findFont(textInfo.font)

      // The font-specific padding is added to the padding the field already has on each side.
      val paddingV = TextLayoutUtils.getVerticalPadding(requireContext(), fontFile)
      val paddingH = TextLayoutUtils.getHorizontalPadding(requireContext(), fontFile)
      binding.editText.setPadding(
        binding.editText.paddingLeft + paddingH,
        binding.editText.paddingTop + paddingV,
        binding.editText.paddingRight + paddingH,
        binding.editText.paddingBottom + paddingV
      )

      val tf = Typeface.createFromFile(fontFile.filePath)
      binding.editText.setTextColor(textInfo.textColor.toInt())
      // The hint takes the text color only when there is a background color. With a transparent
      // background the default hint color stays.
      when (textInfo.backgroundColor.toInt()) {
        Color.TRANSPARENT -> {
        } // ignore for transparent. hint text color falls back to default value
        else -> binding.editText.setHintTextColor(textInfo.textColor.toInt())
      }

      binding.editText.typeface = tf
      binding.background.backgroundTintList =
        ColorStateList.valueOf(textInfo.backgroundColor.toInt())

      // The text is set after the typeface and padding, so the first layout uses the final style.
      binding.editText.setText(textInfo.text)
    }

    binding.editText.setOnBackListener {
      updateTextInfo {
        dismissKeyboardAndDialog()
      }
    }

    binding.editText.setupEditText()

    // Tapping outside the field hides the keyboard first, then saves and closes like Done.
    view.setOnClickListener {
      binding.editText.hideKeyboard()
      updateTextInfo {
        dismissKeyboardAndDialog()
      }
    }
  }

  /**
   * The callback receives the dialog's textInfo reference, which is null when show() was given
   * null.
   */
  interface TextInfoListener {
    fun onTextInfoChanged(textInfo: TextInfo?)
  }
}
