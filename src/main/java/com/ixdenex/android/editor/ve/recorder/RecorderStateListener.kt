package com.ixdenex.android.editor.ve.recorder

import com.ss.android.vesdk.VEListener

class RecorderStateListener(
    private val core: VECameraCore
) : VEListener.VERecorderStateExtListener {

    override fun onInfo(code: Int, extra: Int, msg: String?) {
        // Info codes reported by the recorder
        when (code) {
            // Preview is requested before the ready callback fires, so the callback runs after
            // preview start.
            1000 -> core.run {
                // This is the trigger to begin showing preview on the screen
                recorder.startCameraPreview(capture)

                // Send a callback so the caller knows it can safely access the core camera properties
                onCameraClientReady.invoke()
            }
            1001 -> core.run {
                // stopping the camera preview stream here
                capture.stopPreview()
            }
            1054 -> core.run {
                onRecordingMaxDurationReached.invoke()
            }
        }
    }

    /**
     * The init code is ignored. The composer mode is set whenever this callback arrives.
     */
    override fun onNativeInit(code: Int, p1: String?) {
        // Set the composer mode once the recorder completes its native initialisation
        core.recorder.setComposerMode(1, 0)
    }


    override fun onHardEncoderInit(p0: Boolean) {
    }

    override fun onError(p0: Int, p1: String?) {
    }
}
