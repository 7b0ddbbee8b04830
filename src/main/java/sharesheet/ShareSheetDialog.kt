/*
 * Builds a bottom-sheet dialog from a list of ShareSection objects, stacking for each section an
 * optional title, optional dividers and a RecyclerView backed by a SheetItemAdapter. All
 * construction runs in init, where the ActionSheet type decides between a horizontal icon strip
 * and a vertical text list. Every adapter reports taps back to this dialog, which cancels itself
 * when dismissOnSelect is true and then passes the chosen action to its own listener. Titles and
 * dividers are plain views built by the private helper methods.
 */
package sharesheet

import android.content.Context
import android.graphics.Typeface
import android.view.ContextThemeWrapper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ixdenex.android.R
import com.ixdenex.android.app.data.util.getContextColor
import com.ixdenex.android.app.ui.common.widgets.ListSpacingItemDecoration
import com.ixdenex.android.app.ui.common.widgets.actionsheet.ActionSheet
import com.ixdenex.android.app.util.DimensionUtils
import app.ui.binding.BottomSheetBinding
import sharesheet.ShareSection.ShareAction
import sharesheet.ShareSection.ShareAction.ShareActionListener
import app.ui.drawer.DrawerBottomSheetDialog

class ShareSheetDialog(
    context: Context,
    sections: List<ShareSection>,
    type: ActionSheet.Type,
    iconFontSize: Float?
    ): DrawerBottomSheetDialog(context), ShareActionListener {

    /**
     * Receives the action picked in any section; a tap made while it is null is not passed on.
     */
    var listener: ShareActionListener? = null
    /**
     * Holds the tapped action between the cancel and the forwarding in onShareAction, and is
     * cleared right after forwarding.
     */
    private var pendingItem: ShareAction? = null
    /**
     * Used only by LIST sheets: it starts true and turns false once a titled section has added its
     * header, so later sections show no title.
     */
    private var showSectionHeaders: Boolean = true
    /**
     * Read on each tap, so it can be changed after construction.
     */
    var dismissOnSelect: Boolean = true

    init {
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        // This local binding shadows the dialog's own binding; drawerContent is passed only as the
        // parent for layout params, with attachToParent false, and the inflated root later becomes
        // the content view.
        val binding = BottomSheetBinding.inflate(LayoutInflater.from(context), this.binding.drawerContent, false)

        // Views are appended to bottomSheet in section order, so the list order decides the
        // on-screen order.
        sections.forEachIndexed { index, it ->
            val adapter = SheetItemAdapter(it.items, type, iconFontSize).apply {
                listener = this@ShareSheetDialog
            }

            when (type) {
                ActionSheet.Type.ICON -> {
                    val recyclerView = RecyclerView(context).apply {
                        layoutParams = ViewGroup.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT
                        )
                        setPadding(
                            DimensionUtils.dpToPx(
                                context,
                                16f
                            ), 0, DimensionUtils.dpToPx(
                                context,
                                16f
                            ), 0
                        )
                        // With clipToPadding off, items scroll through the 16dp side padding
                        // instead of being clipped at it.
                        clipToPadding = false
                    }
                    val layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
                    recyclerView.addItemDecoration(
                        ListSpacingItemDecoration(
                            DimensionUtils.dpToPx(
                                context,
                                10f
                            ), 0, false
                        )
                    )
                    recyclerView.layoutManager = layoutManager
                    recyclerView.adapter = adapter
                    // Icon sections get a divider before every section except the first, placed
                    // above that section's title.
                    if (index > 0) {
                        binding.bottomSheet.addView(createDivider())
                    }
                    // A section with both titleRes and titleText gets both labels, resource title
                    // first.
                    it.titleRes?.let { title -> binding.bottomSheet.addView(createTitleRes(title)) }
                    it.titleText?.let { title -> binding.bottomSheet.addView(createTitleText(title)) }
                    binding.bottomSheet.addView(recyclerView)
                }
                ActionSheet.Type.LIST -> {
                    val recyclerView = RecyclerView(context).apply {
                        layoutParams = ViewGroup.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT
                        )
                    }
                    recyclerView.layoutManager = LinearLayoutManager(context)
                    recyclerView.adapter = adapter

                    // The flag is checked once per section, so a section carrying both titles
                    // still adds both, each followed by its own divider.
                    if (showSectionHeaders) {
                        it.titleRes?.let { title ->
                            val padding = if (index > 0) context.resources.getDimensionPixelSize(R.dimen.size_16dp) else context.resources.getDimensionPixelSize(R.dimen.size_8dp)
                            binding.bottomSheet.addView(
                                createTitleRes(
                                    title,
                                    padding
                                )
                            )
                            binding.bottomSheet.addView(createDivider())
                            showSectionHeaders = false
                        }
                        it.titleText?.let { text ->
                            val padding = if (index > 0) context.resources.getDimensionPixelSize(R.dimen.size_16dp) else context.resources.getDimensionPixelSize(R.dimen.size_8dp)
                            binding.bottomSheet.addView(
                                createTitleText(
                                    text,
                                    padding
                                )
                            )
                            binding.bottomSheet.addView(createDivider())
                            showSectionHeaders = false
                        }
                    }
                    binding.bottomSheet.addView(recyclerView)
                }
            }
        }
        // Called after all sections are added, so the content view holds the finished layout.
        setContentView(binding.root)
    }

    /**
     * Order matters: when dismissOnSelect is set the dialog is cancelled first, and only then is
     * the action handed to listener, so the listener runs after the dismissal has been requested.
     */
    override fun onShareAction(item: ShareAction) {
        pendingItem = item

        if (dismissOnSelect) {
            cancel()
        }

        pendingItem
            ?.let {
                listener?.onShareAction(it)
                pendingItem = null
            }
    }

    /**
     * Full-width line whose height is divider_item_height, with margin_8dp above and below.
     */
    private fun createDivider(): View {
        return View(context).apply {
            layoutParams = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                context.resources.getDimensionPixelSize(R.dimen.divider_item_height)
            ).also { params ->
                params.setMargins(
                    0,
                    context.resources.getDimensionPixelSize(R.dimen.margin_8dp),
                    0,
                    context.resources.getDimensionPixelSize(R.dimen.margin_8dp),
                )
            }
            setBackgroundResource(R.color.ixdenex_divider_color)
        }
    }

    /**
     * Default top margin is margin_8dp, while LIST sections pass 8dp or 16dp instead; side margins
     * are 16dp and the bottom margin is margin_8dp.
     */
    private fun createTitleRes(
        stringRes: Int,
        marginTop: Int = context.resources.getDimensionPixelSize(R.dimen.margin_8dp)
    ): View {
        // The TextView is built in a themed wrapper so it takes NewIxdenexTheme attributes; font
        // and color are still set explicitly.
        val wrapper = ContextThemeWrapper(context, R.style.NewIxdenexTheme)
        return TextView(wrapper).apply {
            setTypeface(ResourcesCompat.getFont(context, R.font.poppins_medium), Typeface.NORMAL)
            setText(stringRes)
            layoutParams = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
            ).also { params ->
                params.setMargins(
                    context.resources.getDimensionPixelSize(R.dimen.size_16dp),
                    marginTop,
                    context.resources.getDimensionPixelSize(R.dimen.size_16dp),
                    context.resources.getDimensionPixelSize(R.dimen.margin_8dp),
                )
            }
            setTextColor(context.getContextColor(R.color.ixdenex_text_color_common_black))
        }
    }

    /**
     * Same layout as createTitleRes but sets a ready string instead of a string resource.
     */
    private fun createTitleText(
        string: String,
        marginTop: Int = context.resources.getDimensionPixelSize(R.dimen.margin_8dp)
    ): View {
        val wrapper = ContextThemeWrapper(context, R.style.NewIxdenexTheme)
        return TextView(wrapper).apply {
            setTypeface(ResourcesCompat.getFont(context, R.font.poppins_medium), Typeface.NORMAL)
            text = string
            layoutParams = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
            ).also { params ->
                params.setMargins(
                    context.resources.getDimensionPixelSize(R.dimen.size_16dp),
                    marginTop,
                    context.resources.getDimensionPixelSize(R.dimen.size_16dp),
                    context.resources.getDimensionPixelSize(R.dimen.margin_8dp),
                )
            }
            setTextColor(context.getContextColor(R.color.ixdenex_text_color_common_black))
        }
    }
}
