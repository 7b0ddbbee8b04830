/*
 * Compound widget that inflates a title and a Material TabLayout into itself and adds one listener
 * to the tabs. That listener tints the selected tab's icon black and the unselected one with the
 * unselected colour, then forwards only selection to an optional external listener. Callers set
 * the title from a resource or a string and read the selected position. Every accessor looks its
 * child up again with findViewById, so the layout must contain both ids.
 */
package com.ixdenex.android.app.ui.common.widgets

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.TextView
import androidx.annotation.StringRes
import androidx.constraintlayout.widget.ConstraintLayout
import com.google.android.material.tabs.TabLayout
import com.ixdenex.android.R

class IxdenexTitledTabLayout(context: Context, attrs: AttributeSet, defStyleAttr: Int): ConstraintLayout(context, attrs, defStyleAttr) {
    private var tabSelectedListener: TabSelectedListener? = null

    init {
        initView(context)
    }

    private fun initView(context: Context) {
        LayoutInflater.from(context).inflate(R.layout.widget_titled_tab_layout_view, this)
        // The tint runs before the callback, so the external listener already sees the new icon
        // colour; tabs without an icon skip tinting.
        findViewById<TabLayout>(R.id.tab_layout).addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab?) {
                tab?.icon?.apply {
                    setTint(resources.getColor(R.color.black))
                }
                // Forwarding is skipped silently until setOnTabSelectedListener has been called.
                tabSelectedListener?.onTabSelected(tab)
            }

            // Reselecting a tab changes no tint and is not forwarded.
            override fun onTabReselected(tab: TabLayout.Tab?) {
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {
                tab?.icon?.apply {
                    setTint(resources.getColor(R.color.ixdenex_tab_unselected))
                }
            }
        })
    }

    /**
     * Returns the position from TabLayout, which is -1 when no tab is selected.
     */
    fun getSelectedTab() = findViewById<TabLayout>(R.id.tab_layout).selectedTabPosition
    /**
     * Only one external listener is kept, and each call replaces the previous one.
     */
    fun setOnTabSelectedListener(listener: TabSelectedListener) {
        tabSelectedListener = listener
    }

    fun setTitle(@StringRes resId: Int) {
        findViewById<TextView>(R.id.tab_title).text = context.getString(resId)
    }

    fun setTitle(text: String) {
        findViewById<TextView>(R.id.tab_title).text = text
    }

    interface TabSelectedListener {
        fun onTabSelected(tab: TabLayout.Tab?)
    }
}
