package com.ixdenex.android.app.ui.common.listener

import android.widget.PopupMenu

/** A popup menu's item and dismiss listener that carries the value ([arg]) the menu is about. */
abstract class MenuArgListener<T>(val arg: T) : PopupMenu.OnMenuItemClickListener, PopupMenu.OnDismissListener
