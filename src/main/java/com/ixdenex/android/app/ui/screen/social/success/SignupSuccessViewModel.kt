/*
 * An empty ViewModel for the success screen, with no state or methods.
 */
package com.ixdenex.android.app.ui.screen.social.success

import androidx.lifecycle.ViewModel

class SignupSuccessViewModel: ViewModel() {
}
