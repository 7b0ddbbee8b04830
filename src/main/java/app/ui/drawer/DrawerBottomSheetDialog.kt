/*
 * A bottom sheet dialog that shows caller content inside a drawer layout taken from a view
 * binding. When the dialog attaches, it installs the binding root as the window content and
 * registers a slide callback on the drawer's behavior. show posts a delayed expansion, which caps
 * the drawer at the screen height minus the status bar and sets the shown flag. While that flag is
 * set, a slide that brings the sheet almost to its collapsed position dismisses the dialog. Both
 * cancel and dismiss clear the flag, and both setContentView overloads place views inside the
 * drawer's content container.
 */
package app.ui.drawer

import android.content.Context
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.ixdenex.android.R
import com.ixdenex.android.app.data.util.getDisplaySize
import com.ixdenex.android.app.data.util.getStatusBarHeight
import app.ui.binding.DialogDrawerBinding

open class DrawerBottomSheetDialog(
    context: Context,
    theme: Int = R.style.NewIxdenexTheme_Drawer
) : BottomSheetDialog(context, theme) {

    companion object {}

    private var contentListener: OnContentAttachedListener? = null

    /*
	 * Dismisses the dialog when an expanded sheet is dragged almost down to its collapsed position
	 */
    private inner class SheetStateListener : BottomSheetBehavior.BottomSheetCallback() {
        override fun onSlide(bottomSheet: View, slideOffset: Float) {
            when {
                // An offset just above 0 means the sheet is nearly collapsed. This only counts
                // after expandSheet has run, so slides before the delayed expansion never dismiss.
                isExpandedShown() && slideOffset < 0.005f && slideOffset > 0f -> {
                    dismiss()
                }
            }
        }

        override fun onStateChanged(bottomSheet: View, newState: Int) {
            //Ignore
        }
    }

    private val sheetCallback: SheetStateListener = SheetStateListener()

    protected val binding: DialogDrawerBinding =
        DialogDrawerBinding.inflate(LayoutInflater.from(this.context), null, false)

    private var shown: Boolean = false

    init {
        binding.iconClose.setOnClickListener {
            onCloseClick(it)
        }
    }

    private fun limitHeightToScreen() {
        // With a display height of 2000 and a status bar of 60, the limit is 1940, so a drawer
        // measured at 2100 is cut to 1940.
        val screenHeight = context.getDisplaySize().y - context.getStatusBarHeight()
        when (binding.drawer.height > screenHeight) {
            true -> {
                binding.drawer.layoutParams = binding.drawer.layoutParams.apply {
                    this.height = screenHeight
                }
            }
            false -> {}
        }
    }

    private fun onCloseClick(view: View) {
        cancel()
    }

    private fun isExpandedShown() = shown

    private fun expandSheet() {
        binding.drawer.requestLayout()
        limitHeightToScreen()
        behavior.state = BottomSheetBehavior.STATE_EXPANDED
        shown = true
    }

    @get:JvmName("getDrawerBehavior")
    private val behavior: BottomSheetBehavior<View>
        get() = BottomSheetBehavior.from(binding.drawer as View)

    /**
     * The JvmName is needed because the binding property already generates a JVM method called
     * getBinding.
     */
    @JvmName("bindingOfDrawer")
    protected fun getBinding() = binding

    override fun cancel() {
        // Clearing the flag here keeps a reopened dialog from being dismissed by slides before it
        // expands again.
        shown = false
        super.cancel()
    }

    override fun dismiss() {
        shown = false
        super.dismiss()
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        window?.setLayout(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )
        // The call goes to super so the binding root becomes the window content; the overrides
        // below would instead nest it inside its own drawerContent.
        super.setContentView(binding.root)
        behavior.addBottomSheetCallback(sheetCallback)
        setCanceledOnTouchOutside(true)
        setDismissWithAnimation(true)
    }

    override fun onBackPressed() {
        cancel()
    }

    override fun setContentView(layoutResId: Int) {
        val v = layoutInflater.inflate(layoutResId, binding.drawerContent, false)
        // This routes through the View overload, which replaces any earlier child; the listener is
        // notified only after the view is in place.
        setContentView(v)
        contentListener?.onContentAttached(v)
    }

    override fun show() {
        super.show()
        // Handler() binds to the calling thread's looper, and expansion runs 200 ms after the
        // dialog is shown.
        Handler().postDelayed({ expandSheet() }, 200L)
    }

    override fun setContentView(view: View) {
        binding.drawerContent.run {
            removeAllViews()
            addView(view)
        }
    }
}
