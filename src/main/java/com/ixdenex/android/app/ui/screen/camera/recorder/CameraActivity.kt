/*
 * Hosts the camera recording screen in a full-screen window that keeps the display on, and owns
 * the RecorderViewModel its fragments share. On creation it ties the recorder to the activity
 * lifecycle and passes the directory named in the intent extras to the view model as its output
 * location. Back presses do nothing while the record state is anything other than null, READY or
 * STOP.
 */
package com.ixdenex.android.app.ui.screen.camera.recorder

import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.view.Window
import android.view.WindowManager
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import androidx.navigation.findNavController
import com.ixdenex.android.R
import app.ui.binding.CameraScreenBinding
import com.ixdenex.android.domain.entity.camera.RecordState
import dagger.hilt.android.AndroidEntryPoint
import java.io.File

@AndroidEntryPoint(AppCompatActivity::class)
class CameraActivity : Hilt_CameraActivity() {

    companion object {}

    private val viewModel by viewModels<RecorderViewModel>()

    private lateinit var exportDirectory: File

    private fun applyExportDirectory() {
        viewModel.outputFile = exportDirectory
    }

    override fun onBackPressed() {
        // When back is allowed, the navigation stack is popped first, and the activity finishes
        // only when there is nothing left to pop.
        if (viewModel.recordState.value == null || viewModel.recordState.value == RecordState.READY || viewModel.recordState.value == RecordState.STOP) {
            if (!findNavController(R.id.fragment_container).popBackStack()) {
                super.onBackPressed()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // These window changes come before super.onCreate and setContentView because
        // requestWindowFeature must be called before content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        window.setFlags(
            WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN
        )
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.navigationBarColor = Color.BLACK
        }

        super.onCreate(savedInstanceState)

        val binding = CameraScreenBinding.inflate(layoutInflater)
        setContentView(binding.root)

        viewModel.cameraRecorder.observeLifecycle(lifecycle)

        intent?.let { intent ->
            intent.extras?.let {
                exportDirectory = File(it.getString("selected_directory"))
            }
        }
        applyExportDirectory()
    }
}
