/*
 * Android view model with one mutable LiveData of RequestArgs, which BaseNavFragment obtains per
 * activity and observes for results.
 */
package com.ixdenex.android.app.ui.base.component.fragment

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import app.common.args.RequestArgs

class ActivityResultViewModel(app: Application) : AndroidViewModel(app) {
    val resultLiveData = MutableLiveData<RequestArgs>()
}
