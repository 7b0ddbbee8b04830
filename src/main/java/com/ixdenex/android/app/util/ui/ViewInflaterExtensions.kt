package com.ixdenex.android.app.util.ui

import android.view.LayoutInflater
import android.view.View

/** The layout inflater for this view's context (function form of View.layoutInflater). */
fun View.getLayoutInflater(): LayoutInflater = LayoutInflater.from(context)
