package app.camera

import android.content.Context
import app.editor.factory2.CameraModule
import app.storage.DefaultFileManager
import clips.VideoClipsManager
import com.ixdenex.android.editor.ve.editor.clip.ClipTimelineMapper
import com.ixdenex.android.editor.ve.recorder.VECameraCore
import com.ixdenex.android.editor.ve.recorder.VECameraRecorder
import com.ixdenex.android.editor.ve.recorder.VERecordController
import com.ixdenex.android.editor.ve.recorder.VERecordOptionsController
import com.ixdenex.android.editor.ve.recorder.VERecordingExporter
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.components.ViewModelComponent
import dagger.hilt.android.qualifiers.ApplicationContext
import dagger.hilt.android.scopes.ViewModelScoped

/**
 * The camera RecorderViewModel records through: its [CameraController] is the VE recorder, built
 * from one camera core and one clips manager per view model (CameraModule's factories), so the
 * record, options and export controllers share the same camera session.
 */
@Module
@InstallIn(ViewModelComponent::class)
object CameraControllerModule {

    @Provides
    @ViewModelScoped
    fun provideCameraCore(@ApplicationContext context: Context): VECameraCore =
        CameraModule.createCameraCore(context)

    @Provides
    @ViewModelScoped
    fun provideVideoClipsManager(): VideoClipsManager = CameraModule.createCameraConfig()

    @Provides
    @ViewModelScoped
    fun provideCameraController(
        @ApplicationContext context: Context,
        cameraCore: VECameraCore,
        clipsManager: VideoClipsManager,
        clipMapper: ClipTimelineMapper,
        fileManager: DefaultFileManager
    ): CameraController = VECameraRecorder(
        cameraCore,
        VERecordController(cameraCore, clipsManager),
        VERecordOptionsController(context, cameraCore),
        VERecordingExporter(clipsManager, clipMapper),
        clipsManager,
        fileManager
    )
}
