package com.ixdenex.android.app.ui.screen.snoop.view

import com.ixdenex.android.app.ui.base.component.fragment.BaseDialogFragment

/** The common base of the challenge vote dialogs, as the screens that open them name it. */
abstract class VoteDialogBase : BaseDialogFragment()
