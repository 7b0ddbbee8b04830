/*
 * Holds the user and the typed name for the name screen. isNameValid follows whether the latest
 * input is non-blank, and submit emits Completed with a copy of the user whose username is the
 * input in lowercase.
 */
package com.ixdenex.android.app.ui.screen.social.name

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.map
import com.ixdenex.android.domain.entity.social.user.User
import com.ixdenex.android.mvvm.BaseViewModel

class SetNameViewModel : BaseViewModel<SetNameEvent>() {

    /**
     * setUser must run before submit, or reading this lateinit field throws.
     */
    private lateinit var user: User

    private val nameInput: MutableLiveData<String> = MutableLiveData()
    val isNameValid: LiveData<Boolean> = nameInput.map(NonBlankMapper()::apply)

    fun setUser(user: User) {
        this.user = user
    }

    fun setName(name: String) {
        nameInput.value = name
    }

    fun submit() {
        emitEffect {
            val updatedUser = user.copy(
                username = nameInput.value.toString().lowercase()
            )
            SetNameEvent.Completed(updatedUser)
        }
    }
}
