/*
 * An open AppCompatActivity subclass with no members of its own.
 */
package com.ixdenex.android.app.ui.base.component.activity

import androidx.appcompat.app.AppCompatActivity

open class BaseComponentActivity : AppCompatActivity()
