/*
 * Turns camera actions into camera states and tracks whether the camera is shown. Callers pass
 * actions to trigger, which emits them on the main dispatcher into a shared flow. A collector
 * started in init maps each accepted action to its CameraState and hands it to emitEffect.
 * Visibility is a separate LiveData set by showCamera and hideCamera.
 */
package com.ixdenex.android.app.ui.screen.camera

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.ixdenex.android.mvvm.BaseViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch

/**
 * This class will handle the camera actions, ignoring any action that comes within 500 ms of the last handled one.
 */
class CameraControlViewModel : BaseViewModel<CameraState>() {
    private val visibilityData = MutableLiveData<Boolean>()
    private val visibility: LiveData<Boolean> = visibilityData

    fun showCamera() {
        visibilityData.value = true
    }

    fun hideCamera() {
        visibilityData.value = false
    }

    val cameraVisibility: LiveData<Boolean>
        get() = visibility

    /**
     * With no replay and no buffer, emit waits for the collector, and an action emitted while
     * nothing is subscribed is dropped.
     */
    private val actionFlow = MutableSharedFlow<CameraAction>()

    fun trigger(action: CameraAction) = viewModelScope.launch(Dispatchers.Main) {
        actionFlow.emit(action)
    }

    init {
        // Only this collector reads or writes lastTime, and starting at 0 lets the first action
        // through. A dropped action leaves it unchanged: handled at 1000, dropped at 1300, handled
        // at 1600 because 1600 - 1000 >= 500.
        var lastTime: Long = 0L
        actionFlow.onEach {
            val currentTime = System.currentTimeMillis()
            if (currentTime - lastTime >= 500) {
                lastTime = currentTime
                when (it) {
                    is CameraAction.Start -> {
                        emitEffect { CameraState.Recording }
                    }
                    is CameraAction.Pause -> {
                        emitEffect { CameraState.Paused }
                    }
                    is CameraAction.Stop -> {
                        emitEffect { CameraState.Stopped }
                    }
                    CameraAction.Idle -> {
                        emitEffect { CameraState.Idle }
                    }
                }
            }
        }.launchIn(viewModelScope)
    }
}
