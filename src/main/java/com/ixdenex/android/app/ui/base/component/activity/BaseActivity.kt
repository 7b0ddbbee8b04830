package com.ixdenex.android.app.ui.base.component.activity

/**
 * Base of the newer full-screen activities (editor, template editor, full-screen feed): an
 * AppCompatActivity (see [BaseComponentActivity]); the subclasses need nothing beyond it.
 */
abstract class BaseActivity : BaseComponentActivity()
