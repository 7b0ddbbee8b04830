/*
 * Exposes TemplateExportBinding::inflate as a function object that takes an inflater, an optional
 * parent and an attach flag.
 */
package com.ixdenex.android.app.ui.screen.template.export

import android.view.LayoutInflater
import android.view.ViewGroup
import app.ui.binding.TemplateExportBinding

private object TemplateExportBindingInflater :
    Function3<LayoutInflater, ViewGroup?, Boolean, TemplateExportBinding> by TemplateExportBinding::inflate
